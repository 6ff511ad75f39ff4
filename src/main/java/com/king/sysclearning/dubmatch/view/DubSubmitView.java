/*
 * Submission-step contract: fill the widgets from the dubbed video, the list and the recording
 * URL, submit, react to success or failure, and play full screen.
 */
package com.king.sysclearning.dubmatch.view;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

import java.util.List;

public interface DubSubmitView {

    void initWidgetWithData(DubVedioBean data, List<DubVedioBean> datas, String recordUrl);

    void switchToDubList();

    void doSubmit();

    void doSthAfterSubmit(boolean isSuccess);

    void playVideoFullScreen(String kpUrl,long currentSec, boolean isVideoSilence);
}
