/*
 * Result-step contract: show a submitted video, or move on to submission.
 */
package com.king.sysclearning.dubmatch.view;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

public interface DubResultView {
    void showSubmitedVideo(DubVedioBean argument);

    void switchToSubmit();
}
