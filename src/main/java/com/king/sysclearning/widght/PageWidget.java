package com.king.sysclearning.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 翻页控件: shows one page of its adapter at a time. A swipe to the left turns to the next page, a
 * swipe to the right to the previous one, and a tap on the page outside its buttons is reported
 * as a click on the blank. Each page is built in its own frame, which the adapter gets as the
 * parent of its view; getCurrentView returns that frame.
 */
public class PageWidget extends FrameLayout {

	public interface OnPageTurnListener {
		/** A page was shown: count pages in all, now at currentPosition. */
		void onTurn(int count, int currentPosition);

		/** A turn past the ends: true before the first page, false after the last. */
		void onBorder(boolean border);

		void onClickBlank();

		/** Asked before a turn to the next page; the listener answers with setPermission. */
		void onTurnUp();

		/** The next page may not be shown (setPermission(false)). */
		void noPermission();

		void setThumbnailVisiably();
	}

	private BaseAdapter adapter;
	private OnPageTurnListener onPageTurnListener;
	private View currentView;
	private int currentPosition;
	private boolean permission = true;
	private boolean touchable = true;
	private final int touchSlop;
	private float downX;

	public PageWidget(Context context) {
		this(context, null);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		if (adapter.getCount() > 0) {
			setCurrentPosition(0, false, false);
		}
	}

	public void setOnPageTurnListener(OnPageTurnListener onPageTurnListener) {
		this.onPageTurnListener = onPageTurnListener;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public View getCurrentView() {
		return currentView;
	}

	public void setPermission(boolean permission) {
		this.permission = permission;
	}

	/** false while a page plays: swipes are ignored. */
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/**
	 * Shows the page at position; with animate it slides in from the left when back is true,
	 * else from the right.
	 */
	public void setCurrentPosition(int position, boolean back, boolean animate) {
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		FrameLayout frame = new FrameLayout(getContext());
		View page = adapter.getView(position, null, frame);
		if (page != frame && page.getParent() == null) {
			frame.addView(page);
		}
		if (currentView != null) {
			removeView(currentView);
		}
		addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (animate && getWidth() > 0) {
			frame.setTranslationX(back ? -getWidth() : getWidth());
			frame.animate().translationX(0).setDuration(300).start();
		}
		currentView = frame;
		currentPosition = position;
		if (onPageTurnListener != null) {
			onPageTurnListener.onTurn(adapter.getCount(), position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return touchable && Math.abs(ev.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) <= touchSlop) {
				if (onPageTurnListener != null) {
					onPageTurnListener.onClickBlank();
					onPageTurnListener.setThumbnailVisiably();
				}
			} else if (touchable) {
				if (dx < 0) {
					turnNext();
				} else {
					turnPrevious();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void turnNext() {
		if (adapter == null || onPageTurnListener == null) {
			return;
		}
		if (currentPosition >= adapter.getCount() - 1) {
			onPageTurnListener.onBorder(false);
			return;
		}
		onPageTurnListener.onTurnUp();
		if (permission) {
			setCurrentPosition(currentPosition + 1, false, true);
		} else {
			onPageTurnListener.noPermission();
		}
	}

	private void turnPrevious() {
		if (adapter == null || onPageTurnListener == null) {
			return;
		}
		if (currentPosition <= 0) {
			onPageTurnListener.onBorder(true);
			return;
		}
		setCurrentPosition(currentPosition - 1, true, true);
	}
}
