/*
 * Pages like any ViewPager until swiping is switched off; then it ignores touches entirely.
 */
package com.king.sysclearning.dub.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (setNoScroll(true)); setCurrentItem still pages.
 */
public class MyPager extends ViewPager {
	private boolean noScroll = false;

	public MyPager(Context context) {
		super(context);
	}

	public MyPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the touch to the page's children, so their buttons still work
		// while swiping is off.
		return !noScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// False also hands the gesture back to the parent.
		return !noScroll && super.onTouchEvent(ev);
	}
}
