/*
 * Stacks one child view per adapter item in a layout that is always vertical. setAdapter builds
 * every child from scratch. reFreshView reuses the existing children by passing each one back to
 * the adapter as convertView, and only adds or removes views at the end so the child count matches
 * the new item count.
 */
package com.king.sysclearning.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearAbsView extends LinearLayout  {

	private BaseAdapter mAdapter;
	
	public LinearAbsView(Context context) {
		this(context, null);
	}

	@SuppressLint("NewApi")
	public LinearAbsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		super.setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(LinearLayout.VERTICAL);
	}
	
	
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		if (adapter == null) {
			if (getChildCount() != 0) {
				removeAllViews();
			}
		}else{
			mAdapter = adapter;
			setupChildren();
		}
	}


	private void setupChildren(){
		if (mAdapter != null) {
			cleanFreshView();
		}
		
	}

	/**
	 * 清空重绘整个View
	 */
	private void cleanFreshView(){
		if (getChildCount() != 0) {
			removeAllViews();
		}

		// Each child is created with a null convertView and added without triggering a layout pass
		// each time. The single requestLayout after the loop covers them all.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			addViewInLayout(child, i, child.getLayoutParams(),true);
		}
		requestLayout();
	}

	/**
	 * 刷新数据
	 */
	public void reFreshView(){
		if (mAdapter == null) {
			removeAllViews();
			return;
		} else if(mAdapter.getCount() == 0){
			removeAllViews();
			return;
		}

		// The value getView returns is ignored for existing children, so the adapter must update
		// the passed convertView in place. Example: with 5 children and 3 items, children 0 to 2
		// are rebound, then 2 views are removed starting at index 3.
		try {
			int adapterCount = mAdapter.getCount();
			if (adapterCount < getChildCount()) {
				for(int i =0;i < getChildCount();i++){
					if (i >= adapterCount) {
						removeViews(adapterCount,getChildCount() - adapterCount);
						break;
					}else{
						View convertView = getChildAt(i);
						mAdapter.getView(i, convertView, this);
					}
				}

			}else if (adapterCount > getChildCount()) {
				for (int i = 0; i < adapterCount; i++) {
					if (i >= getChildCount()) {
						View child = mAdapter.getView(i, null, this);
						addViewInLayout(child, i, child.getLayoutParams(),true);
					}else{
						View convertView = getChildAt(i);
						mAdapter.getView(i, convertView, this);
					}
				}
				requestLayout();
			}else if (adapterCount == getChildCount()){
				for(int i =0;i < getChildCount();i++){
					View convertView = getChildAt(i);
					mAdapter.getView(i, convertView, this);
				}
			} 
		} catch (Exception e) {

		}
	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
}
