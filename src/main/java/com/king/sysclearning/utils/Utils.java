/*
 * Gathers static helpers shared across the app: file MD5 to lowercase hex, storage folder and
 * .nomedia setup, wrappers over SharedPreferencesUtils, regex checks for phone numbers, passwords
 * and similar input, title splitting, page range lookup in a downloaded book folder, avatar
 * loading into a SimpleDraweeView, per-word score colouring of a TextView, date parsing and
 * formatting, a one-second fast-click guard, and a ShareSDK share dialog. The MD5 path streams a
 * file through the single shared MessageDigest under its lock and hex-encodes the digest through
 * bufferToHex and appendHexPair. The avatar methods treat the view's tag as the last URI shown, so
 * an unchanged image is not requested again. gotoDefaultShareDialog prepares a local share image
 * and then hands off to gotoShareDialog, which filters platforms through hiddlenShareLabel and
 * decodes title and text through getDecoderMar.
 */
package com.king.sysclearning.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.bean.WordResult;
import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.sunshine.paypkg.HelperUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {


	// MD5方法
	public static String getFileMD5String(File file) throws IOException {
		InputStream fis;
		fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int numRead = 0;
		// Every caller shares one MessageDigest, so the lock keeps bytes from two files from
		// mixing into one hash; digest() at the end also resets it for the next caller.
		synchronized (messagedigest) {
			try {
				while ((numRead = fis.read(buffer)) > 0) {
					messagedigest.update(buffer, 0, numRead);
				}
			} catch (IOException e) {
				// Discards the partial input so a failed read leaves no bytes in the shared digest
				// for the next file.
				messagedigest.reset();
				throw e;
			} finally {
				// Closes the stream whether reading finished or threw.
				fis.close();
			}
			return bufferToHex(messagedigest.digest());
		}
	}

	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	/**
	 * Encodes n bytes starting at offset m, two characters per byte, so a 16-byte MD5 digest
	 * becomes 32 characters.
	 */
	private static String bufferToHex(byte bytes[], int m, int n) {
		StringBuffer stringbuffer = new StringBuffer(2 * n);
		int k = m + n;
		for (int l = m; l < k; l++) {
			appendHexPair(bytes[l], stringbuffer);
		}
		return stringbuffer.toString();
	}

	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
		// Masking with 0xf0 before the shift keeps the index in 0..15 even for negative bytes; for
		// example byte -1 (0xff) gives indexes 15 and 15, so "ff".
		char c0 = hexDigits[(bt & 0xf0) >> 4];// 取字节中高 4 位的数字转换
		char c1 = hexDigits[bt & 0xf];// 取字节中低 4 位的数字转换
		stringbuffer.append(c0);
		stringbuffer.append(c1);
	}

	/**
	 * Shared by every getFileMD5String call and guarded by synchronizing on it; it stays null if
	 * the platform offers no MD5.
	 */
	protected static MessageDigest messagedigest = null;
	static {
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsaex) {
			System.err.println("初始化失败，MessageDigest不支持MD5Util。");
			nsaex.printStackTrace();
		}
	}

	/**
	 * Lowercase hex alphabet indexed by a 4-bit value.
	 */
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Case is ignored, so an uppercase hash matches the lowercase one from getFileMD5String; a
	 * null first argument gives false, and a null second argument also gives false because
	 * equalsIgnoreCase returns false for null.
	 */
	public static boolean checkMd5(String mMd5Str1, String mMd5Str2) {
		if (mMd5Str1 == null) {
			return false;
		}
		if (mMd5Str1.equalsIgnoreCase(mMd5Str2)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Makes the directory through createFileDirectory, which acts only when external storage is
	 * mounted, then places an empty .nomedia file in it so the Android media scanner skips the
	 * folder; an IOException from creating the file is only printed.
	 */
	public static void createNomedia(String mCreateNomediaPath) {
		// 创建文件夹 .图片很多时请加
		Utils.createFileDirectory(mCreateNomediaPath); // 创建文件夹语句

		File path = new File(mCreateNomediaPath);
		File mNomedia = new File(path, ".nomedia");// 定义一个文件， .nomedia

		if (!mNomedia.exists()) // 如果 该文件没有存在，就创建
		{
			try {
				mNomedia.createNewFile(); // 创建文件.nomedia
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Uses mkdirs so every missing parent is created too; when external storage is not mounted it
	 * only logs and creates nothing.
	 */
	public static void createFileDirectory(String path) {

		if (sdCardExists()) {
			File fileDirectory = new File(path);
			if (!fileDirectory.exists()) {
				System.out.println(fileDirectory.mkdirs());
			}
		} else {
			Log.e("U", "SD卡不存在..");
		}
	}

	public static boolean sdCardExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 存储方法
	 */
	public static void sharePreSave(Context tContext, String tString, String tID) {
		// tString is the key and tID the value, as in the later call that saves "4" under
		// "ShareNum".
		SharedPreferencesUtils.sharePreSave(tContext, tString, tID);
	}

	/**
	 * 存储方法
	 */
	public static void sharePreSaveBoolean(Context tContext, String tString,
			Boolean value) {
		SharedPreferencesUtils.sharePreSaveBoolean(tContext, tString, value);
	}

	/**
	 * 获得存储方法
	 */
	public static String sharePreGet(Context tContext, String tString) {
		return SharedPreferencesUtils.sharePreGet(tContext, tString);
	}

	/**
	 * 获取布尔值
	 */
	public static boolean sharePreGetBoolean(Context tContext, String tString) {
		return SharedPreferencesUtils.sharePreGetBoolean(tContext, tString);
	}

	/**
	 * 获取布尔值
	 */
	public static boolean sharePreGetBoolean(Context tContext, String tString,
			boolean defValue) {
		return SharedPreferencesUtils.sharePreGetBoolean(tContext, tString,
				defValue);
	}

	/**
	 * Passes 0 to SharedPreferencesUtils as the fallback value.
	 */
	public static int sharePreGetInteger(Context context, String key) {
		return SharedPreferencesUtils.sharePreGetInteger(context, key, 0);
	}

	public static void sharePreSaveInteger(Context context, String key,
			int value) {
		SharedPreferencesUtils.sharePreSaveInteger(context, key, value);
	}

	/**
	 * 清除存储方法
	 * 
	 */
	public static void sharePreRemo(Context tContext, String tString) {
		SharedPreferencesUtils.sharePreRemo(tContext, tString);
	}

	/**
	 * 利用正则表达式判断字符串是否符合指定类型的格式
	 * 
	 * @param str
	 * @param type
	 * @return
	 */
	public static boolean checkFormatting(String str, int type) {

		boolean isRight = false;
		Pattern pattern;
		String patternS = null;

		// Picks the regex by type code: 0 and 1 are two phone number rules, 2 is 6 to 18 ASCII
		// letters or digits, 3 is exactly six digits, 4 is any 6 to 18 characters, 5 an email
		// shape, 6 letters, digits, underscores and dots, 7 word characters.
		switch (type) {
		case 0:// 手机号
			patternS = "^1[3|4|5|7|8][0-9]\\d{8}$";
			break;
		case 1:// 手机号
			String mPhoneRule = "^1(((3[5-9]|(47)|(5([0-2]|[7-9]))|(78)|(8([2-4]|[7-8])))\\d{8})|(((34[0-8])|(705))\\d{7}))$";
			patternS = mPhoneRule;
			break;
		case 2:// 密码
			patternS = "^[A-Z0-9a-z]{6,18}$";
			break;
		case 3:// 验证码
			patternS = "^\\d{6}$";
			break;
		case 4:// 密码2
			patternS = "^.{6,18}$";
			break;
		case 5:// 邮箱
			patternS = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
			break;
		case 6:// 字母、数字、下划线和点
			patternS = "^[A-Z0-9a-z_.]+$";
			break;
		case 7:// 用户名
			patternS = "^\\w+$";
			break;
		}
		pattern = Pattern.compile(patternS);
		Matcher matcher = pattern.matcher(str);
		// find is used, but each pattern is anchored with ^ and $, so the whole string has to fit;
		// type 3 accepts "123456" and rejects "1234567".
		if (matcher.find()) {
			isRight = true;
		}
		return isRight;
	}

	/**
	 * 验证昵称
	 * */
	public static boolean isReg(String mobiles) {
		// Accepts a non-empty run of CJK ideographs in U+4E00 to U+9FA5, ASCII letters and digits;
		// any space or punctuation makes matches() fail.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5A-Za-z0-9]+$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Same rule as isReg.
	 */
	public static boolean isRegNickname(String mobiles) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5A-Za-z0-9]+$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 将标题切为两部分[卷名  数字]
	 * 
	 * @return
	 */
	public static String[] clipTitleString(String title) {
		// The result is [text up to and including the first standalone number, the rest]; null or
		// empty input gives two empty strings.
		String[] strs = new String[] { "", "" };
		if (title == null || title.equals("")) {
			return strs;
		}

		// Splits on runs of spaces and takes the first token made only of digits.
		String[] seps = title.split(" +");
		String digit = "";
		for (int i = 0; i < seps.length; i++) {
			if (seps[i].matches("[0-9]+")) {
				digit = seps[i];
				break;
			}
		}

		// With no numeric token the whole title is the first part and the second is empty.
		if ("".equals(digit)) {
			strs[0] = title;
			strs[1] = "";
			return strs;
		}

		// The lookarounds demand a space or a string edge on both sides, so the number is found as
		// a whole token and not inside another word: in "Unit12 Book 12 Part" with digit "12" it
		// skips "Unit12" and matches at index 12, giving "Unit12 Book 12" and " Part"; find cannot
		// miss here because the token came from splitting on spaces.
		Matcher digitMatcher = Pattern.compile("(?<![^ ])" + digit + "(?![^ ])").matcher(title);
		digitMatcher.find();
		int index = digitMatcher.start();

		strs[0] = title.substring(0, index + digit.length());
		strs[1] = title.substring(index + digit.length(), title.length());

		return strs;
	}

	/**
	 * Joins the first parts of both titles with "/": stair "Book 3 Unit" and secondary "Lesson 2
	 * Intro" give "Book 3/Lesson 2"; with no secondary only the clipped stair title is returned.
	 */
	public static String organizeTitle(String stair, String secondary) {
		String[] stairTitle = null;
		stairTitle = Utils.clipTitleString(stair);
		if (secondary == null || "".equals(secondary)) {
			return stairTitle[0];
		} else {
			String[] secondaryTitle = null;
			secondaryTitle = Utils.clipTitleString(secondary);
			return stairTitle[0] + "/" + secondaryTitle[0];
		}
	}

	/**
	 * Differs from organizeTitle only when secondary is null or empty: then stair is returned
	 * unclipped.
	 */
	public static String organizeTitle2(String stair, String secondary) {
		String[] stairTitle = null;
		stairTitle = Utils.clipTitleString(stair);
		if (secondary == null || "".equals(secondary)) {
			return stair;
		} else {
			String[] secondaryTitle = null;
			secondaryTitle = Utils.clipTitleString(secondary);
			return stairTitle[0] + "/" + secondaryTitle[0];
		}
	}

	/**
	 * 获取本地下载课本阅读页面的页码范围
	 * 
	 * @param Path
	 * @return
	 */
	public static int[] getReadingPageRange(String Path) {
		// Returns {lowest page number, lowest + count - 1}, so the end comes from the count of
		// page folders and not from their highest name; folders page3, page4 and page5 give {3,
		// 5}, and a folder with no page folders gives {0, -1}.
		int[] pageRange = { 0, 0 };
		int num = 0;
		File folder = new File(Path);
		if (folder.exists()) {
			for (File file : folder.listFiles()) {
				if (file.exists()) {
					if (file.isDirectory()) {
						if (file.getName().contains("page")) {
							// Drops the first four characters, the "page" prefix, so a folder
							// named page12 yields "12".
							String numStr = file.getName().substring(4,
									file.getName().length());
							// 0 marks the minimum as unset, so the first page folder seeds it and
							// later ones only lower it.
							if (pageRange[0] == 0) {
								pageRange[0] = Integer.parseInt(numStr);
							} else {
								if (pageRange[0] > Integer.parseInt(numStr)) {
									pageRange[0] = Integer.parseInt(numStr);
								}
							}
							num++;
						}
					}

				}
			}
		}

		pageRange[1] = pageRange[0] + num - 1;
		return pageRange;
	}

	/**
	 * Any exception is swallowed and reported as no connection, the same as a missing or
	 * disconnected active network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager manger = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {

				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Passes the action code and arguments to HelperUtil.BuildAction and returns its result as is.
	 */
	public static Object BuildAction(String actionCode, Object... input) {

		return HelperUtil.BuildAction(actionCode, input);
	}

	/**
	 * 得到版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			// Prefixes "V ", so versionName 2.3.1 gives "V 2.3.1"; any failure falls back to "V
			// 1.0.0".
			version = "V " + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "V 1.0.0";
		}
		return version;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Stays 1 when the package info cannot be read.
		int version = 1;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {

			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source makes the method return quietly without creating the target.
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = null;
				// The nested finally blocks close the input even when opening or writing the
				// output fails, and still close the output when closing the input throws.
				try {
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1444];

					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				} finally {
					try {
						inStream.close();
					} finally {
						if (fs != null) {
							fs.close();
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures are printed, not thrown, so callers get no signal that the copy did not
			// happen.
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

	}

	/**
	 * 在特定的时候进行头像设置
	 * 
	 * @param context
	 * @param view
	 */
	public static void setEmptyImage(Activity context, SimpleDraweeView view) {
		if (view == null) {
			return;
		}
		String userImage = "res:///2131231783";
		Uri imageUri = Uri.parse(userImage);
		view.setImageURI(imageUri);
		view.setTag(userImage);
	}

	/**
	 * 在特定的时候进行头像设置
	 * 
	 * @param context
	 * @param view
	 */
	public static void setDefaultImage(Activity context, SimpleDraweeView view) {
		if (view == null) {
			return;
		}
		String userImage = "res:///2131231760";
		Uri imageUri = Uri.parse(userImage);
		view.setImageURI(imageUri);
		view.setTag(userImage);
	}

	/**
	 * 在特定的时候进行头像设置
	 * 
	 * @param context
	 * @param view
	 */
	public static void setUserImage(Activity context, SimpleDraweeView view) {
		// No UserID gives the empty avatar, a UserID with no stored UserImage gives the default
		// avatar, and otherwise the stored URI is loaded at 200 by 200.
		String userId = sharePreGet(context, "UserID");
		if (TextUtils.isEmpty(userId)) {
			setEmptyImage(context, view);
			return;
		}

		if (view == null) {
			return;
		}
		String userImage = sharePreGet(context, "UserImage");
		if (TextUtils.isEmpty(userImage)) {
			setDefaultImage(context, view);
			return;
		}
		String tag = null;
		if (view.getTag() != null) {
			tag = (String) view.getTag();
		}
		// The tag holds the last URI set on this view, so calling again with the same stored image
		// skips a second load.
		if (userImage != null && !userImage.equals("")
				&& !userImage.equals(tag)) {
			Uri imageUri = Uri.parse(userImage);

			ImageUtils.load(imageUri, view, 200, 200);
			view.setTag(userImage);
		}
	}

	/**
	 * 加载头像
	 * 
	 * @param userImage
	 * @param view
	 */
	public static void setUserImage(String userImage, SimpleDraweeView view) {
		// Unlike the Activity overload it does not write the tag after loading, so the skip only
		// applies when another method has set the tag.
		if (view == null) {
			return;
		}
		String tag = null;
		if (view.getTag() != null) {
			tag = (String) view.getTag();
		}
		if (userImage != null && !userImage.equals("")
				&& !userImage.equals(tag)) {
			Uri imageUri = Uri.parse(userImage);

			ImageUtils.load(imageUri, view, 200, 200);
		}
	}

	/**
	 * 加载头像
	 * 
	 * @param userImage
	 * @param view
	 */
	public static void setImageByUri(String userImage, SimpleDraweeView view) {
		// Same tag comparison as setUserImage, but the URI is set straight on the view instead of
		// going through ImageUtils.load, and the tag is not updated.
		if (view == null) {
			return;
		}
		String tag = null;
		if (view.getTag() != null) {
			tag = (String) view.getTag();
		}
		if (userImage != null && !userImage.equals("")
				&& !userImage.equals(tag)) {
			Uri imageUri = Uri.parse(userImage);

			view.setImageURI(imageUri);
		}
	}

	/**
	 * 得到根据分数，给单词显示不同的颜色样式。
	 * 
	 * @param textView
	 * @param wordResults
	 */
	public static void setViewTextColor(TextView textView,
			List<WordResult> wordResults) {
		if (wordResults == null) {
			return;
		}

		// text is a working copy: each matched word is overwritten with as many '#' as it has
		// characters, so a repeated word finds its next occurrence while indexes stay aligned with
		// sp; for "go go" with two results "go", the first indexOf gives 0, text becomes "## go",
		// and the second gives 3.
		String text = textView.getText().toString().trim();

		SpannableString sp = new SpannableString(textView.getText().toString()
				.trim());// 获取单词的颜色

		for (int i = 0; i < wordResults.size(); i++) {
			// Entries whose text is "sil" get no span.
			if (wordResults.get(i).getText().equals("sil")) {
				continue;
			}
			// 有可能出现不能一一对应
			int start = text.indexOf(wordResults.get(i).getText());
			// A word not found in the remaining text is left uncoloured.
			if (start == -1) {
				continue;
			}
			int end = start + wordResults.get(i).getText().length();
			String replaceMent = createLengthString(end - start);
			text = text.replaceFirst(Pattern.quote(wordResults.get(i).getText()),
					Matcher.quoteReplacement(replaceMent));

			// 得到颜色ID
			int color2 = textView.getContext().getResources()
					.getColor(R.color.text_color_wonderful);
			int color3 = textView.getContext().getResources()
					.getColor(R.color.text_color_great);
			int color4 = textView.getContext().getResources()
					.getColor(R.color.text_color_good);

			// Above 9 uses text_color_wonderful, above 6 text_color_great, anything else
			// text_color_good; a score of exactly 9 falls into great.
			if (wordResults.get(i).getScore() > 9) {
				sp.setSpan(new ForegroundColorSpan(color2), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else if (wordResults.get(i).getScore() > 6) {
				sp.setSpan(new ForegroundColorSpan(color3), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				sp.setSpan(new ForegroundColorSpan(color4), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		textView.setText(sp);
	}

	/**
	 * 得到根据分数，给单词显示不同的颜色样式(满分10分)。
	 * 
	 * @param textView
	 * @param wordResults
	 */
	public static void setViewTextColorForThreeScore(TextView textView,
			List<WordResult> wordResults) {
		if (wordResults == null) {
			return;
		}
		String text = textView.getText().toString().trim();

		SpannableString sp = new SpannableString(textView.getText().toString()
				.trim());// 获取单词的颜色

		for (int i = 0; i < wordResults.size(); i++) {
			if (wordResults.get(i).getText().equals("sil")) {
				continue;
			}
			// 有可能出现不能一一对应
			int start = text.indexOf(wordResults.get(i).getText());
			if (start == -1) {
				continue;
			}
			int end = start + wordResults.get(i).getText().length();
			String replaceMent = createLengthString(end - start);
			text = text.replaceFirst(Pattern.quote(wordResults.get(i).getText()),
					Matcher.quoteReplacement(replaceMent));

			// 得到颜色ID
			int color1 = Color.parseColor("#1c9eea");
			int color2 = Color.parseColor("#ff9700");
			int color3 = Color.parseColor("#ff9700");
			int color4 = Color.parseColor("#fd5050");

			// Thresholds here are inclusive: 9 or more uses color1, 8 or more color2, 6 or more
			// color3, which holds the same value as color2, and below 6 color4.
			if (wordResults.get(i).getScore() >= 9) {
				sp.setSpan(new ForegroundColorSpan(color1), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else if (wordResults.get(i).getScore() >= 8) {
				sp.setSpan(new ForegroundColorSpan(color2), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else if (wordResults.get(i).getScore() >= 6) {
				sp.setSpan(new ForegroundColorSpan(color3), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				sp.setSpan(new ForegroundColorSpan(color4), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

		}
		textView.setText(sp);
	}

	/**
	 * Builds a string of that many '#' characters; zero or a negative length gives an empty
	 * string.
	 */
	public static String createLengthString(int length) {
		String str = "";
		for (int i = 0; i < length; i++) {
			str += "#";
		}
		return str;
	}

	/**
	 * 获取两个点间的距离。
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	public static float getLength(PointF p1, PointF p2) {
		// Euclidean distance, the square root of dx squared plus dy squared.
		return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
				* (p1.y - p2.y));
	}

	private static long lastClickTime;

	/**
	 * True when called within 1000 ms of the last accepted click; only accepted clicks move
	 * lastClickTime, so after one accepted at 0 a click at 500 is rejected and one at 1000 is
	 * accepted. synchronized keeps the check and the update together across threads.
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str) {
		boolean result = false;
		// The literal text "null" counts as empty as well.
		if (str == null || str.equals("") || str.equals("null")) {
			result = true;
		}
		return result;
	}

	/**
	 * 显示时间
	 * 
	 * @param dataStr
	 * @return
	 */
	public static String getShowTime(String dataStr) {
		return getShowTime(dataStr, null);

	}

	/**
	 * 显示时间
	 * 
	 * @param obj
	 * @return
	 */
	public static Date getShowDate(Object obj) {
		// Takes a Date as is, or a String such as "/Date(1000)/", a plain millisecond count, or
		// yyyy-MM-dd'T'HH:mm:ss; other types, empty strings and strings neither parse accepts give
		// null.
		Date date = null;
		String dataStr = null;

		if (obj instanceof Date) {
			date = (Date) obj;
		} else if (obj instanceof String) {
			dataStr = (String) obj;
		}

		if (date == null) {
			try {
				if (TextUtils.isEmpty(dataStr)) {
					return null;
				}
				// Stripping the wrapper leaves "1000" for "/Date(1000)/", read as 1000 ms after
				// the epoch; when Long.parseLong fails the same stripped text is parsed as a local
				// date and time.
				String data = dataStr.replace("/Date(", "").replace(")/", "");
				try {
					date = new Date(Long.parseLong(data));
				} catch (Exception e) {
					try {
						date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
								.parse(data);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return date;
	}

	/**
	 * 显示时间
	 * 
	 * @param obj
	 * @param pattern
	 * @return
	 */
	public static String getShowTime(Object obj, String pattern) {
		// Parses like getShowDate, but empty or non-string input returns null or the empty string,
		// and a string neither parse accepts comes back unchanged.
		Date date = null;
		String dataStr = null;

		if (obj instanceof Date) {
			date = (Date) obj;
		} else if (obj instanceof String) {
			dataStr = (String) obj;
		}

		if (date == null) {
			try {
				if (TextUtils.isEmpty(dataStr)) {
					return dataStr;
				}
				String data = dataStr.replace("/Date(", "").replace(")/", "");
				try {
					date = new Date(Long.parseLong(data));
				} catch (Exception e) {
					try {
						date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
								.parse(data);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (date != null) {
			if (pattern != null) {
				SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
				dataStr = sdf1.format(date);
			} else {
				// Without a pattern the date is shown as yyyy/MM/dd.
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
				dataStr = sdf1.format(date);
			}
		}

		return dataStr;
	}

	/**
	 * 显示分享对话框
	 * @param context
	 * @param title
	 * @param content
	 * @param titleurl
	 */

	public static void gotoDefaultShareDialog(Context context, String title,
			String content, String titleurl, String[] shares) {
		// Ensures the resource folder exists and copies the bundled share.png asset into it as
		// share_v2.png, skipped when Configure.file_dub_share_img already exists; that path is
		// then used as the share image.
		File path = new File(Configure.folder_Res);
		if (!path.exists()) {
			path.mkdirs();
		}

		File shareImg = new File(Configure.file_dub_share_img);
		if (!shareImg.exists()) {
			AssetsCopyer.copy(context, "share.png", Configure.folder_Res,
					"share_v2.png");
		}

		gotoShareDialog(context, title, content, titleurl,
				Configure.file_dub_share_img, shares);
	}

	/**
	 * 显示分享对话框
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param titleurl
	 * @param rightPath
	 */
	public static void gotoShareDialog(Context context, String title,
			String content, String titleurl, String rightPath, String[] shares) {
		//设置share次数
		Utils.sharePreSave(context, "ShareNum", "" + 4);
		// 初始化SDK
		ShareSDK.initSDK(context);
		// Title and text pass through getDecoderMar, so they are URL-decoded with trueName
		// replaced; platforms absent from shares are hidden before the dialog is shown.
		OnekeyShare oks = new OnekeyShare();
		// 隐藏分享的标签
		hiddlenShareLabel(oks, shares);
		
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getDecoderMar(context, title));

		// titleUrl是标题的网络链接
		oks.setTitleUrl(titleurl);
		// text是分享文本
		oks.setText(getDecoderMar(context, content));

		// imagePath是图片的本地路径
		oks.setImagePath(rightPath);

		// Content URL, title link and site URL all reuse titleurl.
		oks.setUrl(titleurl);
		// site是分享此内容的网站名称
		oks.setSite(context.getResources().getString(xl.kings.gif.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(titleurl);

		// 启动分享GUI
		oks.show(context);
	}

	// URL解码，并将其中的 trueName 替换为保存的真实姓名
	private static String getDecoderMar(Context context, String title) {
		// UTF-8 decoding turns %XX escapes and '+' into characters, then each literal trueName
		// becomes the stored TrueName, so "Hi+trueName" becomes "Hi " followed by that name; if
		// decoding throws UnsupportedEncodingException the title is returned as passed in.
		try {
			final String trueName = sharePreGet(context, "TrueName");
			title = URLDecoder.decode(title, "UTF-8").replaceAll("trueName",
					trueName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return title;
	}

	/*
	 *  隐藏 shares 中没有的分享平台（新浪微博、QQ、QQ空间、微信、微信朋友圈）
	 */
	private static void hiddlenShareLabel(OnekeyShare oks, String[] shares) {
		// Each of these five platforms missing from shares is hidden: shares {QQ.NAME,
		// Wechat.NAME} hides SinaWeibo, QZone and WechatMoments; platforms outside this list are
		// not touched here.
		String[] owner = { SinaWeibo.NAME, QQ.NAME, QZone.NAME, Wechat.NAME,
				WechatMoments.NAME };
		List<String> hidden = new ArrayList<String>();
		for (int i = 0; i < owner.length; i++) {
			boolean own = false;
			for (int j = 0; j < shares.length; j++) {
				if (shares[j].equals(owner[i])) {
					own = true;
					break;
				}
			}
			if (!own) {
				hidden.add(owner[i]);
			}
		}

		for (int i = 0; i < hidden.size(); i++) {
			String s = hidden.get(i);
			oks.addHiddenPlatform(s);
		}
	}

	/**
	 * 设置保留小数位数。
	 * 
	 * @param s
	 * @param digit
	 * @return
	 */
	public static String doubleDecimal(double s, int digit) {
		// ROUND_DOWN truncates toward zero, so (2.679, 2) gives "2.67" and (-1.239, 1) gives
		// "-1.2"; new BigDecimal(double) keeps the exact binary value, which can show up when
		// digit is large.
		String dialogTime = new BigDecimal(s).setScale(digit,
				BigDecimal.ROUND_DOWN).toString();
		return dialogTime;
	}

}
