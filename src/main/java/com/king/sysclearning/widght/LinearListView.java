package com.king.sysclearning.widght;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A vertical list that shows every item of its adapter, for use inside a scrolling page: the
 * LinearAbsView, under the name the speaking layouts use.
 */
public class LinearListView extends LinearAbsView {

	public LinearListView(Context context) {
		super(context);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
