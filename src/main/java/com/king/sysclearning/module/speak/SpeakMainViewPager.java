/*
 * Turns two optional images in step with the pager's scroll; the host passes them in through the
 * setter, and onPageScrolled rotates them on every scroll frame.
 */
package com.king.sysclearning.module.speak;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 口语训练首页的ViewPager：翻页时太阳与旋转图标随滑动位置转动，每翻一页转一周
 */
public class SpeakMainViewPager extends ViewPager {
    ImageView fuction_speak_sun_index;
    ImageView fuction_speak_sun;

    public SpeakMainViewPager(Context context) {
        super(context);
    }

    public SpeakMainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Either image may be null, and a null one is simply not rotated.
     */
    public void setFuction_speak_sun_index(ImageView fuction_speak_sun_index, ImageView fuction_speak_sun) {
        this.fuction_speak_sun_index = fuction_speak_sun_index;
        this.fuction_speak_sun = fuction_speak_sun;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // position plus offset is the scroll in pages, so halfway from page 1 to page 2 (1 + 0.5)
        // gives 540 degrees, one and a half turns.
        float degrees = (position + offset) * 360f;
        if (fuction_speak_sun != null) {
            fuction_speak_sun.setRotation(degrees);
        }
        if (fuction_speak_sun_index != null) {
            fuction_speak_sun_index.setRotation(degrees);
        }
    }
}
