package com.king.sysclearning.dub.utils;

public class MyUtils {

	/**
	 * Share title of a dubbing or read-along result, e.g. "小明在课本剧《Hello》中获得了85.5分".
	 */
	public static String getDubShareText(String title, String module, String name, float score) {
		return name + "在" + module + "《" + title + "》中获得了"
				+ (Math.round(score * 10) / 10f) + "分";
	}
}
