/*
 * Static helpers for the pay flow. They start pay screens through an Intent "index" extra and hand
 * coupon purchases to PayActionDo with the key "QiMoCeShi". They also format coupon dates, decide
 * whether a coupon has expired, and check whether a coupon belongs to this app. The date helpers
 * expect "/Date(millis)/" strings.
 */
package com.king.sysclearning.module.pay.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.king.sysclearning.module.film.FilmMainActivity;
import com.king.sysclearning.module.pay.PayFragmentActivity;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.utils.Configure;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayAction {
	public static void goToPayDiscounStatusFragment(Context content) {
		Intent intent = new Intent(content,PayFragmentActivity.class);
		intent.putExtra("index", 5);
		content.startActivity(intent);
	}

	/**
	 * Opens FilmMainActivity rather than PayFragmentActivity, with index 6 and the URL under
	 * "payKonwUrl".
	 */
	public static void goToPayKonwFragment(Context content, String url){
		Intent intent = new Intent(content,FilmMainActivity.class);
		intent.putExtra("index", 6);
		intent.putExtra("payKonwUrl", url);
		content.startActivity(intent);
	}
	
	//优惠券更新
	public static void goToPayFragmentNew(Activity rootActivity, YHMessageEntity item){
		PayActionDo payActionDo = new PayActionDo(rootActivity);
		payActionDo.doPayOptionResult("QiMoCeShi",item);		
	}

	public static void goToPayFragmentNew(Activity rootActivity){
		PayActionDo payActionDo = new PayActionDo(rootActivity);
		payActionDo.doPayOptionResult("QiMoCeShi");		
	}

	/**
	 * Joins the formatted start and end dates with "-", giving text such as
	 * "2020.03.05-2020.04.05".
	 */
	public static String getDateRange(YHMessageEntity entity) {
		String temp = getMinTime(entity.StartDate);
		temp += "-" + getMinTime(entity.EndDate);
		return temp;
	}
	
	public static String getMinTime(String time) {
		// Unwraps "/Date(1500000000000)/" to "1500000000000", which is read as epoch milliseconds.
		String data = time.replace("/Date(", "").replace(")/", "");

		Date date = new Date(Long.parseLong(data));
		SimpleDateFormat formatsss = new SimpleDateFormat("yyyy.MM.dd");

		return formatsss.format(date);
	} 
	
	/**
	 * Uses netTime first and falls back to sysTime. It returns true only when that reference time
	 * is strictly later than EndDate, and an equal time counts as not expired. If neither time is
	 * set, or any parse fails, it returns false.
	 */
	public static boolean isOutDate(YHMessageEntity yhMessageEntity) {
		//服务器返回时间是否过期
		boolean isOutDate = true;
		try {
			String dat = yhMessageEntity.EndDate;
			String data = dat.replace("/Date(", "").replace(")/", "");

			Date date = new Date(Long.parseLong(data));
			if (yhMessageEntity.netTime != null) {
				if (yhMessageEntity.netTime.getTime() > date.getTime()) {
					isOutDate = true;
				}else {
					isOutDate = false;
					return isOutDate;
				}
			} else if (yhMessageEntity.sysTime != null ){
				//系统时间是否过期
				String sysTime = yhMessageEntity.sysTime.replace("/Date(", "").replace(")/", "");

				Date sysTimeDate = new Date(Long.parseLong(sysTime));
				if (sysTimeDate.getTime() > date.getTime()) {
					isOutDate = true;
				}else {
					isOutDate = false;
					return isOutDate;
				}
			}else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOutDate = false;
		}
		return isOutDate;
	} 
	
	//判断是否是平台优惠券
	public static boolean isSameAppID(YHMessageEntity yhMessageEntity){
		String appId = Configure.AppID;
		// A null entity gives false; otherwise the coupon's AppID must equal Configure.AppID.
		return (yhMessageEntity != null && yhMessageEntity.AppID.equals(appId));
	}
}
