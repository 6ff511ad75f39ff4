package com.king.sysclearning.utils;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作: reading and saving the JSON caches, deleting folders, finding a page's files and
 * measuring free space.
 */
public class FileOperate {

	private static final String TAG = "FileOperate";

	/** The whole text of a file (UTF-8), or null when it can't be read. */
	public static String ReadFile(String path) {
		try {
			return readStream(new FileInputStream(path));
		} catch (IOException e) {
			Log.e(TAG, "can't read " + path, e);
			return null;
		}
	}

	/** The whole text of a file in the assets (UTF-8), or null when it can't be read. */
	public static String ReadFileFromAssets(Context context, String path) {
		try {
			return readStream(context.getAssets().open(path));
		} catch (IOException e) {
			Log.e(TAG, "can't read asset " + path, e);
			return null;
		}
	}

	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Writes json to folderPath + fileName, making the folder and replacing the file. */
	public static void saveJsonData(String json, String folderPath, String fileName) {
		createFileDirectory(folderPath);
		try {
			FileOutputStream out = new FileOutputStream(folderPath + fileName);
			try {
				out.write(json.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "can't write " + folderPath + fileName, e);
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFileOrDir(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFileOrDir(child);
				}
			}
		}
		file.delete();
	}

	public static void createFileDirectory(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/** The bytes free on the storage that holds the app's folders. */
	public static long getAvaliableBytes() {
		StatFs statFs = new StatFs(Configure.ROOT_DIRECTORY);
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
	}

	/** The path of the first file in folderPath whose name ends with suffix, or null. */
	public static String getFilePathBySuffix(String folderPath, String suffix) {
		File[] files = new File(folderPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(suffix)) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}

	/** Empties Fresco's memory and disk caches of images. */
	public static void clearFrescoCache() {
		Fresco.getImagePipeline().clearCaches();
	}
}
