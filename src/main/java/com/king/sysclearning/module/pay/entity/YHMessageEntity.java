/*
 * Describes one coupon as returned by the server. PayAction parses StartDate, EndDate and sysTime
 * as "/Date(millis)/" text and compares them against netTime. It also matches AppID against the
 * app's own id.
 */
package com.king.sysclearning.module.pay.entity;

import java.io.Serializable;
import java.util.Date;

public class YHMessageEntity implements Serializable {
	public String TicketName;
	public String TicketID;
	public String CourseID;
	public String EndDate;
	public String OrderID;
	public String ImgUrl;
	//点读笔或者不是优惠券产品为0；未使用的优惠券为1；已使用的优惠券为2
	public String Type;
	public String Price;
	public String ModularID;
	public String UserID;
	public String ID;
	public String StartDate;
	//状态（0已使用。-1未使用）
	public String Status;
	//图标状态 1 没用过  2 发放过一次显示new图标
	public String TickStatus;
	public String AppID;
	public String CreateTime;

	//服务器返回时间
	public Date netTime;

	//系统时间
	public String sysTime;

	public String IsCoupon;


}
