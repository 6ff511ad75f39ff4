/*
 * Same check-and-extract thread as for large modules, but for an ordinary module whose target
 * folder also includes the first and second title IDs. run() verifies the zip's MD5, requires free
 * space above three times the zip size, extracts it and reports to the Handler through one
 * Message. Nothing is written to the log file.
 */
package com.valrelio.sysclearning.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.valrelio.sysclearning.bean.ModularInforRenJiao;

import java.io.File;
import java.io.IOException;

public class Check_UnZipRenJiao extends Thread
{
	private ModularInforRenJiao info;
	private Handler handler;
	private String unzipTo;

	public Check_UnZipRenJiao(ModularInforRenJiao info, Handler handler,
			String unzipTo) throws IOException
	{
		this.info = info;
		this.handler = handler;
		this.unzipTo = unzipTo;

	}

	@Override
	public void run()
	{
		Message msg = new Message();
		final File file = new File(info.getZipPath());
		try
		{
			String fileMd5 = UtilsRenJiao.getFileMD5String(file);
			Log.e("信息中的md5: ",info.getMD5());
			Log.e("从文件得到的md5: ",String.valueOf(fileMd5));
			// A null digest counts as a mismatch, and case is ignored in the comparison.
			boolean resultMd5 = fileMd5 != null && fileMd5.equalsIgnoreCase(info.getMD5());
			if (resultMd5)
			{
				// A 100 MB zip needs more than 300 MB free under ROOT_DIRECTORY. Otherwise the
				// message carries no arg1, and the zip stays on disk.
				if (file.length() * 3 > getAvaliableBytes())
				{
					msg.what = 1048600;
					msg.obj = info;
					handler.sendMessage(msg);
				}
				else
				{
					
					// The nesting is book, first title, second title, module. IDs 5, 1, 2 and 9
					// give folder_Res + "5/1/2/9/" on Android.
					String unrarPath=ConfigureRenJiao.folder_Res + info.getBookID()+ File.separator+info.getFirstTitleID()+File.separator+info.getSecondTitleID()+File.separator+info.getModuleID()+File.separator;
					new ZipArchiverRenJiao().doUnArchiver(info.getZipPath(), unrarPath, null,"UTF-8",
							new BaseArchiverRenJiao.IArchiverListener() {
								@Override
								public void onStartArchiver() {
									
								}
								
								@Override
								public void onProgressArchiver(int current, int total) {
									
								}
								
								@Override
								public void onEndArchiver(String unArchiverPath) {
									// The extracted path is set on info before the message is
									// sent, so the Handler sees it in msg.obj.
									info.setUnzipFileName(unArchiverPath);
									Log.e("解压","unZipFileName: "+unArchiverPath);
									msg.what = 1048598;
									msg.arg1 = 1;
									msg.obj = info;
									handler.sendMessage(msg);
									deletZipFile(file);
								}
							});
				}

			}
			else
			{
				// arg1 is 1 after extraction, 0 for an MD5 mismatch and -1 for an exception, all
				// under the same what.
				msg.what = 1048598;
				msg.arg1 = 0;
				msg.obj = info;
				handler.sendMessage(msg);
				deletZipFile(file);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			msg.what = 1048598;
			msg.arg1 = -1;
			msg.obj = info;
			handler.sendMessage(msg);
			// The zip is deleted after any exception, so a retry has to download it again.
			deletZipFile(file);
		}
	}

	private boolean deletZipFile(File file)
	{
		// The rename frees the original name at once; a failed delete is tried once more.
		File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(to);
		if (to.exists() && to.delete() == false)
		{
			to.delete();
		}
		return true;
	}

	@SuppressLint("NewApi")
	private long getAvaliableBytes()
	{
		StatFs sFs = new StatFs(ConfigureRenJiao.ROOT_DIRECTORY);
		long availableBolocks, blockSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			availableBolocks = sFs.getAvailableBlocksLong();
			blockSize = sFs.getBlockSizeLong();
		}
		else
		{
			availableBolocks = sFs.getAvailableBlocks();
			blockSize = sFs.getBlockSize();
		}

		return availableBolocks * blockSize;
	}
}
