/*
 * Publishes a dubbed video in three chained asynchronous steps: the video file is uploaded to
 * object storage, then its cover image, then a JSON record with the two returned keys and the
 * per-line scores is posted to the server. Each step starts only from the success callback of the
 * step before, and the keys are kept in fields between steps. On server success the item is
 * removed from the local drafts file and the view's uploadSuccess receives the video key; any
 * failure hides the loading message and asks the user to retry. The view must be a
 * RankListVideoDetailActivity, because loading and messages go through casts to it.
 */
package com.king.sysclearning.dub.activity;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.net.HttpPostRequest;
import com.king.sysclearning.net.RequestCallback;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class RankListVideoDetailPresenterImpl implements RankListVideoDetailPresenter {
    private RankListVideoDetailView rankListVideoDetailView;
    /**
     * Storage key from the video upload; it is read when the record is posted and is handed to
     * uploadSuccess.
     */
    private String videoUploadUrl; //视频地址
    /**
     * Storage key from the cover upload, sent as the record's image address.
     */
    private String imgUploadUrl; //视频封面图片地址

    public RankListVideoDetailPresenterImpl(RankListVideoDetailView rankListVideoDetailView) {
        this.rankListVideoDetailView = rankListVideoDetailView;
    }

    @Override
    public void uploadVideo(final Context context, final VoiceItemBean voiceItemBean, final String videoImg) {
        ((RankListVideoDetailActivity) rankListVideoDetailView).showLoading("正在上传...");
        //视频上传
        PutObject obj = new PutObject(context, voiceItemBean.getPlayURL(), new PutObjectCallback() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String playUrlKey) {
                videoUploadUrl = playUrlKey;
                uploadVideoImg(context, voiceItemBean, videoImg);
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(ClientException clientException, ServiceException serviceException, IOException ioException) {
                ((RankListVideoDetailActivity) rankListVideoDetailView).hideLoading();
                ((RankListVideoDetailActivity) rankListVideoDetailView).showMsg("上传失败，请重试");
            }
        });
        // Starts the upload asynchronously; the outcome arrives in the callback above, and
        // progress reports are ignored.
        obj.assyncLocalFile();
    }

    /**
     * 上传视频封面
     */
    private void uploadVideoImg(final Context context, final VoiceItemBean voiceItemBean, String videoImg) {
        PutObject obj = new PutObject(context, videoImg, new PutObjectCallback() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String videoCoverKey) {
                imgUploadUrl = videoCoverKey;
                callbackToBackstage(context, voiceItemBean);
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(ClientException clientException, ServiceException serviceException, IOException ioException) {
                ((RankListVideoDetailActivity) rankListVideoDetailView).hideLoading();
                ((RankListVideoDetailActivity) rankListVideoDetailView).showMsg("上传失败，请重试");
            }
        });
        obj.assyncLocalFile();
    }

    /**
     * 视频上传成功回调到后台
     */
    private void callbackToBackstage(Context context, final VoiceItemBean data) {
        // Builds the server record from the item, the stored user ID and both upload keys.
        VoicePraiseBean voicePraiseBean = new VoicePraiseBean();
        voicePraiseBean.setAppID(Configure.AppID);
        String userID = Utils.sharePreGet(context, "UserID");
        voicePraiseBean.setUserId(userID);
        voicePraiseBean.setBookID(data.getBookID());
        voicePraiseBean.setVersionType(2);
        voicePraiseBean.setVideoID(data.getID());
        voicePraiseBean.setVideoFileId(videoUploadUrl + "");

        ArrayList<VoicePraiseBean.VoiceaAhievementBean> list = new ArrayList<>();

        // The total score sent is the mean of the line scores: 80, 90 and 70 give 240 / 3 = 80.
        float totalScore = 0;
        for (int i = 0; i < data.getChildren().size(); i++) {
            totalScore += data.getChildren().get(i).getScore();
            VoicePraiseBean.VoiceaAhievementBean cAhievementBean = new VoicePraiseBean.VoiceaAhievementBean();
            cAhievementBean.setDialogueScore(data.getChildren().get(i).getScore());
            int num = 0;
            // An empty dialogue number is sent as 0; otherwise the text is parsed as an int.
            if (!Utils.isNull(data.getChildren().get(i).getDialogueNumber())) {
                num = Integer.parseInt(data.getChildren().get(i).getDialogueNumber());
            }
            cAhievementBean.setDialogueNumber(num);
            list.add(cAhievementBean);
        }
        voicePraiseBean.setTotalScore(totalScore / data.getChildren().size());

        voicePraiseBean.setChildren(list);
        voicePraiseBean.setVideoImageAddress(imgUploadUrl);
        voicePraiseBean.setState(1);
        voicePraiseBean.setVideoType(0);
        voicePraiseBean.setVideoNumber(data.getVideoNumber());
        voicePraiseBean.setIsEnableOss(1);

        Gson gson = new Gson();
        String params = gson.toJson(voicePraiseBean);
        HttpPostRequest request = new HttpPostRequest(HttpLoc.HTTP_HEAD + HttpLoc.INSTER, params, true);
        request.setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!Utils.isNull(result)) {
                        JSONObject json = new JSONObject(result);
                        // Success needs a non-empty body whose "Success" field is true; a body
                        // that is not JSON or has no such field throws and is reported as a
                        // failure in the catch.
                        if (json.getBoolean("Success")) {
                            ((RankListVideoDetailActivity) rankListVideoDetailView).hideLoading();
                            ((RankListVideoDetailActivity) rankListVideoDetailView).showMsg("上传成功");
                            //只有上传成功的才从草稿箱内删除
                            pushCache(data);
                            // pushCache starts its file write on its own thread, so the draft may
                            // still be being rewritten when the view starts sharing.
                            rankListVideoDetailView.uploadSuccess(videoUploadUrl);
                        } else {
                            ((RankListVideoDetailActivity) rankListVideoDetailView).hideLoading();
                            ((RankListVideoDetailActivity) rankListVideoDetailView).showMsg("上传失败，请重试");
                        }
                    } else {
                        ((RankListVideoDetailActivity) rankListVideoDetailView).hideLoading();
                        ((RankListVideoDetailActivity) rankListVideoDetailView).showMsg("上传失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((RankListVideoDetailActivity) rankListVideoDetailView).hideLoading();
                    ((RankListVideoDetailActivity) rankListVideoDetailView).showMsg("上传失败，请重试");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ((RankListVideoDetailActivity) rankListVideoDetailView).hideLoading();
                ((RankListVideoDetailActivity) rankListVideoDetailView).showMsg("上传失败，请重试");
            }
        });
        request.start();
    }

    /*
     * 将缓存数据删除一条
     */
    private void pushCache(VoiceItemBean data) {
        final File myjson = new File(Configure.file_dub_drafts);
        ArrayList<VoiceItemBean> beans = getCache();
        if (beans == null || data == null) return;
        for (int i = 0; i < beans.size(); i++) {
            if (data.getID().equals(beans.get(i).getID())) {
                beans.remove(i);
                break;
            }
        }
        // When the last draft is gone, the file is deleted rather than rewritten as an empty list.
        if (beans.size() == 0) {
            FileOperate.deleteFileOrDir(myjson);
            return;
        }
        Gson gson = new Gson();
        final String jsonString = gson.toJson(beans);
        new Thread() {
            @Override
            public void run() {
                BufferedWriter out;
                try {
                    out = new BufferedWriter(new FileWriter(myjson));
                    for (int i = 0; i < jsonString.length(); i++) {
                        out.write(jsonString.charAt(i));

                    }
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Reads the drafts file, joining lines without line breaks, and parses it into items; it
     * returns null if the file is missing or reading fails.
     */
    public ArrayList<VoiceItemBean> getCache() {
        final File myjson = new File(Configure.file_dub_drafts);
        ArrayList<VoiceItemBean> cBeans = null;
        if (myjson != null && myjson.exists()) {
            try {
                InputStream is = new FileInputStream(myjson);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String str = sb.toString();
                br.close();
                isr.close();
                // toString never returns null, so the list is parsed whenever the read succeeded.
                if (str != null) {
                    cBeans = KingSoftParasJson.getListByJson(str, VoiceItemBean.class);
                }
                return cBeans;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cBeans;
    }

}
