/*
 * Wraps one WebView so a fragment can pause, resume and destroy it in step with its own lifecycle.
 * isOnPause makes onResume act only after an onPause. Each step catches and logs its exceptions.
 */
package com.king.sysclearning.module;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

public class WebViewDestroier {
	private WebView mWebView; // WebView对应
	private Boolean isOnPause = false;// WebView对应

	public WebViewDestroier(WebView v) {
		mWebView = v;
	}

	public void onPause() {
		try {
			if (mWebView != null) {
				// WebView.onPause and onResume exist only from API 11; older devices just set the
				// flag.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mWebView.onPause();
				}
				isOnPause = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onResume() {
		try {
			// A resume with no pause before it does nothing.
			if (isOnPause) {
				if (mWebView != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						mWebView.onResume();
				}
				isOnPause = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroyView() {
		try {
			if (mWebView != null) {
				mWebView.clearCache(true);
				mWebView.clearHistory();

				ViewParent paren = mWebView.getParent();
				// The WebView is detached by clearing every child of its parent, so its siblings
				// are removed as well.
				if( paren != null && paren instanceof ViewGroup){
					((ViewGroup)paren).removeAllViews();
				}
				mWebView.setVisibility(View.GONE);
				mWebView.removeAllViews();
				mWebView.destroy();
				// Nulling the field turns later calls into no-ops, and the reset flag stops
				// onResume from acting.
				mWebView = null;
			}
			isOnPause = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
