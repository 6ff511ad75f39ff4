package com.king.sysclearning.dub.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaTools {

	/**
	 * A player made ready (prepared) for the file or URL; the caller starts and releases it.
	 */
	public static MediaPlayer createAudioPlayer(String path) throws IOException {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(path);
			player.prepare();
		} catch (IOException e) {
			player.release();
			throw e;
		}
		return player;
	}
}
