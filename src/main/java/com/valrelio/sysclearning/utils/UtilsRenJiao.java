package com.valrelio.sysclearning.utils;

import android.content.Context;

import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoRenJiao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The module's own helpers: its preferences (SharedPreferencesUtilsRenJiao) and the expiry of an
 * activation. Its other helpers are the app's Utils.
 */
public class UtilsRenJiao {

	/**
	 * 获得存储方法
	 */
	public static String sharePreGet(Context tContext, String tString) {
		return SharedPreferencesUtilsRenJiao.sharePreGet(tContext, tString);
	}

	/**
	 * 清除存储方法
	 */
	public static void sharePreRemo(Context tContext, String tString) {
		SharedPreferencesUtilsRenJiao.sharePreRemo(tContext, tString);
	}

	/**
	 * Whether an activation has run out: true with no activation, with an ActivateTime or Months
	 * that can't be read, or once ActivateTime plus Months has passed.
	 */
	public static boolean isOutTime(DownloadKeyInfoRenJiao keyInfo) {
		if (keyInfo == null || keyInfo.ActivateTime == null || keyInfo.Months == null) {
			return true;
		}
		try {
			Calendar end = Calendar.getInstance();
			end.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(keyInfo.ActivateTime));
			end.add(Calendar.MONTH, Integer.parseInt(keyInfo.Months.trim()));
			return end.getTimeInMillis() <= System.currentTimeMillis();
		} catch (ParseException | NumberFormatException e) {
			return true;
		}
	}
}
