package com.king.percent.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RelativeLayout whose children may size themselves and their margins in percent of it
 * (app:layout_widthPercent, app:layout_heightPercent, app:layout_marginLeftPercent, ...); the work is
 * done by the support library's percent layout.
 */
public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {
    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
