/*
 * Coupon query fields; doGetYHMessage sends each one and skips a null UserID.
 */
package com.king.sysclearning.module.assignment.entity;

import java.io.Serializable;

public class EndAssignmentReportAskForPopUPEntity implements Serializable {

	// 优惠券查询
	public String UserID;
	public String CourseID;
	public String TotalScore;
	public String Version;
	public String AppId;
}
