package com.king.sysclearning.widght;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * A LinearAbsView that also follows its adapter: notifyDataSetChanged rebinds the items, as the
 * workbook's rows do when a recycled row gets another page's items.
 */
public class LinSpecListView extends LinearAbsView {

	private BaseAdapter observed;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reFreshView();
		}
	};

	public LinSpecListView(Context context) {
		super(context);
	}

	public LinSpecListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		if (observed != null) {
			observed.unregisterDataSetObserver(observer);
		}
		observed = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		super.setAdapter(adapter);
	}
}
