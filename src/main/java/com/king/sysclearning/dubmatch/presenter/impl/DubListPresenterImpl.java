/*
 * Loads the dubbing video list for a list fragment and prefers a locally cached copy over the
 * network. getDubList asks the model for local data first. Only when that is null or empty does it
 * show a loading indicator, fetch JSON from the network, parse it with Gson, cache it through the
 * model and pass it to the view. After the request, success and failure alike hide the loading
 * indicator, and errors show a message.
 */
package com.king.sysclearning.dubmatch.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.dubmatch.model.DubListModel;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.impl.DubListModelImpl;
import com.king.sysclearning.dubmatch.presenter.DubListPresenter;
import com.king.sysclearning.dubmatch.view.DubListView;
import com.king.sysclearning.dubmatch.view.impl.DubListFragment;
import com.king.sysclearning.net.RequestCallback;

import java.util.List;

public class DubListPresenterImpl implements DubListPresenter {

    private DubListView dubListView;
    private Context context;
    private DubListModel dubListModel;

    public DubListPresenterImpl(DubListView dubListView) {
        this.dubListView = dubListView;
        // The view must be a DubListFragment, or this cast and the later casts for loading and
        // messages fail. Its activity is the context used for all model calls.
        this.context = ((DubListFragment)dubListView).getActivity();

        dubListModel = new DubListModelImpl();
    }

    /**
     * 获取配音列表
     */
    @Override
    public void getDubList() {
        List<DubVedioBean> videoDatas = dubListModel.getVideoDataLocal(context);
        if (videoDatas != null && videoDatas.size()>0) {
            // 直接从本地显示
            dubListView.showDubList(videoDatas);
        } else {
            // 从网络请求数据
            ((DubListFragment)dubListView).showLoading("加载中...");
            dubListModel.getDubListFromNet(context, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // A null response skips parsing and shows a message, and the loading indicator
                    // is hidden after either branch.
                    if (response!=null) {
                        try {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds DubVedioBean objects rather than untyped maps.
                            List<DubVedioBean> vedioDataList = gson.fromJson(response, new TypeToken<List<DubVedioBean>>(){}.getType());
                            // 存储到本地
                            dubListModel.saveDubListFromLocal(context, vedioDataList);
                            // 在View上显示
                            dubListView.showDubList(vedioDataList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((DubListFragment)dubListView).showMsg("数据解析失败");
                        }

                    } else {
                        ((DubListFragment)dubListView).showMsg("没有请求到数据");
                    }
                    ((DubListFragment)dubListView).hideLoading();
                }

                @Override
                public void onFailed(String errorMsg) {
                    ((DubListFragment)dubListView).hideLoading();
                    ((DubListFragment)dubListView).showMsg(errorMsg);
                }
            });
        }
    }
}
