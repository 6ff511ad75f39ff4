package com.king.sysclearning.widght;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The ViewPager of the reading pages. The adapter registers each page's view under its position.
 */
public class ReadingViewPager extends ViewPager {

	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	public ReadingViewPager(Context context) {
		super(context);
	}

	public ReadingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}
}
