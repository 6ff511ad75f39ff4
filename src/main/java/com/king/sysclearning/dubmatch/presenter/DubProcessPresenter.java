/*
 * Presenter contract for fetching the resources that one dubbing video needs, given a context.
 */
package com.king.sysclearning.dubmatch.presenter;

import android.content.Context;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

public interface DubProcessPresenter {
    void getVideoResource(Context context, DubVedioBean data);
}
