/*
 * Keeps the user's submitted dubbed videos: fetches them from the server for the stored user ID,
 * and keeps a local per-user JSON list. saveVideoData reads the current list through the static
 * getVideoData, puts the new record first, and writes the whole list back. So the file is ordered
 * newest first.
 */
package com.king.sysclearning.dubmatch.model.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.dubmatch.model.Constant;
import com.king.sysclearning.dubmatch.model.DubResultModel;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.net.HttpPostRequest;
import com.king.sysclearning.net.RequestCallback;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DubResultModelImpl implements DubResultModel {

    @Override
    public void saveVideoData(Context context, DubVedioBean dubVedioBean) {
        // getVideoData returns an empty list when there is no cache, so the insert below works on
        // first use.
        List<DubVedioBean> dubVedios = getVideoData(context);
        // Adds at index 0, so the newest video comes first. Saving the same video twice stores two
        // entries.
        dubVedios.add(0, dubVedioBean);
        String s2 = new Gson().toJson(dubVedios);
        // Rewrites the whole file at filesDir/dubMatchVideoListInfo/<userId>.json with the updated
        // list.
        FileOperate.saveJsonData(s2, context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
                + Constant.DUB_MATCH_VIDEO_LIST_INFO_PATH, SharedPreferencesUtils.sharePreGet(context, "UserID") + Constant.JASON_SUFFIX);
    }

    @Override
    public void getSubmitedVideoFromNet(Context context, final RequestCallback requestCallback) {
        JsonObject jsonObject = new JsonObject();
        // This request sends the key "UserID", while the list request sends "UserId".
        jsonObject.addProperty("UserID", SharedPreferencesUtils.sharePreGet(context, "UserID"));

        new HttpPostRequest(Constant.GetUserBookDramaInfo, jsonObject.toString(), true).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // An empty response is reported as "no data". A missing "data" key or
                    // malformed JSON is reported as a parse error.
                    if (!Utils.isNull(responseInfo)) {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        String data = jsonObject.getString("data");
                        requestCallback.onSuccess(data);
                    } else {
                        requestCallback.onFailed("没有请求到数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestCallback.onFailed("数据解析出错");
                }
            }

            @Override
            public void onFailed(String msg) {
                requestCallback.onFailed(msg);
            }
        }).start();
    }

    /**
     * Static, so other classes can read the cached list without a model instance. Missing, empty
     * or empty-array content returns a new empty ArrayList, never null.
     */
    public static List<DubVedioBean> getVideoData(Context context) {
        String s1 = FileOperate.ReadFile(context.getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator + Constant.DUB_MATCH_VIDEO_LIST_INFO_PATH + SharedPreferencesUtils.sharePreGet(context, "UserID") + Constant.JASON_SUFFIX);
        List<DubVedioBean> dubVedios;
        if (s1 == null || s1.equals("")) {
            dubVedios = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            dubVedios = gson.fromJson(s1, new TypeToken<List<DubVedioBean>>() {
            }.getType());
            if (dubVedios == null || dubVedios.size() == 0) {
                dubVedios = new ArrayList<>();
            }
        }
        return dubVedios;
    }
}
