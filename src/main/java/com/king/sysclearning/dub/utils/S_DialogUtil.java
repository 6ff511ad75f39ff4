package com.king.sysclearning.dub.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting dialog of the dubbing screens. Showing a new one closes the one before.
 */
public class S_DialogUtil {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, "正在加载...");
	}

	public static void showProgressDialog(Context context, String message) {
		show(context, message, false);
	}

	/**
	 * The same dialog, but the back key closes it.
	 */
	public static void showProgressDialogCancel(Context context) {
		show(context, "正在加载...", true);
	}

	/**
	 * Shown while a recording is scored.
	 */
	public static void showCheckDialog(Context context) {
		show(context, "正在评测...", false);
	}

	public static void dismissDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}

	private static void show(Context context, String message, boolean cancelable) {
		dismissDialog();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
