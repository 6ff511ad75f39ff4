/*
 * Addresses for the payment host and live-service host, plus the interface version and two order
 * paths that are relative, not full URLs.
 */
package com.king.sysclearning.module.film.net;

public class FilmConstant {
    //支付物IP
    public static final String zfIpAddress = "http://platform.example";

    public static final String Version = "V1";//影音部接口版本号
    public static final String FilmUrlAddress = "http://live.example";
    public static final String payUrl = "/api/PaySpokenBroadcas/GetOrderID";//获取订单号接口路径

    public static final String surePayUrl = "/api/PaySpokenBroadcas/PaySuccess";//支付成功接口路径
}
