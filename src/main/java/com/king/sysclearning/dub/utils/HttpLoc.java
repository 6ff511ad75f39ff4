package com.king.sysclearning.dub.utils;

import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;

/**
 * Endpoint table of the dubbing, class and phone-login requests. The table itself is
 * HttpLocRenJiao's (same names, same addresses); the three rank lists of the video info screen
 * are the only entries added here, and they are full URLs.
 */
public class HttpLoc extends HttpLocRenJiao {

	/**** 最新排行 ****/
	public static String NewRankInfo = HTTP_HEAD + "/api/VedioInfo/NewRankInfo";

	/**** 班级排行 ****/
	public static String ClassRankInfo = HTTP_HEAD + "/api/VedioInfo/ClassRankInfo";

	/**** 校区排行 ****/
	public static String SchoolRankInfo = HTTP_HEAD + "/api/VedioInfo/SchoolRankInfo";
}
