/*
 * Holds the background image view and page view of one page row, kept as its tag.
 */
package com.king.sysclearning.adapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.king.sysclearning.widght.PageViewGroup;

/**
 * 点读页面的视图缓存
 */
public class DianduPageHolder {
    public SimpleDraweeView bg;
    public PageViewGroup page;
}
