/*
 * On each measure pass the helper first rewrites every child's width, height and margins from its
 * percent values against this layout's measure spec, then the layout measures normally. onLayout
 * then restores the params read from XML so the next pass starts from the originals. Children
 * carry their percent data in the nested LayoutParams, which generateLayoutParams builds from XML
 * attributes.
 */
package com.king.percent.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children may size themselves and their margins in percent of it, with the same
 * attributes as PercentRelativeLayout, through the support library's PercentLayoutHelper.
 */
public class PercentLinearLayout extends LinearLayout {
    private final PercentLayoutHelper helper = new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        helper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures a second time only when the helper changed a child whose percent size came out
        // too small for its content.
        if (helper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This restore has to come after layout. Otherwise the rewritten pixel sizes would become
        // the base for the next pass and the percents would be applied again.
        helper.restoreOriginalParams();
    }

    public static class LayoutParams extends LinearLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            // getPercentLayoutInfo returns null when the XML sets no percent attribute, so an
            // empty info is made on first request and the helper never gets null.
            if (percentLayoutInfo == null) {
                percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return percentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Replaces the strict reading of layout_width and layout_height, so a child that gives
            // only a percent may leave them out.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
