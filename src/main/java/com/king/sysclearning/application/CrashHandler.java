package com.king.sysclearning.application;

import android.content.Context;
import android.util.Log;

import com.king.sysclearning.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃日志: writes an uncaught exception to the local log (LogUtil), then hands it on to the
 * handler that was there before, which ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("CrashHandler", "uncaught in " + thread.getName(), ex);
		LogUtil.writeLogtoFile("Crash", thread.getName(), trace.toString());
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
