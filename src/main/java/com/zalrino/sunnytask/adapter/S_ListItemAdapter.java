package com.zalrino.sunnytask.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list and grid adapters of the question pages: subclasses give the count and the
 * views; list holds the items.
 */
public abstract class S_ListItemAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list = new ArrayList<T>();

	public S_ListItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public T getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
