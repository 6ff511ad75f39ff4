/*
 * Background thread that checks a downloaded module archive against its expected MD5, checks free
 * storage, extracts the archive into a folder keyed by book and module IDs, and reports the
 * outcome to a Handler. The caller must start() it after construction. run() fills one Message
 * with code 1048600 when space is short, or with 1048598 and arg1 set to 1 for a finished
 * extraction, 0 for a hash mismatch and -1 for any exception. It also builds a text record of both
 * hashes and the outcome, which LogUtil writes on each failing path.
 */
package com.king.sysclearning.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.king.sysclearning.bean.LargeModularInfo;

import java.io.File;
import java.io.IOException;

/**大文件校验MD5与解压
 */
public class CheckUnZipLarge extends Thread {
    private LargeModularInfo largeInfo;                                    // 正在验证md5和解压的信息
    private Handler handler;                                            // 结果处理器
    private String unzipTo;                                                // 压缩包解压到的地址
    private String logText;                                                // 处理结果的描述，用于写到日志

    /**
     *
     * @param info
     *            正在进行的下载的信息
     * @param handler
     *            处理结果
     * @param unzipTo
     *            压缩包要解压的文件夹
     * @throws IOException
     */
    public CheckUnZipLarge(LargeModularInfo info, Handler handler,
                           String unzipTo) throws IOException {
        this.largeInfo = info;
        this.handler = handler;
        this.unzipTo = unzipTo;
    }

    @Override
    public void run() {
        // The same Message serves every path; the success path fills it later, inside the archiver
        // callback.
        Message msg = new Message();
        File file = new File(largeInfo.getZipPath());
        try {
            Log.e("信息中的md5: ",largeInfo.getMD5());
            Log.e("从文件得到的md5: ",Utils.getFileMD5String(file));
            logText = "后台获取的md5: "+largeInfo.getMD5()+"\n从文件得到的md5: "+Utils.getFileMD5String(file)+"\n";
            boolean resultMd5 = Utils.checkMd5(largeInfo.getMD5(),
                    Utils.getFileMD5String(file));
            if (resultMd5) {// MD5效验成功的话
                // Extraction needs free space of at least three times the zip size. For a 200 MB
                // zip, 500 MB free fails (600 > 500) and exactly 600 MB passes. The zip is kept on
                // this path.
                if (file.length() * 3 > getAvaliableBytes()) {// 要求剩余空间大于等于的压缩包的3倍，才会用来解压
                    msg.what = 1048600;
                    msg.obj =largeInfo;
                    handler.sendMessage(msg);
                    logText = logText +"剩余空间不足压缩文件3倍，视为空间不足";
                    LogUtil.writeLogtoFile("Debug", "CheckUnZipLarge", logText);
                } else {
                    // folder_Res is joined with no separator, so it must already end with one; the
                    // resulting path ends with a separator too.
                    String unrarPath = Configure.folder_Res
                            +  largeInfo.getBookID()
                            + File.separator +largeInfo.getModuleID()
                            + File.separator;
                    // The archive is opened with no password, and entry names are decoded as
                    // UTF-8.
                    new ZipArchiver().doUnArchiver(largeInfo.getZipPath(),
                            unrarPath, null, "UTF-8",
                            new BaseArchiver.IArchiverListener() {

                                @Override
                                public void onStartArchiver() {
                                }

                                @Override
                                public void onProgressArchiver(int progress, int total) {
                                }

                                @Override
                                public void onEndArchiver(String unArchiverPath) {
                                    largeInfo.setUnzipFileName(unArchiverPath);
                                    Log.e("解压", "unZipFileName: "
                                            + unArchiverPath);
                                    msg.what = 1048598;
                                    msg.arg1 = 1;
                                    msg.obj = largeInfo;
                                    handler.sendMessage(msg);
                                    // The zip is deleted only after the success message has been
                                    // sent.
                                    deletZipFile(file);
                                }
                            });
                }
            } else {// MD5校验失败
                msg.what = 1048598;
                msg.arg1 = 0;
                msg.obj = largeInfo;
                handler.sendMessage(msg);
                deletZipFile(file);
                logText = logText+"MD5校验失败!";
                LogUtil.writeLogtoFile("Debug", "CheckUnZipLarge", logText);
            }

        } catch (Exception e) {// 解压出错
            // Any exception from hashing, the space check or starting extraction ends up here and
            // is reported as arg1 -1, with its cause and message added to the log text.
            e.printStackTrace();
            msg.what = 1048598;
            msg.arg1 = -1;
            msg.obj = largeInfo;
            handler.sendMessage(msg);
            deletZipFile(file);
            logText = logText+"解压出错!\n"+e.getCause()+"\n"+e.getMessage();
            LogUtil.writeLogtoFile("Debug", "CheckUnZipLarge", logText);
        }
    }

    /**
     * Renames the zip to its path plus the current time in milliseconds, then deletes the renamed
     * file, trying once more if the first delete fails. If the rename fails, the renamed file does
     * not exist and nothing is removed. The result is true in every case.
     */
    private boolean deletZipFile(File file) {
        File tempFile = new File(file.getAbsolutePath()
                + System.currentTimeMillis());
        file.renameTo(tempFile);
        if (tempFile.exists() && !tempFile.delete()) {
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
        // Free blocks times block size, computed in long; for example, 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000, which is past the int range. The int getters are used only
        // below API 18.
        return availableBolocks * blockSize;
    }

}
