/*
 * Extends ViewPager so that, once a JazzInnerClicker is set, a touch sequence that ends without a
 * swipe is reported as an inner click. dispatchTouchEvent clears moveTrue on ACTION_DOWN and fires
 * the click on ACTION_UP if the flag is still false. onInterceptTouchEvent and onTouchEvent set
 * the flag when the pager takes over the gesture or the finger passes the paging slop. With no
 * clicker, all three overrides simply defer to ViewPager.
 */
package com.zalrino.sunnytask.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 支持ViewPager中的View响应
 */
public class JazzViewPager extends ViewPager {
    JazzInnerClicker clicker;

    public JazzViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JazzViewPager(Context context) {
        super(context);
    }

    // 是否手指滑动的事件处理
    boolean moveTrue;

    // Where the pager itself received ACTION_DOWN, for touches no child consumed.
    private float touchDownX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (clicker == null)
            return super.dispatchTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // The superclass dispatch runs first, so the intercept and touch callbacks have already
        // updated moveTrue before the UP check reads it.
        boolean result = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            moveTrue = false;
        } else if (action == MotionEvent.ACTION_UP) {
            if (!moveTrue) {
                if (clicker != null)
                    clicker.onInnerClick();
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (clicker == null)
            return super.onInterceptTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        boolean result = super.onInterceptTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE) {
            moveTrue = result; // 如果接受事件，说明手指在滑动
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (clicker != null) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                // Any horizontal drag past the scaled paging slop counts as a swipe; for example,
                // with a slop of 24px, moving from x=100 to x=130 sets the flag.
                touchDownX = ev.getX();
            } else if (action == MotionEvent.ACTION_MOVE
                    && Math.abs(ev.getX() - touchDownX) > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
                moveTrue = true;
            }
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Passing null restores plain ViewPager behavior.
     */
    public void setClicker(JazzInnerClicker clicker) {
        this.clicker = clicker;
    }


    public static interface JazzInnerClicker {
        public void onInnerClick();
    }
}
