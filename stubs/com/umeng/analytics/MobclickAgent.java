// Stand-in for Umeng analytics' MobclickAgent (not served in this API on Maven Central).
// Analytics is a service that is not rebuilt: every call is accepted and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** The app key and channel the analytics would report under; creating one sends nothing. */
    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
        }
    }
}
