package com.king.sysclearning.utils;

import java.io.File;

/**
 * 压缩/解压基类
 */
public abstract class BaseArchiver {

	/** TAG LOG */
	protected String TAG = getClass().getSimpleName();

	/**
	 * 压缩
	 * 
	 * @param srcFileArray
	 *            原始文件/文件夹
	 * @param destFilePath
	 *            压缩文件输出路径
	 */
	abstract public void doArchiver(File[] srcFileArray, String destFilePath);

	/**
	 * 解压
	 * 
	 * @param srcZipFilePath
	 *            压缩文件
	 * @param targetFilePath
	 *            解压文件夹
	 * @param password
	 *            密码
	 * @param charsetName
	 *            编码
	 * @param ArchiverL
	 *            回调
	 */
	abstract public void doUnArchiver(String srcZipFilePath, String targetFilePath, String password, String charsetName, IArchiverListener ArchiverL);

	/**
	 * 压缩解压回调类
	 */
	public interface IArchiverListener {

		public void onStartArchiver();

		/**
		 * Reports how much of total has been processed so far.
		 */
		public void onProgressArchiver(int progress, int total);

		/**
		 * The checker threads store rootPath as the unzipped name and report success from this
		 * call.
		 */
		public void onEndArchiver(String rootPath);

	}

}
