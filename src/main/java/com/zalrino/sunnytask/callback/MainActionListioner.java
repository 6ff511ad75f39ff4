/*
 * Callback for submitting homework and for registering a view-pager listener along with a width.
 */
package com.zalrino.sunnytask.callback;

public interface MainActionListioner {
	void SummitHomeWork();
	void setmViewPagerListioner(OnViewPagerListioner mViewPagerListioner,
			int width);
}
