package com.zalrino.sunnytask.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.zalrino.sunnytask.bean.DeloadInfo;
import com.zalrino.sunnytask.callback.LoadCallBack;
import com.zalrino.sunnytask.dao.DataBaseUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The one player of the homework screens. The play methods prepare asynchronously, so a caller
 * sets its listeners on getInstance() right after calling them; stop() abandons whatever is
 * loaded or playing.
 */
public class MediaPlayerUtil {
	private static final String TAG = "MediaPlayerUtil";

	public static MediaPlayer INSTANCE;

	public static MediaPlayer getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MediaPlayer();
		}
		return INSTANCE;
	}

	public static void playFromSdCard(Context context, String path) {
		play(path);
	}

	public static void playFromIntenet(Context context, String url) {
		play(url);
	}

	private static void play(String source) {
		MediaPlayer player = getInstance();
		try {
			player.reset();
			player.setDataSource(source);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "cannot play " + source, e);
		}
	}

	public static void stop() {
		if (INSTANCE != null) {
			INSTANCE.reset();
		}
	}

	/**
	 * Makes sure a question's audio is on the device before it plays: a file in the unzipped
	 * resource folder or an earlier download (DeloadInfo tag 2) is used as is; otherwise the audio
	 * is downloaded to QuestionUtil.cutUrlString(unitId, url) and recorded with tag 2.
	 */
	public static void doalAudioFormIntenet2(final Context context, String unitId, String url, final LoadCallBack<Boolean> callBack) {
		if (StringUtils.isEmpty(url)) {
			callBack.onFailure(0);
			return;
		}
		String bookName = SharedPreferencesUtil.getCatalogModelName();
		int bookIndex = bookName == null ? -1 : url.indexOf(bookName);
		File resFile = bookIndex < 0 ? null : new File(SharedPreferencesUtil.getResRoot() + url.substring(bookIndex + bookName.length()));
		final String path = QuestionUtil.cutUrlString(unitId, url);
		DeloadInfo deloadInfo = DataBaseUtil.findFiristDeloaInfo(context, path);
		if ((resFile != null && resFile.isFile()) || (deloadInfo != null && deloadInfo.getTag() == 2 && new File(path).isFile())) {
			callBack.onSuccess(0);
			return;
		}
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(path);
		params.setAutoRename(false);
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				callBack.onLoading(total, current, isDownloading, 0);
			}

			@Override
			public void onSuccess(File result) {
				DataBaseUtil.updateDeloadInfo(context, new DeloadInfo(path, 2));
				callBack.onSuccess(0);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e(TAG, "download failed: " + path, ex);
				callBack.onFailure(0);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				callBack.onFailure(0);
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
