/*
 * Background thread that checks a downloaded large-module zip against its expected MD5, checks
 * free storage, then extracts the zip under the book and module folder and reports the outcome to
 * a Handler. run() builds one Message and sends it on one of four paths: too little space, MD5
 * mismatch, an exception, or the end-of-extraction callback. Every path except too little space
 * also deletes the zip. The space, mismatch and exception paths also write logText to the log
 * file.
 */
package com.valrelio.sysclearning.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.valrelio.sysclearning.bean.LargeModularInfoRenJiao;

import java.io.File;
import java.io.IOException;

public class CheckUnZipLargeRenJiao extends Thread {
    private LargeModularInfoRenJiao largeInfo;
    private Handler handler;
    private String unzipTo;
    /**
     * Collects both MD5 values and then the failure reason. It is not written on success.
     */
    private String logText;

    public CheckUnZipLargeRenJiao(LargeModularInfoRenJiao largeInfo, Handler handler,
                             String unzipTo) throws IOException {
        this.largeInfo = largeInfo;
        this.handler = handler;
        this.unzipTo = unzipTo;

    }

    @Override
    public void run() {
        // One Message serves every outcome, including the one sent from the extraction callback,
        // so each path sends it only once.
        Message msg = new Message();
        final File file = new File(largeInfo.getZipPath());

        try {
            String fileMd5 = UtilsRenJiao.getFileMD5String(file);
            Log.e("信息中的md5: ",largeInfo.getMD5());
            Log.e("从文件得到的md5: ",String.valueOf(fileMd5));
            logText = "后台获取的md5: "+largeInfo.getMD5()+"\n从文件得到的md5: "+ fileMd5+"\n";
            // A null digest from the file counts as a mismatch, and hex case is ignored, so "AB12"
            // matches "ab12".
            boolean resultMd5 = fileMd5 != null && fileMd5.equalsIgnoreCase(largeInfo.getMD5());
            if (resultMd5) {
                // Free space must exceed three times the zip size: a 200 MB zip fails here unless
                // more than 600 MB is free. This path keeps the zip and sets no arg1.
                if (file.length() * 3 > getAvaliableBytes()) {
                    msg.what = 1048600;
                    msg.obj = largeInfo;
                    handler.sendMessage(msg);
                    logText += "剩余空间不足压缩文件3倍，视为空间不足";
                    LogUtilRenJiao.writeLogtoFile("Debug", "CheckUnZipLarge", logText);
                } else {

                    // The target is folder_Res, then bookID, then moduleID, each followed by a
                    // separator. Book 12 and module 3 give folder_Res + "12/3/" on Android.
                    String unrarPath=ConfigureRenJiao.folder_Res + largeInfo.getBookID()+ File.separator+largeInfo.getModuleID()+File.separator;
                    new ZipArchiverRenJiao().doUnArchiver(largeInfo.getZipPath(), unrarPath, null,"UTF-8",
                            new BaseArchiverRenJiao.IArchiverListener() {
                                @Override
                                public void onStartArchiver() {

                                }

                                @Override
                                public void onProgressArchiver(int current, int total) {

                                }

                                @Override
                                public void onEndArchiver(String unArchiverPath) {
                                    // The extracted path is stored on largeInfo before sending, so
                                    // the Handler finds it through msg.obj.
                                    largeInfo.setUnzipFileName(unArchiverPath);
                                    Log.e("解压","unZipFileName: "+unArchiverPath);
                                    msg.what = 1048598;
                                    msg.arg1 = 1;
                                    msg.obj = largeInfo;
                                    handler.sendMessage(msg);
                                    deletZipFile(file);
                                }
                            });
                }
            } else {
                // arg1 separates the outcomes that share this what: 1 means extracted, 0 means MD5
                // mismatch and -1 means exception.
                msg.what = 1048598;
                msg.arg1 = 0;
                msg.obj = largeInfo;
                handler.sendMessage(msg);
                deletZipFile(file);
                logText += "MD5校验失败!";
                LogUtilRenJiao.writeLogtoFile("Debug", "CheckUnZipLarge", logText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 1048598;
            msg.arg1 = -1;
            msg.obj = largeInfo;
            handler.sendMessage(msg);
            deletZipFile(file);
            logText += "解压出错!\n"+e.getCause()+"\n"+e.getMessage();
            LogUtilRenJiao.writeLogtoFile("Debug", "CheckUnZipLarge", logText);
        }
    }
    /**
     * Renames to the path plus the current millis before deleting, which frees the original name
     * at once. A failed delete is tried once more. Always returns true.
     */
    private boolean deletZipFile(File file) {
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(to);
        if (to.exists() && !to.delete()) {
            to.delete();
        }
        return true;
    }

    @SuppressLint("NewApi")
    private long getAvaliableBytes() {
        StatFs sFs = new StatFs(ConfigureRenJiao.ROOT_DIRECTORY);
        long availableBolocks, blockSize;
        // The long getters exist from API 18. The older int getters are widened when assigned, so
        // the product below is computed in long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBolocks = sFs.getAvailableBlocksLong();
            blockSize = sFs.getBlockSizeLong();
        } else {
            availableBolocks = sFs.getAvailableBlocks();
            blockSize = sFs.getBlockSize();
        }

        // For example, 250000 available blocks of 4096 bytes give 1,024,000,000 bytes.
        return availableBolocks * blockSize;
    }
}
