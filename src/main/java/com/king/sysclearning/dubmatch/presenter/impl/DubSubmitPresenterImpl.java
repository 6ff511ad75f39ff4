/*
 * Prepares the submit screen and uploads the best dubbing video. getVideoDatas first requests the
 * activity end date. Whatever that request returns, it then loads the locally stored videos, moves
 * the highest scorer to the front and hands the best video, the list and the end date to the view.
 * submitBest uploads the composed video file. Only after the upload succeeds does insertVideoInfo
 * post the video's details with the returned file ID and report back whether all submissions are
 * done. The view must be a DubSubmitFragment for the loading and message calls.
 */
package com.king.sysclearning.dubmatch.presenter.impl;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.impl.DubResultModelImpl;
import com.king.sysclearning.dubmatch.presenter.DubSubmitPresenter;
import com.king.sysclearning.dubmatch.view.DubSubmitView;
import com.king.sysclearning.dubmatch.view.impl.DubSubmitFragment;
import com.king.sysclearning.net.HttpPostRequest;
import com.king.sysclearning.net.RequestCallback;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class DubSubmitPresenterImpl implements DubSubmitPresenter {

    private DubSubmitView dubSubmitView;

    public DubSubmitPresenterImpl(DubSubmitView dubSubmitView) {
        this.dubSubmitView = dubSubmitView;
    }

    @Override
    public void getVideoDatas(final Context context) {
        getEndTime(context);
    }

    /**
     * 获取活动截止日期
     * @param context
     */
    private void getEndTime(final Context context) {
        ((DubSubmitFragment)dubSubmitView).showLoading("请稍候...");
        // POST with no body. The end date is cached under the preference key DubMatchEndDate,
        // which the fallback paths below read when no fresh date is available.
        new HttpPostRequest("http://dub.example/InterestDubbingGameWeb/api/InterestDubbingGameMatchApi/SetActiveTime", null ,true).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Three cases use the cached date instead: an empty response, any exception in
                    // this branch (such as a missing data field or malformed JSON), and request
                    // failure. So the list is loaded after the request in each of its outcomes.
                    if (!Utils.isNull(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        String endDate = jsonObject.getString("data");
                        SharedPreferencesUtils.sharePreSave(context, "DubMatchEndDate", endDate);
                        getVideoDataFromLocal(context, endDate);
                    } else {
                        String endDate = SharedPreferencesUtils.sharePreGet(context, "DubMatchEndDate");
                        getVideoDataFromLocal(context, endDate);
                    }

                    ((DubSubmitFragment)dubSubmitView).hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    String endDate = SharedPreferencesUtils.sharePreGet(context, "DubMatchEndDate");
                    getVideoDataFromLocal(context, endDate);
                    ((DubSubmitFragment)dubSubmitView).hideLoading();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                String endDate = SharedPreferencesUtils.sharePreGet(context, "DubMatchEndDate");
                getVideoDataFromLocal(context, endDate);
                ((DubSubmitFragment)dubSubmitView).hideLoading();
            }
        }).start();
    }

    /**
     * 从本地加载视频数据
     */
    private void getVideoDataFromLocal(Context context, String endDate) {
        // 获取最高得分视频数据
        List<DubVedioBean> videoDatas = DubResultModelImpl.getVideoData(context);
        DubVedioBean bestData = null;
        // Strict greater-than keeps the earliest video when scores tie.
        for (DubVedioBean data : videoDatas) {
            if (bestData==null) {
                bestData = data;
            } else if (data.getScore()>bestData.getScore()) {
                // 取出最高得分视频
                bestData = data;
            }
        }
        // remove takes out the first element equal to bestData before it is reinserted at index 0,
        // so the best video appears once, at the front; scores 60, 90, 75 become 90, 60, 75. An
        // empty list leaves bestData null, and the view receives null as the best video.
        if (bestData!=null) {
            // 将最好视频从数据列表中移出
            videoDatas.remove(bestData);
            // 将最好视频提前到第一个
            videoDatas.add(0, bestData);
        }

        // 在View上显示最高得分视频
        dubSubmitView.initWidgetWithData(bestData, videoDatas, endDate);
    }

    /**
     * 上传配音
     * @param context
     */
    @Override
    public void submitBest(final Context context, final DubVedioBean bestData) {
        ((DubSubmitFragment)dubSubmitView).showLoading("正在上传...");
        // 上传视频
        new PutObject(context, bestData.getComposeVideo(), new PutObjectCallback() {
            // The file ID returned by the upload becomes DubbingFilePath in the record posted
            // next. The loading indicator stays up until that second request finishes.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String fileId) {
                // 上传成功
                insertVideoInfo(context, bestData, fileId);
            }

            // Upload progress is not reported to the view.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            // Any upload failure, whether client, service or I/O, ends the flow here without
            // posting the record.
            @Override
            public void onFailure(ClientException clientExcepion, ServiceException serviceException, IOException ioException) {
                ((DubSubmitFragment)dubSubmitView).hideLoading();
                // 上传失败
                ((DubSubmitFragment)dubSubmitView).showMsg("上传失败，请重试");
            }
        }).assyncLocalFile();
    }

    /**
     * 将视频信息提交到服务器
     * @param context
     * @param videoFileID
     */
    private void  insertVideoInfo(Context context, DubVedioBean bestData, String videoFileID) {
        // The request body is a JSON object holding the user ID from preferences, the video's
        // title, the uploaded file ID, its averaged score, a Type fixed to the string 0 and the
        // video's ID.
        JsonObject data = new JsonObject();
        data.addProperty("UserId", SharedPreferencesUtils.sharePreGet(context, "UserID"));
        data.addProperty("DubbingTitle", bestData.getVideoTitle());
        data.addProperty("DubbingFilePath", videoFileID);
        data.addProperty("DubbingScore", bestData.getScore());
        data.addProperty("Type", "0");
        data.addProperty("VideoID", bestData.getID());

        new HttpPostRequest("http://dub.example/InterestDubbingGameWeb/api/InterestDubbingGameMatchApi/InsertUserContentsRecord", data.toString(), true).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty response leaves the flag false but still counts as success. A missing
                // or unreadable data field throws and is shown as an upload failure.
                boolean isAllSubmited = false;
                try {
                    if (!Utils.isNull(response)) { // 返回的 data 字段代表是否全部提交完成
                        JSONObject jobJson = new JSONObject(response);
                        isAllSubmited = jobJson.getBoolean("data");
                    }
                    ((DubSubmitFragment)dubSubmitView).hideLoading();
                    dubSubmitView.doSthAfterSubmit(isAllSubmited);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DubSubmitFragment)dubSubmitView).hideLoading();
                    ((DubSubmitFragment)dubSubmitView).showMsg("上传失败，请重试");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ((DubSubmitFragment)dubSubmitView).hideLoading();
                ((DubSubmitFragment)dubSubmitView).showMsg("上传失败，请重试");
            }
        }).start();
    }

}
