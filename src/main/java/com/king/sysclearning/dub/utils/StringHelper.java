package com.king.sysclearning.dub.utils;

import java.util.Locale;

public class StringHelper {

	/**
	 * Milliseconds as the player's clock: "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
