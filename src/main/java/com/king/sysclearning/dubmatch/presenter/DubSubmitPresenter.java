/*
 * Presenter contract for loading saved dubbing videos and uploading the chosen best one.
 */
package com.king.sysclearning.dubmatch.presenter;

import android.content.Context;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

public interface DubSubmitPresenter {
    void getVideoDatas(Context context);
    void submitBest(Context context, DubVedioBean bestData);
}
