/*
 * Gives ranking fragments the host screen's current video bean.
 */
package com.king.sysclearning.dub.activity;

import com.king.sysclearning.dub.Bean.VoiceItemBean;

public interface VideoInfoView {
    VoiceItemBean getData();
}
