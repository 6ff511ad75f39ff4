package com.zalrino.sunnytask.callback;

import com.zalrino.sunnytask.bean.UploadHomeworkBean;

import java.util.List;

/**
 * A page that hands its answers to the host on submit and on back.
 */
public interface OnPublicBackResultListioner {
	List<UploadHomeworkBean> onSubmmit();

	void onBack();
}
