package com.sunshine.paypkg.application;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * An application object that a module lends the host app: app-wide values and the activity stack.
 */
public interface ApplicationProxyer {
    void onCreate();

    void onLowMemory();

    Context getApplicationContext();

    void regeditAppInfo(String key, String value);

    void addActivity(Activity activity);

    void popActivity();

    void popActivity(Activity activity);

    Activity currentActivity();

    int getActivityCount();

    void pushActivity(Activity activity);

    void popOneActivity(Class<?> cls);

    void exit();

    List<Activity> getExitList();
}
