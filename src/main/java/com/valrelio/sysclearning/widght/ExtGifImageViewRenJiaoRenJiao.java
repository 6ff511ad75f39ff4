package com.valrelio.sysclearning.widght;

import android.content.Context;
import android.util.AttributeSet;

import com.king.sysclearning.widght.ExtGifImageView;

/**
 * The textbook module's name for the app's ExtGifImageView (default GIF, pressed GIF on click).
 */
public class ExtGifImageViewRenJiaoRenJiao extends ExtGifImageView {
    public ExtGifImageViewRenJiaoRenJiao(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
