/*
 * Reads two device facts: the OS release string cut to at most three characters, and the per-app
 * heap limit in bytes.
 */
package com.zalrino.sunnytask.utils;

import android.app.ActivityManager;
import android.os.Build;

import com.king.sysclearning.application.SysApplication;

public class SystemUtils {
    /**
	 * 获取系统版本号
	 */
    public static String getSystemVersion() {
    	String release = Build.VERSION.RELEASE;
    	// For example, "4.4.2" becomes "4.4", while "9" stays "9" because min limits the cut to
    	// the string's length.
    	String systemVersion = release.substring(0, Math.min(3, release.length()));
    	return systemVersion;
    }
    public static long getOneAppMaxMemory() {    	
		SysApplication context = SysApplication.getInstance();		
		if (context == null) {			
			return -1;	
			}		
		ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);	
		int memoryClass = am.getMemoryClass();		
		// memoryClass is in megabytes; 256, for example, gives 268435456 bytes. The result is -1
		// when there is no application instance.
		return memoryClass * 1024 * 1024;
	}
}
