/*
 * Gives static access to one SharedPreferences file chosen by initPreferences, which holds the
 * current user's settings and folder paths. Most per-user values are stored under keys prefixed
 * with the suffix saved by saveCurrentPreferencesSuffix, so changing the suffix switches to
 * another user's set of values in the same file. initPreferences must run before these methods are
 * used. Only getCurrentDbKey checks for a null field and returns null; every other method uses
 * preferences directly.
 */
package com.zalrino.sunnytask.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	/**
	 * Set by initPreferences and set back to null by destroyPreferences.
	 */
	public static SharedPreferences preferences;

	public static String getCurrentDbKey() {
		if (preferences != null) {
			return preferences.getString("CurrentDbKey", null);
		}
		return null;
	}

	public static void saveCurrentDbKey(String DbKey) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("CurrentDbKey", DbKey);
		// 提交数据存入到文件中
		editor.commit();
	}
	// 设置课件进入模块
	public static void saveCurrentEnterModuleName(String moduleName) {
		preferences.edit().putString("CurrentEnterModuleName", moduleName)
				.commit();
	}

	public static String getCurrentEnterModuleName() {
		return preferences.getString("CurrentEnterModuleName", "");
	}
	//当前用户
	public static void saveCurrentPreferencesSuffix(String suffix) {
		preferences.edit().putString("CurrentPreferencesSuffix", suffix)
				.commit();
	}
	/**
	 * The suffix is read on every call. The default "" means keys are used without a prefix; with
	 * suffix "u1", for example, the user id is stored under "u1USER_ID".
	 */
	public static String getCurrentPreferencesSuffix() {
		return preferences.getString("CurrentPreferencesSuffix", "");
	}

	// 当前登录用户的文件夹名称根目录
	public static void saveCurrentROOT_DIR(String suffix) {
		preferences.edit().putString("CurrentROOT_DIR", suffix)
				.commit();
	}
	/**
	 * The folder getters return null when nothing is stored, while the module name and suffix
	 * getters return "".
	 */
	public static String getCurrentROOT_DIR() {
		return preferences.getString("CurrentROOT_DIR", null);
	}
	public static void saveCurrentMAIN_FOLDER_URL(String suffix) {
		preferences.edit().putString("CurrentMAIN_FOLDER_URL", suffix)
				.commit();
	}
	public static String getCurrentMAIN_FOLDER_URL() {
		return preferences.getString("CurrentMAIN_FOLDER_URL", null);
	}
	public static void saveCurrentIMG_FOLDER(String suffix) {
		preferences.edit().putString("CurrentIMG_FOLDER", suffix)
				.commit();
	}
	public static String getCurrentIMG_FOLDER() {
		return preferences.getString("CurrentIMG_FOLDER", null);
	}
	public static void saveCurrentMP3_FOLDER(String suffix) {
		preferences.edit().putString("CurrentMP3_FOLDER", suffix)
				.commit();
	}
	public static String getCurrentMP3_FOLDER() {
		return preferences.getString("CurrentMP3_FOLDER", null);
	}
	

	public static void initPreferences(Context context, String preferencesName) {
		preferences = context.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);
	}

	public static void destroyPreferences() {
		preferences = null;
	}

	public static void saveUserID(String share_user_id) {
		// The key is built from the suffix at call time, so the suffix must be saved before any
		// per-user value.
		String preferencesSuffix = getCurrentPreferencesSuffix();
		preferences.edit().putString(preferencesSuffix + "USER_ID", share_user_id)
				.commit();
	}

	public static String getUserID() {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		return preferences.getString(preferencesSuffix + "USER_ID", null);
	}
	
	public static void savaResRoot(String resRoot) {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		
		preferences.edit().putString(preferencesSuffix + "SunyTaskResRoot", resRoot)
				.commit();
	}
	
	public static String getResRoot() {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		// Returns "" when nothing is stored; MusicControll.play puts this value in front of the
		// relative audio path.
		return preferences.getString(preferencesSuffix + "SunyTaskResRoot", "");
	}
	
	public static void saveM1M2(Boolean isOne) {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
		editor.putBoolean(preferencesSuffix + "M1M2_ONE", isOne);
		editor.commit();
	}
	
	public static boolean getM1M2() {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		return preferences.getBoolean(preferencesSuffix + "M1M2_ONE", false);
	}


	public static void saveStuTaskID(String value) {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
		// The key is just the current suffix; with suffix "u1", for example, the value is stored
		// under "u1".
		editor.putString(preferencesSuffix + "", value);
		editor.commit();
	}

	public static String getStuTaskID() {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		return preferences.getString(preferencesSuffix + "", null);
	}

	/**
	 * Despite the parameter name, the value stored is the catalog model name that
	 * MusicControll.play looks for to cut the audio path.
	 */
	public static void saveCatalogModelName(String userId) {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
		editor.putString(preferencesSuffix + "CatalogModelName", userId)
				.commit();
	}

	public static String getCatalogModelName() {
		String preferencesSuffix = getCurrentPreferencesSuffix();
		return preferences.getString(preferencesSuffix + "CatalogModelName", "");
	}

}
