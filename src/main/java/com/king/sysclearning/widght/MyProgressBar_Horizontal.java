package com.king.sysclearning.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar from 0 to 100, for download progress in percent.
 */
public class MyProgressBar_Horizontal extends ProgressBar {

	public MyProgressBar_Horizontal(Context context) {
		this(context, null);
	}

	public MyProgressBar_Horizontal(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
