/*
 * Holds base addresses and endpoint paths for the HTTP API; a full URL is ipAddress followed by a
 * path, as ActionDo builds for the four HearResources paths. ActionDo also finds which request a
 * response belongs to by searching the URL for these paths, so no tested path may appear inside
 * another.
 */
package com.king.sysclearning.module.speak.net;

public class SpeakNetConstant {
	// 表记版本号
	public final static String Version = "V1";
	/**
	 * Has no trailing slash and every path starts with one, so plain concatenation gives exactly
	 * one slash.
	 */
	public final static String ipAddress = "http://api.learning.example";
	public final static String fileSercice = "http://files.learning.example";// 静态文件目录
	public final static String zfIpAddress = "http://api.learning.example";
	public final static float dureMultiple = 1.5f;

	
	public final static String UploadHeadPortrait = "/UploadHandler.ashx";

	/**
	 * Ends with a query parameter name, so the value is appended directly after it.
	 */
	public final static String CheckUserLoginState = "/Api/Account/CheckUserLoginState?unum="; // 验证是否是标准用户信息

	public final static String QueryUserCombo = "/api/Account/QueryUserCombo"; // 购买查询 支付商品列表

	public final static String UseCoupon = "/api/Activity/UseCoupon"; // 介绍人验证
																		

	public final static String GetCoupon = "/api/Activity/GetCoupon"; // 获取介绍人
																		

	public final static String GetCouponStatus = "/api/Activity/GetCouponStatus"; // 验证补足
	 
	public final static String GetOrderID = "/api/Pay/GetOrderID"; // 购买获取订单编号
	public final static String GetComboNew = "/api/Pay/GetComboNew"; // 获取购买列表(异步)

	public final static String GetTicketByCourseId = "/api/Ticket/GetTicketByCourseId"; // 领取优惠券
	 
	public final static String GetOrderList = "/api/Pay/GetOrderList"; // 获取订单列表(异步)

	// ====================================
	public final static String GetPayList = "/api/Pay/GetPayList"; // 获取后台支付信息
	public final static String PaySuccess = "/api/Pay/PaySuccess"; // 获取提示支付成功

	// 基本都是1-6-还有就是查询步骤 ===========================
	public final static String PostComboNew = "/api/PayAction/PostComboNew"; // 1
	public final static String PostOrderID = "/api/PayAction/PostOrderID"; // 2
	                                                                       
	public final static String PostPayList = "/api/PayAction/PostPayList"; // 5
	public final static String PostPaySuccess = "/api/PayAction/PostPaySuccess"; // 6

	// -------------sound修改部分
	public final static String GetListenSpeakList="/api/HearResources/GetListenSpeakList";
	public final static String GetListenSpeakAchievement="/api/HearResources/GetListenSpeakAchievement";
	public final static String SummitOralMarks="/api/HearResources/SummitOralMarks";
	public final static String ConfirmFileID="/api/HearResources/ConfirmFileID";
 
	public static final boolean NoSounds=false;
	
	
}
