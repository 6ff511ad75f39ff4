/*
 * Declares the model for the dubbing video list: fetch it from the server through a callback,
 * cache it per user, and read that cache back.
 */
package com.king.sysclearning.dubmatch.model;

import android.content.Context;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.net.RequestCallback;

import java.util.List;

public interface DubListModel {

    /**
     * 从网络获取配音列表数据
     * @param context
     * @param requestCallback
     */
    public void getDubListFromNet(Context context, RequestCallback requestCallback);

    /**
     * Writes the given list to the per-user local cache file.
     */
    public void saveDubListFromLocal(Context context, List<DubVedioBean> list);

    /**
     * Reads the per-user cache back into beans.
     */
    public List<DubVedioBean> getVideoDataLocal(Context context);
}
