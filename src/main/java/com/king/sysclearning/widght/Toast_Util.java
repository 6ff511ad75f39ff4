package com.king.sysclearning.widght;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具: shows a text toast, short or long.
 */
public class Toast_Util {

	public static void ToastString(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void ToastStringLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
