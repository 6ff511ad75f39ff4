/*
 * Drives the dubbing result screen: it stores a finished video and shows either the best local
 * video or the video already submitted. saveVideoData saves through the model and then tells the
 * view to switch to the submit step. setSubmitedVideo reads the locally stored videos through the
 * static DubResultModelImpl.getVideoData, the same call DubSubmitPresenterImpl uses. If any exist
 * it shows the top scorer; otherwise it asks the model for the submitted video over the network.
 * The view must be a DubResultFragment for the loading and message calls.
 */
package com.king.sysclearning.dubmatch.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.dubmatch.model.DubResultModel;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.bean.SubmitedVideoBean;
import com.king.sysclearning.dubmatch.model.impl.DubResultModelImpl;
import com.king.sysclearning.dubmatch.presenter.DubResultPresenter;
import com.king.sysclearning.dubmatch.view.DubResultView;
import com.king.sysclearning.dubmatch.view.impl.DubResultFragment;
import com.king.sysclearning.net.RequestCallback;

import java.util.List;

public class DubResultPresenterImpl implements DubResultPresenter {

    private DubResultModel dubResultModel;
    private DubResultView dubResultView;

    public DubResultPresenterImpl(DubResultView dubResultView) {
        this.dubResultView = dubResultView;
        this.dubResultModel = new DubResultModelImpl();
    }

    @Override
    public void saveVideoData(Context context, DubVedioBean data) {
        dubResultModel.saveVideoData(context, data);
        dubResultView.switchToSubmit();
    }

    @Override
    public void setSubmitedVideo(Context context) {
        List<DubVedioBean> videoDatas = DubResultModelImpl.getVideoData(context);
        if (videoDatas!=null && videoDatas.size()>0) {
            // 从本地显示
            DubVedioBean dubVedioBean = null;
            // Linear scan for the highest score. The comparison is strict, so on a tie the
            // earliest video wins: scores 70, 85, 85 select the first 85.
            for (DubVedioBean data : videoDatas) {
                if (dubVedioBean==null) {
                    dubVedioBean = data;
                } else if (data.getScore()>dubVedioBean.getScore()) {
                    // 取出最高得分视频
                    dubVedioBean = data;
                }
            }
            // 在View上显示最高得分视频
            dubResultView.showSubmitedVideo(dubVedioBean);
        } else {
            // 从网络请求数据
            ((DubResultFragment)dubResultView).showLoading("请稍候...");
            dubResultModel.getSubmitedVideoFromNet(context, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    if (response!=null) {
                        try {
                            Gson gson = new Gson();
                            // Gson parses the response as a JSON array of submitted-video records,
                            // and a parse error lands in the catch and shows a message.
                            List<SubmitedVideoBean> submitedVideoBeans = gson.fromJson(response, new TypeToken<List<SubmitedVideoBean>>(){}.getType());

                            if (submitedVideoBeans!=null&&submitedVideoBeans.size()>0) {
                                // 在View上显示已提交的视频
                                DubVedioBean data = new DubVedioBean();
                                // Only the first record is shown. Its fields are copied into a
                                // fresh DubVedioBean, so the view receives the same type as in the
                                // local branch.
                                data.copySubmitedVideo(submitedVideoBeans.get(0));
                                dubResultView.showSubmitedVideo(data);
                            } else {
                                ((DubResultFragment)dubResultView).showMsg("没有请求到数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((DubResultFragment)dubResultView).showMsg("数据解析失败");
                        }
                    } else {
                        ((DubResultFragment)dubResultView).showMsg("没有请求到数据");
                    }
                    ((DubResultFragment)dubResultView).hideLoading();
                }

                // On request failure the loading indicator is hidden before the error text from
                // the request is shown.
                @Override
                public void onFailed(String errorMsg) {
                    ((DubResultFragment)dubResultView).hideLoading();
                    ((DubResultFragment)dubResultView).showMsg(errorMsg);
                }
            });
        }
    }
}
