/*
 * Key/value storage in one private SharedPreferences file named by NAME. Each save or remove first
 * hands the same call to the proxyer from Configure.getSharedPreferencesProxyer() when one is set,
 * then also writes the local file, so the proxyer never replaces the local write. Reads use only
 * the local file and return the given or fixed default when a key is missing. Writes use commit(),
 * so they finish synchronously before the method returns.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	/**
	 * Every method reads and writes this one preferences file in private mode.
	 */
	public static final String NAME = "prefSyscLearning";
	
	public SharedPreferencesUtils() {
	}

	// 保存数据
	public static void sharePreSave(Context ctx, String key, String value) {

		// The proxyer receives the write as well; the local write below still happens whether or
		// not a proxyer is set.
		if (Configure.getSharedPreferencesProxyer() != null){
			Configure.getSharedPreferencesProxyer().sharePreSave(ctx, key, value);
		}

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		pref.edit().putString(key, value).commit();
	}
	
	public static void sharePreSaveBoolean(Context ctx, String key, Boolean value) {

		if (Configure.getSharedPreferencesProxyer() != null){
			Configure.getSharedPreferencesProxyer().sharePreSaveBoolean(ctx, key, value);
		}

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		pref.edit().putBoolean(key, value).commit();
	}
	
	// 获取数据
	public static String sharePreGet(Context ctx, String key) {
		
		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Returns null for a missing key, so callers must handle null.
		return pref.getString(key, null);
	}

	public static boolean sharePreGetBoolean(Context ctx, String key) {

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A missing key reads as false; the three-argument overload lets the caller choose the
		// default.
		return pref.getBoolean(key, false);
	}
	
	public static boolean sharePreGetBoolean(Context ctx, String key, boolean defValue) {

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defValue);
	}
	
	public static int sharePreGetInteger(Context ctx, String key, int defValue) {

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, defValue);
	}
	
	// 保存数据
	public static void sharePreSaveInteger(Context ctx, String key, int value) {

		if (Configure.getSharedPreferencesProxyer() != null){
			Configure.getSharedPreferencesProxyer().sharePreSaveInteger(ctx, key, value);
		}

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		pref.edit().putInt(key, value).commit();
	}
	
	public static float sharePreGetFloat(Context ctx, String key, float defValue) {
		
		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return pref.getFloat(key, defValue);
	}
	
	// 保存数据
	public static void sharePreSaveFloat(Context ctx, String key, float value) {

		if (Configure.getSharedPreferencesProxyer() != null){
			Configure.getSharedPreferencesProxyer().sharePreSaveFloat(ctx, key, value);
		}

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		pref.edit().putFloat(key, value).commit();
	}
	
	// 移除数据
	public static void sharePreRemo(Context ctx, String key) {

		if (Configure.getSharedPreferencesProxyer() != null){
			Configure.getSharedPreferencesProxyer().sharePreRemo(ctx, key);
		}

		SharedPreferences pref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Removing a key that is not stored leaves the file unchanged.
		pref.edit().remove(key).commit();
	}
}
