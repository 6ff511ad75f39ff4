/*
 * Callbacks the presenter uses to hand rows and load results to the list screen, plus a refresh
 * trigger and like-count updates.
 */
package com.king.sysclearning.dub.fragment;

import com.king.sysclearning.dub.Bean.DubRankBean;

import java.util.List;

public interface DubRankListView {
    void refreshList(List<DubRankBean> datas, int pageIndex);
    void loadFailed();
    void loadFinished();
    void doPullDownRefresh();
    void refreshZanNum(String videoId, int num);
}
