/*
 * Describes one purchase order whose StartDate and EndDate strings use the "yyyy-MM-dd'T'HH:mm:ss"
 * pattern. The getters parse those strings and return display text, and compareTo sorts orders by
 * start date. Any parse failure is printed and the method falls back to a fixed default.
 */
package com.king.sysclearning.module.pay.entity;

import android.content.Context;

import com.king.sysclearning.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderListEntity implements Serializable, Comparable<OrderListEntity> {
	public String TotalMoney;
	public String Months;

	public String StartDate;

	public String EndDate;

	public String CourseName;

	public String getMonths(){
		return Months + "个月";
	}
	
	/**
	 * Returns the negated date comparison, so sorting puts the newest StartDate first. If either
	 * date fails to parse, it returns 0 and the two orders count as equal.
	 */
	public int compareTo(OrderListEntity another) {
		int result = 0;
		try {
			Date d1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
					).parse(StartDate);
			Date d2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
					).parse(another.StartDate);
			result = -1 * d1.compareTo(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int getYear(){
		// Returned unchanged when StartDate cannot be parsed.
		int result = 1990;
		try {
			Date currentTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
			).parse(StartDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentTime);
			result = calendar.get(Calendar.YEAR);//年
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getMouthDay(){
		String result = "";
		try {
			Date sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
			).parse(StartDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf);
			int mouth = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from 0, hence the +1. For example, "2020-03-05T08:00:00" gives
			// "3月5".
			result = (mouth + 1) + "月" + day;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * For example, a start of "2020-03-05T10:00:00" and an end of "2021-03-05T10:00:00" give
	 * "2020.03.05-2021.03.05". If either date fails to parse, the result is an empty string.
	 */
	public String getDeadLine(){
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		try {
			Date d1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
			).parse(StartDate);
			Date d2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
			).parse(EndDate);
			String date1 = sdf.format(d1);
			String date2 = sdf.format(d2);
			result = date1 + "-" + date2;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getMoney(){
		return TotalMoney + "¥";
	}
	
	/**
	 * Strips the four-character prefix and then hyphenates the saved edition name. For example,
	 * with CurrentEditionName "ABC", "小学英语ABC上册" becomes "ABC-上册". Names without the prefix come
	 * back unchanged.
	 */
	public String getCourseName(Context context){
		String result = CourseName;
		if (CourseName.startsWith("小学英语")) {
			result = CourseName.substring(4);
			String edition = Utils.sharePreGet(context,"CurrentEditionName");
			if (result.startsWith(edition)) {
				String left = result.substring(edition.length());
				result = edition + "-" + left;
			}
		}	
		return result;
	}	
}
