package com.king.sysclearning.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 音频播放: one shared player (getInstance) for sound effects, local files and streams, so a new
 * sound replaces the one playing. Callers set their completion and error listeners on
 * getInstance() right after starting a sound; a sound of the assets started on it drops those of the
 * sound before (a sound effect, such as a score's, would else end in the tip's listener).
 * Sounds of assets are paths inside assets, such as "soundEffect/add.mp3".
 */
public class MediaPlayerUtil {

	private static final String TAG = "MediaPlayerUtil";
	private static MediaPlayer INSTANCE;

	public static MediaPlayer getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MediaPlayer();
		}
		return INSTANCE;
	}

	/** Plays a sound of the assets once on the shared player. */
	public static void play(Context context, String assetPath) {
		getInstance().setOnCompletionListener(null);
		getInstance().setOnErrorListener(null);
		playAsset(context, getInstance(), assetPath, false);
	}

	/** Plays a sound of the assets on the caller's own player, over and over (background music). */
	public static void play(Context context, MediaPlayer player, String assetPath) {
		playAsset(context, player, assetPath, true);
	}

	/** Plays a sound of the assets once on the caller's own player. */
	public static void playAssetSound(Context context, MediaPlayer player, String assetPath) {
		playAsset(context, player, assetPath, false);
	}

	private static void playAsset(Context context, MediaPlayer player, String assetPath, boolean looping) {
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
			player.reset();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.setLooping(looping);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e(TAG, "can't play " + assetPath, e);
		}
	}

	/** Plays a file on the device on the shared player. */
	public static void playFromSdCard(Context context, String path) {
		try {
			getInstance().reset();
			getInstance().setDataSource(path);
			getInstance().prepare();
			getInstance().start();
		} catch (Exception e) {
			Log.e(TAG, "can't play " + path, e);
		}
	}

	/**
	 * Streams a URL on the shared player; it starts once prepared. Failures go to handler as
	 * 1048643 with the text to show.
	 */
	public static void playFromIntenet(Context context, String url, final Handler handler) {
		try {
			getInstance().reset();
			getInstance().setDataSource(url);
			getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e(TAG, "onError " + what + " " + extra);
					sendError(handler, "播放出错,请检查网络~");
					// handled: no completion follows, so the caller's list does not move on
					return true;
				}
			});
			getInstance().prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "can't play " + url, e);
			sendError(handler, "播放器错误~");
		}
	}

	private static void sendError(Handler handler, String text) {
		if (handler != null) {
			Message message = handler.obtainMessage(1048643, text);
			handler.sendMessage(message);
		}
	}

	public static void start() {
		getInstance().start();
	}

	public static void pause() {
		if (getInstance().isPlaying()) {
			getInstance().pause();
		}
	}

	public static void stop() {
		if (getInstance().isPlaying()) {
			getInstance().stop();
		}
	}

	/** The length of an audio file in milliseconds, 0 when it can't be read. */
	public static long getMP3Duration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration == null ? 0 : Long.parseLong(duration);
		} catch (Exception e) {
			Log.e(TAG, "can't read " + path, e);
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				Log.e(TAG, "release", e);
			}
		}
	}
}
