package com.valrelio.sysclearning.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sunshine.paypkg.application.SharedPreferencesProxyer;

/**
 * The module's preferences, kept apart from the app's. The app writes its values here too, through
 * the SharedPreferencesInnerUtils that RenJiaoInvoke hands it, so the module reads the user, course
 * and the rest that the app stores.
 */
public class SharedPreferencesUtilsRenJiao {
	public static final String NAME = "prefYouXue";

	// 保存数据
	public static void sharePreSave(Context ctx, String key, String value) {
		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		pref.edit().putString(key, value).commit();
	}

	// 获取数据
	public static String sharePreGet(Context ctx, String key) {
		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}

	// 移除数据
	public static void sharePreRemo(Context ctx, String key) {
		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		pref.edit().remove(key).commit();
	}

	/**
	 * The app's SharedPreferencesProxyer: each write of the app is made in the module's preferences.
	 */
	public static class SharedPreferencesInnerUtils implements SharedPreferencesProxyer {

		@Override
		public void sharePreSave(Context context, String key, String value) {
			SharedPreferencesUtilsRenJiao.sharePreSave(context, key, value);
		}

		@Override
		public void sharePreSaveBoolean(Context context, String key, Boolean value) {
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
		}

		@Override
		public void sharePreSaveInteger(Context context, String key, int value) {
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
		}

		@Override
		public void sharePreSaveFloat(Context context, String key, float value) {
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
		}

		@Override
		public void sharePreRemo(Context context, String key) {
			SharedPreferencesUtilsRenJiao.sharePreRemo(context, key);
		}
	}
}
