/*
 * Background thread that runs the same check-then-extract flow for a regular module archive: it
 * verifies the MD5, requires free space, unzips, reports to a Handler through one Message and
 * deletes the zip. It differs only in the extraction folder, which nests the first and second
 * title IDs between the book and module IDs, and in writing nothing to the log file. The message
 * codes are the same: 1048600 for low space, and 1048598 with arg1 set to 1, 0 or -1 for success,
 * hash mismatch or exception.
 */
package com.king.sysclearning.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.king.sysclearning.bean.ModularInfor;

import java.io.File;
import java.io.IOException;

public class Check_UnZip extends Thread{
	private ModularInfor info;      //正在验证md5和解压的信息
	private Handler handler;      //结果处理器
	private String unzipTo;       //压缩包解压到的地址
	/**
	 * 
	 * @param info 正在进行的下载的信息
	 * @param handler  处理结果
	 * @param unzipTo    压缩包要解压的文件夹
	 * @throws IOException 
	 */
	public Check_UnZip(ModularInfor info,Handler handler,String unzipTo) throws IOException{	
		this.info = info;
		this.handler = handler;
		this.unzipTo = unzipTo;
	}
	
	@Override
	public void run(){
		Message msg = new Message();
		File file = new File(info.getZipPath());
		try {
			Log.e("信息中的md5: ",info.getMD5());
			Log.e("从文件得到的md5: ",Utils.getFileMD5String(file));
			boolean resultMd5 = Utils.checkMd5(info.getMD5(),
					Utils.getFileMD5String(file));
			if (resultMd5) {// MD5效验成功的话
				
				
				// The threshold is the same: a 100 MB zip needs at least 300 MB free, and the zip
				// stays in place when that space is lacking.
				if (file.length() * 3 > getAvaliableBytes()) {//要求剩余空间大于等于的压缩包的3倍，才会用来解压
					msg.what = 1048600;
					msg.obj = info;
					handler.sendMessage(msg);
				} else {
					// For book B, titles T1 and T2 and module M, this gives folder_Res +
					// B/T1/T2/M/.
					String unrarPath = Configure.folder_Res +  info.getBookID()
							+ File.separator + info.getFirstTitleID()
							+ File.separator + info.getSecondTitleID()
							+ File.separator + info.getModuleID()
							+ File.separator;
					new ZipArchiver().doUnArchiver(info.getZipPath(), unrarPath, null, "UTF-8",
							new BaseArchiver.IArchiverListener() {
								
								@Override
								public void onStartArchiver() {
								}
								
								@Override
								public void onProgressArchiver(int progress, int total) {
								}
								
								@Override
								public void onEndArchiver(String unArchiverPath) {
									info.setUnzipFileName(unArchiverPath);
									Log.e("解压", "unZipFileName: "+unArchiverPath);
									msg.what = 1048598;
									msg.arg1 = 1;
									msg.obj = info;
									handler.sendMessage(msg);
									deletZipFile(file);
								}
							});
				}
			} else {// MD5校验失败
				msg.what = 1048598;
				msg.arg1 = 0;
				msg.obj = info;
				handler.sendMessage(msg);
				deletZipFile(file);
			}

		} catch (Exception e) {// 解压出错
			e.printStackTrace();
			msg.what = 1048598;
			msg.arg1 = -1;
			msg.obj = info;
			handler.sendMessage(msg);
			deletZipFile(file);
		}
	}
	
	/**
	 * Same rename-then-delete routine; its result is always true and no caller reads it.
	 */
	private boolean deletZipFile(File file){
		File tempFile = new File(file.getAbsolutePath()
				+ System.currentTimeMillis());
		file.renameTo(tempFile);
		if(tempFile.exists() && !tempFile.delete()){
			tempFile.delete();
		}
		return true;
	}
	@SuppressLint("NewApi")
	private long getAvaliableBytes() {
		StatFs sFs = new StatFs(Configure.ROOT_DIRECTORY);// 根目录
		long availableBolocks;
		long blockSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBolocks = sFs.getAvailableBlocksLong();
			blockSize = sFs.getBlockSizeLong();
		} else {
			availableBolocks = sFs.getAvailableBlocks();
			blockSize = sFs.getBlockSize();
		}
		return availableBolocks * blockSize;
	}

}
