package com.king.percent.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FrameLayout whose children may size themselves and their margins in percent of it
 * (app:layout_widthPercent, app:layout_heightPercent, app:layout_marginLeftPercent, ...); the work is
 * done by the support library's percent layout.
 */
public class PercentFrameLayout extends android.support.percent.PercentFrameLayout {
    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
