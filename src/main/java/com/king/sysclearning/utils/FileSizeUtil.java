package com.king.sysclearning.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件大小: the size of a file or folder in the unit asked for.
 */
public class FileSizeUtil {

	/**
	 * @param sizeType 1 bytes, 2 KB, 3 MB, 4 GB
	 * @return the size in that unit to two decimals; 0 for a path that does not exist
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		double size = getSize(new File(filePath));
		for (int i = 1; i < sizeType; i++) {
			size /= 1024;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
