/*
 * A single connectivity check through the system ConnectivityManager.
 */
package com.zalrino.sunnytask.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper {
	/** True when the device has a connected network. */
	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both give false instead of throwing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
