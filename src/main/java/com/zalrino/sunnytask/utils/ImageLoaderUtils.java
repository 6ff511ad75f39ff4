package com.zalrino.sunnytask.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Shows a question image: the copy in the unzipped resource folder if there is one, then a
 * downloaded copy, else the image from its URL.
 */
public class ImageLoaderUtils {
	public static void loadImg(SimpleDraweeView view, String unitId, String url) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		File local = new File(SharedPreferencesUtil.getResRoot() + url);
		String bookName = SharedPreferencesUtil.getCatalogModelName();
		if (!local.exists() && !StringUtils.isEmpty(bookName) && url.contains(bookName)) {
			local = new File(SharedPreferencesUtil.getResRoot() + url.substring(url.indexOf(bookName) + bookName.length()));
		}
		if (!local.exists()) {
			local = new File(QuestionUtil.cutUrlString(unitId, url));
		}
		if (local.isFile()) {
			view.setImageURI(Uri.fromFile(local));
		} else {
			view.setImageURI(Uri.parse(url));
		}
	}
}
