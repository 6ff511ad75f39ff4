package com.sunshine.paypkg.application;

import android.content.Context;

/**
 * Preference writes that a module also wants to see.
 */
public interface SharedPreferencesProxyer {
    void sharePreSave(Context context, String key, String value);

    void sharePreSaveBoolean(Context context, String key, Boolean value);

    void sharePreSaveInteger(Context context, String key, int value);

    void sharePreSaveFloat(Context context, String key, float value);

    void sharePreRemo(Context context, String key);
}
