/*
 * Appends one timestamped line per call to a file named after the current day, creating the log
 * folder first; a failed write only goes to Logcat.
 */
package com.king.sysclearning.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地日志: appends log lines to one file a day in the log folder (Configure.CRASH_BUG_LOG).
 */
public class LogUtil {

	public static void writeLogtoFile(String logType, String tag, String text) {
		// One Date serves both the file name and the line's time, so they always agree, even
		// around midnight.
		Date now = new Date();
		File folder = new File(Configure.ROOT_DIRECTORY + Configure.CRASH_BUG_LOG);
		folder.mkdirs();
		File file = new File(folder, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
		try {
			// Append mode keeps the day's earlier lines.
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.write(new SimpleDateFormat("HH:mm:ss", Locale.US).format(now) + " " + logType + " " + tag
						+ ": " + text + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e(tag, "can't write log " + file, e);
		}
	}
}
