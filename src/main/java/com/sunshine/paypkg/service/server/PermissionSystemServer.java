package com.sunshine.paypkg.service.server;

import android.os.Build;

/**
 * Facts about the device's system.
 */
public class PermissionSystemServer {

    /**
     * True on Xiaomi's MIUI, where the app uses MiPush instead of GePush.
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
