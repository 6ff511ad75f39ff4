/*
 * Host-level navigation among list, process, result and submit pages, finishing, and a tips
 * dialog.
 */
package com.king.sysclearning.dubmatch.view;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

public interface MainView {
    void switchToDubList();

    void switchToDubProgress(DubVedioBean data);

    void finishActivity();

    void switchToResult();

    void switchToSubmit();

    void createDubMatchTipsDialog();
}
