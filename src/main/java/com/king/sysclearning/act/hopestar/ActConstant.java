/*
 * Address constants for the activity feature: one base address, a set of HopeChina API paths and a
 * separate start-page URL. Each API path starts with "/" and has no host, so it joins onto
 * ActIpAddress without an extra separator. startPageUrl is already a full address.
 */
package com.king.sysclearning.act.hopestar;

public class ActConstant {
	
	/** =============================活动切换=============================== */
	public static final String ActIpAddress = "http://ss.learning.example";
	public static final String GetArticleListByUserId = "/api/api/HopeChina/GetArticleListByUserId";
	public static final String GetArticleById = "/api/api/HopeChina/GetArticleById";
	public static final String SetScoreByUserId = "/api/api/HopeChina/SetScoreByUserId";
	public static final String SetFinishByUserId = "/api/api/HopeChina/SetFinishByUserId";
	public static final String GetScoreUserId = "/api/api/HopeChina/GetScoreUserId";
	public static final String doUploadAudioFile = "/api/api/HopeChina/doUploadAudioFile";
	/** =============================开屏页面=============================== */
	public static final String startPageUrl = "http://ot.learning.example/h5/starpage.aspx";

}
