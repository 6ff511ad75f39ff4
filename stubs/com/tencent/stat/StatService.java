// Stand-in for Tencent MTA's StatService (not served). Analytics is a service that is not rebuilt:
// every call is accepted and nothing is sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String requiredSdkVersion)
            throws MtaSDkException {
        return true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
