package com.king.sysclearning.dub.fragment;

/**
 * Requests ranking pages and reports each result through DubRankListView.
 */
public interface DubRankListPresenter {

    /**
     * 获取排行榜
     *
     * @param rankType  0:最新榜单1:班级排行榜:2:校区排行榜
     * @param pageIndex
     */
    void getRankList(int rankType, int pageIndex);

    void getLastestRankList(int pageIndex);

    /**
     * 获取校区排行榜
     */
    void getSchoolRankList(int pageIndex);

    /**
     * 获取班级排行榜
     */
    void getClassRankList(int pageIndex);

}
