/*
 * Presenter contract: uploads a dubbed video and its cover for the detail screen.
 */
package com.king.sysclearning.dub.activity;

import android.content.Context;

import com.king.sysclearning.dub.Bean.VoiceItemBean;

public interface RankListVideoDetailPresenter {
    //上传视频
    void uploadVideo(Context context, VoiceItemBean data, String videoImg);
}
