// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout, not served): a
// layout around one content view with a header above it and a footer below it. Pulling down when
// the content is at its top shows the header and, released past the header's height, refreshes;
// pulling up at its bottom does the same with the footer and loads more. The listener is told, and
// finishRefresh/finishLoadmore close the header or footer again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private int state = IDLE;
    private float dragRate = 0.5f;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshLoadmoreListener listener;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) removeView(header.getView());
        header = newHeader;
        addView(newHeader.getView());
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) removeView(footer.getView());
        footer = newFooter;
        addView(newFooter.getView());
        return this;
    }

    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener l) {
        listener = l;
        return this;
    }

    /** Refreshes as if pulled down, after delayed ms; false when it is already busy. */
    public boolean autoRefresh(int delayed) {
        if (state != IDLE) return false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) start(REFRESHING);
            }
        }, delayed);
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) finish(header, success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        if (state == LOADING) finish(footer, success);
        return this;
    }

    private void start(int newState) {
        state = newState;
        RefreshInternal part = newState == REFRESHING ? header : footer;
        if (part != null) part.onStateChanged(RefreshInternal.RUNNING);
        // The header or footer jumps straight to its resting offset with scrollTo.
        // SmartRefreshLayout animates it into place instead.
        scrollTo(0, restingOffset());
        if (listener != null) {
            if (newState == REFRESHING) listener.onRefresh(this);
            else listener.onLoadmore(this);
        }
    }

    private void finish(RefreshInternal part, boolean success) {
        state = IDLE;
        int delay = part == null ? 0 : part.onFinish(success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the outcome delay, the layout closes with an instant scrollTo back to 0.
                // The library animates this close.
                if (state == IDLE) scrollTo(0, 0);
            }
        }, delay);
    }

    /** The scroll that shows the running header (negative) or footer (positive). */
    private int restingOffset() {
        if (state == REFRESHING && header != null) return -header.getView().getMeasuredHeight();
        if (state == LOADING && footer != null) return footer.getView().getMeasuredHeight();
        return 0;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        View content = content();
        if (content != null) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.getView().measure(exactWidth, wrap);
        if (footer != null) footer.getView().measure(exactWidth, wrap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View content = content();
        if (content != null) content.layout(0, 0, width, height);
        if (header != null) {
            View v = header.getView();
            v.layout(0, -v.getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height, width, height + v.getMeasuredHeight());
        }
        if (state != IDLE) scrollTo(0, restingOffset());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state != IDLE) return false;
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                boolean atTop = content == null || !content.canScrollVertically(-1);
                boolean atBottom = content == null || !content.canScrollVertically(1);
                dragging = (dy > touchSlop && header != null && atTop)
                        || (dy < -touchSlop && footer != null && atBottom);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != IDLE) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((event.getY() - downY) * dragRate);
                if (offset > 0 && header != null) {
                    scrollTo(0, -offset);
                    boolean past = offset >= header.getView().getMeasuredHeight();
                    header.onStateChanged(past ? RefreshInternal.RELEASE_TO_START : RefreshInternal.PULLING);
                } else if (offset < 0 && footer != null) {
                    scrollTo(0, -offset);
                    boolean past = -offset >= footer.getView().getMeasuredHeight();
                    footer.onStateChanged(past ? RefreshInternal.RELEASE_TO_START : RefreshInternal.PULLING);
                } else {
                    scrollTo(0, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int scroll = getScrollY();
                if (scroll < 0 && header != null && -scroll >= header.getView().getMeasuredHeight()) {
                    start(REFRESHING);
                } else if (scroll > 0 && footer != null && scroll >= footer.getView().getMeasuredHeight()) {
                    start(LOADING);
                } else {
                    // A release short of the header's or footer's height snaps back to 0 at once.
                    // The library rebounds with an animation.
                    scrollTo(0, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
