/*
 * Makes sure a dubbing video's complete video and background audio are on local storage before the
 * dubbing screen starts. If either file is missing, it shows a loading message and downloads both,
 * one after another, with xUtils. Each success callback starts the next download. When the last
 * one finishes, it hides the loading message and calls initAfterLoadResource on the view. The view
 * passed in must be a DubProcessFragment, because the loading and message calls cast to it.
 */
package com.king.sysclearning.dubmatch.model.impl;

import android.content.Context;
import android.util.Log;

import com.king.sysclearning.dubmatch.model.Constant;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.presenter.DubProcessPresenter;
import com.king.sysclearning.dubmatch.view.DubProcessView;
import com.king.sysclearning.dubmatch.view.impl.DubProcessFragment;
import com.king.sysclearning.utils.FileOperate;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DubProcessPresenterImpl implements DubProcessPresenter {
    /**
     * Index of the URL currently downloading. The callbacks share it, and getVideoResource resets
     * it to 0 before each new download run.
     */
    private int downloadNum = 0;

    private DubProcessView dubProcessView;

    public DubProcessPresenterImpl(DubProcessView dubProcessView) {
        this.dubProcessView = dubProcessView;
    }

    @Override
    public void getVideoResource(Context context, final DubVedioBean data) {
        // Local paths are folder_Root + video ID + separator + the last URL segment, so
        // ".../clips/a.mp4" for video 12 maps to folder_Root + "12/a.mp4".
        List<String> localUrls = new ArrayList<>();
        String[] strs1 = data.getCompleteVideo().split("/");
        String[] strs2 = data.getBackgroundAudio().split("/");
        localUrls.add(Constant.folder_Root + data.getID() + File.separator + strs1[strs1.length - 1]);
        localUrls.add(Constant.folder_Root + data.getID() + File.separator + strs2[strs2.length - 1]);

        // If either file is missing, both are downloaded again, not only the missing one.
        boolean checkFile = true;
        for (String localUrl : localUrls) {
            File file = new File(localUrl);
            if (!file.exists()) {
                checkFile = false;
            }
        }
        if (!checkFile) {
            ((DubProcessFragment) dubProcessView).showLoading("正在加载视频数据...");
            downloadNum = 0;
            List<String> urls = new ArrayList<>();
            urls.add(data.getCompleteVideo());
            urls.add(data.getBackgroundAudio());

            download(urls, data);
        } else {
            dubProcessView.initAfterLoadResource();
        }
    }

    private void download(final List<String> urls, final DubVedioBean data) {
        //手机可用空间
        long availableBytes = FileOperate.getAvaliableBytes() / 2;

        // The target folder is created first so the download can write its file there.
        String targetPath = Constant.folder_Root + data.getID();
        FileOperate.createFileDirectory(targetPath);

        if (urls != null && urls.size() > 0) {
            // Picks the file for this step: index 0 is the complete video and index 1 the
            // background audio.
            String url = urls.get(downloadNum);
            final String[] strs = url.split("/");
            try {
                url = URLEncoder.encode(url, "utf-8");
                url = url.replaceAll("\\+", "%20")
                        .replaceAll("%3A", ":").replaceAll("%2F", "/");

                //文件存储的本地路径
                final String targetResPath = targetPath + File.separator + strs[strs.length - 1];

                RequestParams params = new RequestParams(url);
                // 设置断点续传
                params.setAutoResume(true);
                // Keeps the exact target name, so the existence check in getVideoResource can find
                // the file later.
                params.setAutoRename(false);
                params.setSaveFilePath(targetResPath);

                params.setCancelFast(true);
                x.http().get(params,
                        new Callback.ProgressCallback<File>() {
                            /**
                             * 回调请求异常信息
                             */
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On error, downloadNum is not advanced and no further file is
                                // requested; the user only sees the error message.
                                Log.d("onError", "onError---->" + ex.getMessage());
                                ((DubProcessFragment) dubProcessView).hideLoading();
                                ((DubProcessFragment) dubProcessView).showMsg("数据加载出错");
                            }

                            /**
                             * 返却下载进度信息
                             */
                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {
                            }

                            /**
                             * 回调请求成功信息
                             */
                            @Override
                            public void onSuccess(File result) {
                                Log.d("onSuccess", "onSuccess---->" + result.getAbsolutePath());
                                // Advances to the next URL. After the second success, downloadNum
                                // equals urls.size(), 2, so the view is initialized.
                                downloadNum++;
                                if (downloadNum >= urls.size()) {
                                    ((DubProcessFragment) dubProcessView).hideLoading();
                                    dubProcessView.initAfterLoadResource();
                                } else {
                                    download(urls, data);
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                // A cancelled download is reported to the user the same way as an
                                // error.
                                Log.d("onCancelled", "onCancelled---->");
                                ((DubProcessFragment) dubProcessView).hideLoading();
                                ((DubProcessFragment) dubProcessView).showMsg("数据加载出错");
                            }

                            @Override
                            public void onWaiting() {
                                Log.d("onWaiting", "onWaiting");
                            }

                            @Override
                            public void onStarted() {
                                Log.d("onStarted", "onStarted");
                            }

                            @Override
                            public void onFinished() {
                                Log.d("onFinished", "onFinished");
                            }
                        });
            } catch (Exception e) {
                // Exceptions raised while building or starting the request are only printed, and
                // no view callback runs.
                e.printStackTrace();
            }
        }
    }
}
