/*
 * Lays itself out as header, content and footer stacked top to bottom, and turns a vertical drag
 * into header or footer growth. A drag is taken from the content only once it passes the touch
 * slop with the content already at the matching end. The strip grows by half the finger's travel
 * and, when let go at refreshHeight or more, stays open with a waiting text while the listener
 * runs. The matching Complete method must be called afterwards, since no new pull is taken until
 * then.
 */
package com.king.sysclearning.dub.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Holds one list (or scroll view) and adds pull-down-to-refresh above it and pull-up-to-load-more
 * below it. A pull past the header height starts the refresh: the listener is called and the
 * header stays until onHeaderRefreshComplete (the footer likewise).
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;
	private final int refreshHeight;
	private final int touchSlop;
	private TextView mHeaderView;
	private TextView mFooterView;
	private View mContentView;
	private float mDownY;
	private int mPullState = -1;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Fifty density-independent pixels, e.g. 100 px at density 2.
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = newStateView(context);
		mFooterView = newStateView(context);
	}

	private TextView newStateView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// Zero height, so header and footer take no room until pulled.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the header is inserted at index 0, which would otherwise be taken for the
		// content; only the first inflated child is treated as content.
		mContentView = getChildAt(0);
		if (mContentView != null) {
			// the content takes the room the header and footer leave
			mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		addView(mHeaderView, 0);
		addView(mFooterView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getRawY();
			mPullState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - mDownY;
			// While a refresh is open, or for a move within the touch slop, the touch stays with
			// the content, so taps and small scrolls still reach it.
			if (mHeaderRefreshing || mFooterRefreshing || Math.abs(dy) < touchSlop) {
				return false;
			}
			if (dy > 0 && isContentAtTop()) {
				mPullState = PULL_DOWN;
				return true;
			}
			if (dy < 0 && isContentAtBottom()) {
				mPullState = PULL_UP;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mPullState == -1) {
			return super.onTouchEvent(e);
		}
		// Half the finger's travel, e.g. a 240 px drag gives 120 px, which is past a 100 px
		// refreshHeight.
		int height = (int) Math.abs(e.getRawY() - mDownY) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_DOWN) {
				setState(mHeaderView, height, height >= refreshHeight ? "松开后刷新" : "下拉刷新");
			} else {
				setState(mFooterView, height, height >= refreshHeight ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never starts a refresh, however far it was pulled.
			boolean start = e.getAction() == MotionEvent.ACTION_UP && height >= refreshHeight;
			if (mPullState == PULL_DOWN) {
				if (start) {
					mHeaderRefreshing = true;
					setState(mHeaderView, refreshHeight, "正在刷新...");
					onHeaderRefresh();
				} else {
					setState(mHeaderView, 0, "");
				}
			} else {
				if (start) {
					mFooterRefreshing = true;
					setState(mFooterView, refreshHeight, "正在加载...");
					onFooterRefresh();
				} else {
					setState(mFooterView, 0, "");
				}
			}
			mPullState = -1;
			return true;
		}
		// Other actions of a pull are consumed as well, so the content does not see them.
		return true;
	}

	private void setState(TextView view, int height, String text) {
		view.setText(text);
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			// An empty list counts as at the top; otherwise the first item must be visible with
			// its top not above the top padding.
			return first == null
					|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		// Other content counts as at the top when it is not scrolled down; no content also counts.
		return mContentView == null || mContentView.getScrollY() <= 0;
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			return child == null || child.getHeight() <= mContentView.getScrollY() + mContentView.getHeight();
		}
		// Any other content always counts as at the bottom, so an upward drag on it can start a
		// load.
		return true;
	}

	protected void onHeaderRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	protected void onFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Hides the header once the refresh it started is done.
	 */
	public void onHeaderRefreshComplete() {
		// Clearing the flag lets onInterceptTouchEvent take new pulls again.
		mHeaderRefreshing = false;
		setState(mHeaderView, 0, "");
	}

	/**
	 * Hides the footer once the loading it started is done.
	 */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		setState(mFooterView, 0, "");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * A pull-down started on an empty or topmost list.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * A pull-up started on a list scrolled to its end.
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
