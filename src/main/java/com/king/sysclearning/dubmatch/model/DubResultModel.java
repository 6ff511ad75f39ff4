/*
 * Declares the model that fetches the user's submitted videos from the server and stores one video
 * record locally.
 */
package com.king.sysclearning.dubmatch.model;

import android.content.Context;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.net.RequestCallback;

public interface DubResultModel {

    public void getSubmitedVideoFromNet(Context context, RequestCallback requestCallback);

    public void saveVideoData(Context context, DubVedioBean dubVedioBean);
}
