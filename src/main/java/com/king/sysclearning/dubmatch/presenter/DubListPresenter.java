/*
 * Presenter contract for loading the list of dubbing videos.
 */
package com.king.sysclearning.dubmatch.presenter;

public interface DubListPresenter {

    void getDubList(); // 获取配音列表
}
