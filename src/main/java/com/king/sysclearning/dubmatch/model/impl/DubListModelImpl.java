/*
 * Carries the video-list model. getDubListFromNet posts the stored user ID to the list endpoint
 * and hands the raw "data" string of the response to the caller's callback. The two cache methods
 * write and read a Gson-serialized list in a per-user file under the app's files directory. The
 * static helpers count remaining dubs per user in shared preferences: the count starts at six and
 * drops by one per saved dub, never going below zero.
 */
package com.king.sysclearning.dubmatch.model.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.dubmatch.model.Constant;
import com.king.sysclearning.dubmatch.model.DubListModel;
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

public class DubListModelImpl implements DubListModel {
    @Override
    public void getDubListFromNet(Context context, final RequestCallback requestCallback) {
        JsonObject json = new JsonObject();
        // The request key is "UserId", while the preference is read under "UserID".
        json.addProperty("UserId", SharedPreferencesUtils.sharePreGet(context, "UserID"));

        new HttpPostRequest(Constant.GetBookDramatList, json.toString(), true).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // Only the "data" member is passed on, as a string, and the caller parses it.
                    // A missing "data" key makes getString throw, which is reported as a parse
                    // error.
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
                // Network failures are forwarded with their message unchanged.
                requestCallback.onFailed(msg);
            }
        }).start();
    }

    @Override
    public void saveDubListFromLocal(Context context, List<DubVedioBean> list) {
        // A null or empty list writes nothing, so any earlier cache for this user stays on disk.
        if (list != null && list.size() > 0) {
            String jsonData = new Gson().toJson(list);
            // The file path is filesDir/videoListInfo/<userId>.json, the same one
            // getVideoDataLocal reads.
            FileOperate.saveJsonData(jsonData, context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + Constant.VIDEO_LIST_INFO_PATH, SharedPreferencesUtils.sharePreGet(context, "UserID") + Constant.JASON_SUFFIX);
        }
    }

    @Override
    public List<DubVedioBean> getVideoDataLocal(Context context) {
        String strdubVedios = FileOperate.ReadFile(context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator +
                Constant.VIDEO_LIST_INFO_PATH + SharedPreferencesUtils.sharePreGet(context, "UserID") + Constant.JASON_SUFFIX);
        List<DubVedioBean> dubVedios;
        // A missing or empty file, or JSON that yields null or no items, gives an empty ArrayList,
        // so callers never receive null.
        if (strdubVedios == null || strdubVedios.equals("")) {
            dubVedios = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            dubVedios = gson.fromJson(strdubVedios, new TypeToken<List<DubVedioBean>>() {
            }.getType());
            if (dubVedios == null || dubVedios.size() == 0) {
                dubVedios = new ArrayList<>();
            }
        }
        return dubVedios;
    }

    /**
     * 获取剩余的配音次数
     */
    public static int getRemainDubTimes(Context context) {
        //按userId区分保存各账号的配音次数
        String userId = SharedPreferencesUtils.sharePreGet(context, "UserID");
        // Keyed as userId + "RemainDubTimes", so each account has its own count. The default 6
        // applies until the first save and equals DUB_TIMES.
        int remainTimes = SharedPreferencesUtils.sharePreGetInteger(context, userId + Constant.remainDubTimes, 6);

        return remainTimes;
    }

    /**
     * 保存剩余的配音次数
     */
    public static void saveRemainDubTimes(Context context) {
        String userId = SharedPreferencesUtils.sharePreGet(context, "UserID");
        int remainTimes = SharedPreferencesUtils.sharePreGetInteger(context, userId + Constant.remainDubTimes, 6);
        // Decrements but floors at zero: 6 becomes 5, 1 becomes 0, and 0 stays 0.
        if (remainTimes - 1 > 0) {
            remainTimes--;
        } else {
            remainTimes = 0;
        }

        SharedPreferencesUtils.sharePreSaveInteger(context, userId + Constant.remainDubTimes, remainTimes);
    }

}
