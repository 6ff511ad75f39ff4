/*
 * Groups a message, a req string, a coupon entity and a reflective Type.
 */
package com.king.sysclearning.module.pay.entity;

import java.lang.reflect.Type;

public class SlectPayEnity {
	public String msg;
	public String req;
	public YHMessageEntity yhEntity;
	public Type type;
}
