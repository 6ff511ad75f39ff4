package com.king.sysclearning.dub.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery whose swiping can be switched off (setNoScroll(true)), e.g. while a line is recorded;
 * setSelection still moves it.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	private boolean noScroll = false;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return !noScroll && super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return !noScroll && super.onFling(e1, e2, velocityX, velocityY);
	}
}
