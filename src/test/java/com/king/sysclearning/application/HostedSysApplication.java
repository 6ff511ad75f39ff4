package com.king.sysclearning.application;

/**
 * The app's Application as Android hosts it. Android gives every app a native library folder,
 * which Fresco's library loader reads when SysApplication starts; Robolectric leaves it unset.
 */
public class HostedSysApplication extends SysApplication {
    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        }
        super.onCreate();
    }
}
