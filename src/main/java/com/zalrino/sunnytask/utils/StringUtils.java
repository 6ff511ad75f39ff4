package com.zalrino.sunnytask.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.application.SysApplication;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.fragment.ImageFragment;

import java.io.File;
import java.util.Locale;

public class StringUtils {
	private static final String[] DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/** The unzipped folder the book folders lie in, kept while one module is open. */
	private static String resRootBase;

	/** True for null, "" and the text "null" a server sends for a missing value. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/** Milliseconds as "mm:ss", e.g. 75000 gives "01:15". */
	public static String getShowTime(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** A question number in Chinese: 1 gives "一", 10 "十", 12 "十二", 20 "二十", 35 "三十五". */
	public static String transMath(int number) {
		if (number < 10) {
			return DIGITS[number];
		}
		int tens = number / 10;
		int ones = number % 10;
		return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
	}

	/**
	 * Shows question text as HTML. Text with pinyin (the <py> tag) is set in the pinyin font,
	 * other text in the textbook (kaiti) font.
	 */
	public static void setTextSHPYFace(TextView textView, String content, String questionModel, Context context) {
		if (isEmpty(content)) {
			textView.setText("");
			return;
		}
		Typeface typeface = content.contains("<py>") ? SysApplication.getPinyinTypeface() : SysApplication.getSHTypeface();
		if (typeface != null) {
			textView.setTypeface(typeface);
		}
		String html = QuestionUtil.handleText(content.replace("<py>", "").replace("</py>", "")).replace("\n", "<br/>");
		textView.setText(Html.fromHtml(html));
	}

	/** Opens a question image full screen over the task screen; a tap on it closes it again. */
	public static void addImageFragment(String unitId, String imageUrl, FragmentActivity activity) {
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, ImageFragment.newInstance(unitId, imageUrl), "imageFragment");
		transaction.commitAllowingStateLoss();
	}

	/**
	 * After a catalog is submitted or reset: the cached catalog lists and question lists are
	 * dropped, so the next screens fetch the catalog's new state.
	 */
	public static void updateCatalog(Context context, String catalogId) {
		DataBaseUtil.removeCache();
	}

	/**
	 * Points the resource root at the chosen book's folder inside the unzipped module folder, so
	 * that paths cut after the book name resolve there.
	 */
	public static void updateResRootString(String bookName) {
		String root = SharedPreferencesUtil.getResRoot();
		if (resRootBase == null || !(root.equals(resRootBase) || root.startsWith(resRootBase + File.separator))) {
			resRootBase = root;
		}
		SharedPreferencesUtil.savaResRoot(resRootBase + File.separator + bookName);
	}
}
