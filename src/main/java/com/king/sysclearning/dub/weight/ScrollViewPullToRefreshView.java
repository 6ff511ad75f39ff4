package com.king.sysclearning.dub.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PullToRefreshView around a ScrollView, with its own listener types. Touches that start on the
 * area given to setCollerXY (a button drawn over the view) never start a pull.
 */
public class ScrollViewPullToRefreshView extends PullToRefreshView {
	private int left, top, right, bottom;
	private boolean touchOnArea;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public ScrollViewPullToRefreshView(Context context) {
		super(context);
	}

	public ScrollViewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The screen area (left, top, right, bottom) whose touches are left to the views on it.
	 */
	public void setCollerXY(int x, int y, int touchX, int touchY) {
		left = x;
		top = y;
		right = touchX;
		bottom = touchY;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			touchOnArea = e.getRawX() >= left && e.getRawX() <= right && e.getRawY() >= top
					&& e.getRawY() <= bottom;
		}
		if (touchOnArea && e.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	protected void onHeaderRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void onFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(ScrollViewPullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(ScrollViewPullToRefreshView view);
	}
}
