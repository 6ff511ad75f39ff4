/*
 * Holds the pay server's base address and the path suffixes that request builders append to it.
 */
package com.king.sysclearning.module.pay.net;

public class PayConstant {
	public static final String ipAddress = "https://pay-server.example";
	public static final String Getpurchasenotes = "/xc/purchasenotes.html";//获取购买协议
	//我的优惠劵
	public static final String GetCoupon = "/api/Ticket/GetUserTicketListByUserId";
	//获取支付界面优惠券信息
	public static final String GetUserTicketByUserId = "/api/Ticket/GetUserTicketByUserId";


}
