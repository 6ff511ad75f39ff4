/*
 * Each checkURL call starts a new thread for one HEAD request, then posts the outcome through a
 * main-looper handler, so the callback never runs on the worker thread.
 */
package com.king.sysclearning.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查链接: asks a URL (HEAD) in the background whether it answers 200, then tells the callback on
 * the main thread: available() when it does, disable() otherwise.
 */
public class CheckUrlUtil {

	public interface CheckUrlCallBack {
		void available();

		void disable();
	}

	private final String url;
	private final CheckUrlCallBack callBack;

	public CheckUrlUtil(String url, CheckUrlCallBack callBack) {
		this.url = url;
		this.callBack = callBack;
	}

	public void checkURL() {
		// Bound to the main looper no matter which thread calls checkURL, so the post always lands
		// on the main thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = answers();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							callBack.available();
						} else {
							callBack.disable();
						}
					}
				});
			}
		}).start();
	}

	private boolean answers() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// HEAD asks only for the status and headers, not the body.
			connection.setRequestMethod("HEAD");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				// Only status 200 counts; for example, a 204 or a 404 reports disable().
				return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				// disconnect runs even when reading the status throws.
				connection.disconnect();
			}
		} catch (Exception e) {
			// Every failure, such as a malformed URL or a 5-second connect or read timeout, is
			// logged and counted as unavailable.
			Log.e("CheckUrlUtil", "can't reach " + url, e);
			return false;
		}
	}
}
