package com.zalrino.sunnytask.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows, for use inside a scrolling list row.
 */
public class ZalriNoGridView extends GridView {
	public ZalriNoGridView(Context context) {
		super(context);
	}

	public ZalriNoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZalriNoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
