package com.zalrino.sunnytask.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times how long the student spends on a page: setStartTime when a page shows or an answer is
 * saved, getMinutes for the whole minutes since then.
 */
public class DateDiff {
	private static long startTime = System.currentTimeMillis();

	public static void setStartTime() {
		startTime = System.currentTimeMillis();
	}

	public static int getMinutes() {
		return (int) ((System.currentTimeMillis() - startTime) / 60000);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss", the answer date the server takes. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
