/*
 * Backs a list of editions with the platform's one-line row layout, reusing recycled rows and
 * setting only the edition name. setDatas replaces the list and redraws, and a null list shows no
 * rows.
 */
package com.king.sysclearning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.king.sysclearning.bean.EditionInfor;

import java.util.List;

/**
 * 教材版本选择: one row per edition, showing its name.
 */
public class selectEditionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<EditionInfor> editionInfors;

	public selectEditionAdapter(Context context, List<EditionInfor> editionInfors) {
		this.inflater = LayoutInflater.from(context);
		this.editionInfors = editionInfors;
	}

	public void setDatas(List<EditionInfor> editionInfors) {
		this.editionInfors = editionInfors;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return editionInfors == null ? 0 : editionInfors.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a position below getCount.
		return editionInfors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 is a single TextView with id text1, and the next line fills it.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(editionInfors.get(position).getEditionName());
		return convertView;
	}
}
