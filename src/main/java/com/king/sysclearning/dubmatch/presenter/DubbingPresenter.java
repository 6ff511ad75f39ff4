/*
 * Presenter contract for recording and scoring one dialogue line, then composing the dubbed video
 * from all lines.
 */
package com.king.sysclearning.dubmatch.presenter;

import com.king.sysclearning.dubmatch.model.bean.DubDialogBean;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

public interface DubbingPresenter {
    void startRecord(DubDialogBean data, String recordPath);
    void startCompose(DubVedioBean data);
}
