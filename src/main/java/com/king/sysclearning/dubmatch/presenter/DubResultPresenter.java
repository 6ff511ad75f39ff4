/*
 * Presenter contract for saving a finished dubbing result and showing the video already submitted.
 */
package com.king.sysclearning.dubmatch.presenter;

import android.content.Context;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

public interface DubResultPresenter {
    void saveVideoData(Context context, DubVedioBean data);
    void setSubmitedVideo(Context context);
}
