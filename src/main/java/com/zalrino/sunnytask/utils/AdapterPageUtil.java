package com.zalrino.sunnytask.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size that a task screen's question pages are laid out for.
 */
public class AdapterPageUtil {
	public final int screenWidth;
	public final int screenHeight;

	public AdapterPageUtil(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
}
