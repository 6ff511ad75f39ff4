// Stand-in for utdid's SystemUtils (not served in this package): the Android version.
package com.ta.utdid2.android.utils;

import android.os.Build;

public class SystemUtils {

    /**
     * The Android release as "major.minor", e.g. "8.1" for 8.1.0 and "15" for 15, so that callers
     * can read it as a number.
     */
    public static String getSystemVersion() {
        String release = Build.VERSION.RELEASE;
        int firstDot = release.indexOf('.');
        int secondDot = firstDot < 0 ? -1 : release.indexOf('.', firstDot + 1);
        return secondDot < 0 ? release : release.substring(0, secondDot);
    }
}
