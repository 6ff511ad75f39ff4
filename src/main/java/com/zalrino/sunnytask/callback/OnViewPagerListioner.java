package com.zalrino.sunnytask.callback;

import android.widget.ImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * What a question page tells its host activity, and what the host tells the page: paging, pause
 * and resume, whether the page is answered, and the shared record controls of the speaking
 * screen.
 */
public interface OnViewPagerListioner {
	/** isStay true: the host is paused; false: the page is left or the host resumes. */
	void onState(boolean isStay);

	void onPageChange();

	void onDestrory();

	/** True when the page's question is answered. */
	boolean onResult();

	int onPosition();

	void onControl(ImageView btn_record_m1, ImageView btn_play_m1, GifImageView m28_progress_record);

	void onPlayBack(ImageView btn_play_m1);

	void onRecord(ImageView btn_record_m1);
}
