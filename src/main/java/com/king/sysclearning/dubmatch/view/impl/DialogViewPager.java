package com.king.sysclearning.dubmatch.view.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.king.sysclearning.dub.weight.MyPager;

/**
 * The pager of the dialogue lines; its swiping is locked while a line is recorded.
 */
public class DialogViewPager extends MyPager {

    public DialogViewPager(Context context) {
        super(context);
    }

    public DialogViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
