/*
 * Answers at run time whether microphone recording is granted, through one shared instance made on
 * first use.
 */
package com.king.sysclearning.dub.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CheckPermissionUtils {
	private static CheckPermissionUtils instance;

	/**
	 * Synchronized, so two threads calling at once cannot each make an instance.
	 */
	public static synchronized CheckPermissionUtils getinstance() {
		if (instance == null) {
			instance = new CheckPermissionUtils();
		}
		return instance;
	}

	/**
	 * Whether the app may record from the microphone.
	 */
	public boolean isHasAudioRecordingPermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
	}
}
