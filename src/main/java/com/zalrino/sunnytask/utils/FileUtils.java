package com.zalrino.sunnytask.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the homework keeps downloaded question files: under ROOT_DIR on the external storage.
 */
public class FileUtils {
	public static String getAudioDir() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + SharedPreferencesUtil.getCurrentROOT_DIR();
	}

	/** The local copy of a unit's question audio, e.g. .../SunnyTask/zalriNo_sunnytask/QuestionFiles/12/Mp3/a.mp3. */
	public static String getQuesAudioFilePath(String unitId, String fileName) {
		return getAudioDir() + SharedPreferencesUtil.getCurrentMAIN_FOLDER_URL() + unitId + SharedPreferencesUtil.getCurrentMP3_FOLDER() + fileName;
	}
}
