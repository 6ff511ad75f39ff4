/*
 * Contract between the dubbing-process screen and the steps it hosts: switching between the info,
 * dubbing, result and submit steps, reading the current video bean, and driving the shared
 * player's range, play state, volume and full-screen button.
 */
package com.king.sysclearning.dubmatch.view;

import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;

public interface DubProcessView {
    void switchToDubInfo();

    void switchToDubbing();

    void switchToDubResult(String composePath);

    void switchToDubResultOnSubmited();

    void switchToDubSubmit();

    DubVedioBean getData();

    void initAfterLoadResource();

    void playVedio(String kpUrl);

    void controllVideoRange(long startTimeMills, long endTimeMills, boolean isSilence);

    void setVideoPause();

    void setVideoPlay();

    void setVideoVolume(float volume);

    void setFullScreenBtnVisiable(boolean isVisiable);
}
