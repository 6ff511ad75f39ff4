package com.king.sysclearning.dub.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.Utils;

import java.io.File;
import java.io.IOException;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Base of the dubbing screens and of the class and speaking-report screens: toasts, logs, the
 * slide transitions, sharing and a few file helpers. Subclasses set their own layout and register
 * themselves with SysApplication.
 */
public class BaseActivity extends Activity {

	/**
	 * Callback of the voice box pages to their activity: upLoad carries a request in its extras
	 * ("type" 1 delete, 2 leave edit mode, 3 publish), changeDate the chosen/total count of a page.
	 */
	public interface PostOrCanser {
		void upLoad(Intent intent);

		void Post();

		void Canser();

		void changeDate(int index, String info);
	}

	public static void ShowToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void Ilog(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void Elog(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	/**
	 * Null, empty and the text "null" all count as no value.
	 */
	public boolean isNull(String info) {
		return info == null || info.equals("") || info.equals("null");
	}

	/**
	 * Slide used when a screen opens another.
	 */
	public void CheckActivityIn() {
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

	/**
	 * Slide used when a screen closes back to the one before.
	 */
	public void CheckActivityOut() {
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	/**
	 * Plays an asset sound (e.g. "soundEffect/ding.mp3") through the given player.
	 */
	public void play(Context context, MediaPlayer player, String asset, String tag) {
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(asset);
			player.reset();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.prepare();
			player.start();
		} catch (IOException e) {
			Elog(tag, "play " + asset + " failed: " + e);
		}
	}

	/**
	 * Opens the share sheet with SinaWeibo hidden and SSO off, and writes "5" to ShareNum. Without
	 * a usable imgUrl the bundled share picture is used.
	 */
	public void showShare(String vedioUrl, String title, String content, String imgUrl) {
		Utils.sharePreSave(this, "ShareNum", "5");
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(vedioUrl);
		oks.setText(content);
		if (isNull(imgUrl) || imgUrl.contains("00000000-0000-0000-0000-000000000000")) {
			if (!new File(Configure.file_dub_share_img).exists()) {
				saveImg();
			}
			oks.setImagePath(Configure.file_dub_share_img);
		} else {
			oks.setImageUrl(imgUrl);
		}
		oks.setUrl(vedioUrl);
		oks.setSite(getResources().getString(R.string.app_name));
		oks.setSiteUrl(vedioUrl);
		oks.show(this);
	}

	/**
	 * Copies the bundled share picture (asset share.png) to Res/share_v2.png.
	 */
	public void saveImg() {
		File path = new File(Configure.folder_Res);
		if (!path.exists()) {
			path.mkdirs();
		}
		AssetsCopyer.copy(this, "share.png", Configure.folder_Res, "share_v2.png");
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public void deleteFile(File f) {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteFile(child);
				}
			}
		}
		f.delete();
	}

	/**
	 * Deletes a downloaded archive; it is renamed first, so its path is free at once.
	 */
	public boolean deletZipFile(File file) {
		File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(tempFile);
		return tempFile.delete();
	}

	/**
	 * Free bytes on the storage that holds the app's folders.
	 */
	public long getAvaliableBytes() {
		return FileOperate.getAvaliableBytes();
	}
}
