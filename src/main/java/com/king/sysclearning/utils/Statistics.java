package com.king.sysclearning.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计: reports screens, pages and clicks to Umeng analytics.
 */
public class Statistics {

	/** A click or action, named by its event id. */
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/** A page (fragment) shown, by its name. */
	public static void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}
}
