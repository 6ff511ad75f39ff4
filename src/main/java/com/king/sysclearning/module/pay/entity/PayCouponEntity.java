/*
 * Holds a coupon's image, integer status and key.
 */
package com.king.sysclearning.module.pay.entity;

import java.io.Serializable;

public class PayCouponEntity implements Serializable {
	public String CouponImage;
	public int CouponStatus;
	public String CouponKey;
}
