/*
 * ViewPager that lets the host allow or block swiping per direction, and otherwise uses each
 * touch's travel to pass a gesture to the pager and its children or swallow it. The constructors
 * install an internal page-change listener on the superclass. setOnPageChangeListener only stores
 * the caller's listener, which the internal one forwards to; the internal one also reports
 * selections to an OnPageSelectListener. After setIsLesson, all touch handling falls back to plain
 * ViewPager behaviour. dispatchTouchEvent sets hasExecuteScroll when it lets a horizontal drag
 * through, and onInterceptTouchEvent reads that flag on release.
 */
package com.king.sysclearning.module.speak;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SpeakActionNoScrollViewPager extends ViewPager {

	OnPageChangeListener changeListnerse;
	OnPageSelectListener onPageSelectListener;
	boolean isLesson=false;
	public SpeakActionNoScrollViewPager(Context context) {
		super(context);
		// Registered directly on the superclass because the override below only stores the
		// external listener; the internal listener must stay registered to forward events.
		super.setOnPageChangeListener(listener);
	}
 
	public SpeakActionNoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(listener);
	}

	// 是否禁止滚动viewpager
	private volatile  boolean noScroll = false;
	// 是否允许左边滚动
	private boolean leftScroll = false;
	// 是否允许右边滚动
	private boolean rightScroll = false;

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	/**
	 * The argument sets whether drags with positive x travel pass through; any call also clears
	 * noScroll.
	 */
	public void setLeftScroll(boolean noScroll) {
		this.noScroll = false;
		this.leftScroll = noScroll;
	}

	/**
	 * The argument sets whether drags with negative x travel pass through; any call also clears
	 * noScroll.
	 */
	public void setRightScroll(boolean noScroll) {
		this.noScroll = false;
		this.rightScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	float lastDaowX=-1;
	float lastDaowY=-1;
	
	/**
	 * Last position reported by onPageScrolled, or -1; onPageSelected calls OnPageSelectListener
	 * only when a scroll was seen since the previous selection.
	 */
	int scrollPosition=-1;
	OnPageChangeListener listener=new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int index) {
			
				if (changeListnerse != null) {
					changeListnerse.onPageSelected(index);
				}
				if(onPageSelectListener!=null)
				{
					if(scrollPosition!=-1){
						scrollPosition=-1;
						if((index-scrollPosition)>0)
						{
							onPageSelectListener.onScrollSelectUp(index);
						}else if((index-scrollPosition)<0){
							onPageSelectListener.onScrollSelectDown(index);
						}
					}
				}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			scrollPosition=position;
				if (changeListnerse != null) {
					changeListnerse.onPageScrolled(position, positionOffset,positionOffsetPixels);
				}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
				if (changeListnerse != null) {
					changeListnerse.onPageScrollStateChanged(state);
				}
			
		}
	};

	boolean hasExecuteScroll = false;
	
	private int privatePointerId = -1;
	private int privatepointerIndex=-1;
	/**
	 * 根据滑动方向与阈值决定是否交给ViewPager处理
	 */
	@Override 
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// In lesson mode every event goes to ViewPager unchanged, ignoring noScroll and the
		// direction flags.
		if(isLesson)
		{
			return super.dispatchTouchEvent(ev);
		}
		if (noScroll) {
			return true;
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// The gesture's first pointer is tracked by id and index, and its start point is
				// the reference for all move deltas.
				privatePointerId = MotionEventCompat.getPointerId(ev, 0);
				privatepointerIndex=MotionEventCompat.findPointerIndex(ev,privatePointerId );
				hasExecuteScroll = false;
				lastDaowX=ev.getX();
				lastDaowY=ev.getY();
				return super.dispatchTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int pointerId = privatePointerId;
				if (pointerId == -1) {
					return true;
				}	
				int index = MotionEventCompat.findPointerIndex(ev,	pointerId);
				if (privatepointerIndex == -1||privatepointerIndex==index) {
						float x=ev.getX();
						float y=ev.getY();
						float valueX=x-lastDaowX;
						float valueY=y-lastDaowY;
						// Mostly vertical moves, at least 20 vertically and under 40 sideways,
						// reach the pager's normal dispatch so content inside the page can still
						// scroll.
						if(Math.abs(valueY)>=20&&Math.abs(valueX)<40)
						{
							return super.dispatchTouchEvent(ev);
						}else if(Math.abs(valueX)<=40&&(leftScroll||rightScroll))//小于阀值不滚动
						{
							return true;
						}else{
							// Example: x travel of -60 with rightScroll set passes and marks
							// hasExecuteScroll; +60 with only rightScroll set falls through to the
							// final return true and is swallowed.
							if (valueX<0&&rightScroll) {
								hasExecuteScroll = true;
								return super.dispatchTouchEvent(ev);
							} else if (valueX>0&&leftScroll) {
								hasExecuteScroll = true;
								return super.dispatchTouchEvent(ev);
							}
						}
					return true;
				} else {
					return true;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// Release clears the start point and reaches the pager only for the tracked
				// pointer, so the pager can settle the page.
				lastDaowX=-1;
				lastDaowY=-1;
				int pointerId = privatePointerId;
				if (pointerId == -1) {
					return true;
				}
				int index = MotionEventCompat.findPointerIndex(ev, pointerId);
				if (privatepointerIndex == -1||privatepointerIndex==index) {
					return super.dispatchTouchEvent(ev);
				} else {
					return true;
				}
			}else if (ev.getAction() == MotionEvent.ACTION_POINTER_UP) {
				int pointerId = privatePointerId;
				if (pointerId == -1) {
					return true;
				}
				int index = MotionEventCompat.findPointerIndex(ev,	pointerId);
				// When the tracked pointer lifts while others stay down, the pager snaps: back one
				// page when past the first, otherwise to page 1 if scrolled over 100 pixels, else
				// to page 0.
				if (privatepointerIndex != -1&&privatepointerIndex==index) {
					int currentItem = getCurrentItem();
					if (currentItem >= 1) {
						setCurrentItem(currentItem - 1, true);
					} else {
						if(getScrollX()>100&&getAdapter().getCount()>=1)
						{
							setCurrentItem(1, true);
						}else{
							setCurrentItem(0, true);
						}
					}
					return true;
				}
			}
		}
		return true;
	}
	 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		boolean b = true;
		try {
			if (isLesson) {
				b = super.onInterceptTouchEvent(paramMotionEvent);
			} else {
				if (paramMotionEvent.getAction() != MotionEvent.ACTION_UP
						&& paramMotionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
					b = super.onInterceptTouchEvent(paramMotionEvent);
				} else {
					// After a horizontal drag was let through, the release is intercepted, so
					// children receive a cancel instead of the up and the drag is not also taken
					// as a tap.
					if (!hasExecuteScroll) {
						b = super.onInterceptTouchEvent(paramMotionEvent);
					} else {
						b = true;
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from the superclass are swallowed: here the event is treated as not
			// intercepted, and in onTouchEvent as consumed.
			b = false;
		}
		return b;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean b = true;
		try {
			b = super.onTouchEvent(paramMotionEvent);
		} catch (Exception e) {
			b = true;
		}
		return b;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.changeListnerse = listener;
	}

	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	
	public interface OnPageSelectListener{
		void onScrollSelectUp(int index);
		void onScrollSelectDown(int index);
	}

	public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
		this.onPageSelectListener = onPageSelectListener;
	}

	/**
	 * 设置当前是课程播放模式
	 */
	public void setIsLesson() {
		// One-way switch; nothing here sets isLesson back to false.
		isLesson=true;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling or disabling also allows or blocks both swipe directions and clears noScroll.
		setRightScroll(enabled);
		setLeftScroll(enabled);
	
	}
}
