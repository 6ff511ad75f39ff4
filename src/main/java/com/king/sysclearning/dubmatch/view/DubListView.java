/*
 * Receives the dub video list that a list screen should display.
 */
package com.king.sysclearning.dubmatch.view;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

import java.util.List;

public interface DubListView {
    void showDubList(List<DubVedioBean> datas);
}
