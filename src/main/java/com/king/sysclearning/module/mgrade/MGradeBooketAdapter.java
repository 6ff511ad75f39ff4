/*
 * Backs the outer list of unit groups, one row per group. A group with no modules is drawn as a
 * blank View. Any other group inflates a layout holding a LinearAbsView, whose
 * MGradeBooketSubAdapter is created the first time the row is built and then pointed at the
 * current position's Modules each time the row is reused. The view type comes from the module
 * count, so rows with different numbers of entries are recycled apart from each other.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradeBooletEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.widght.LinearAbsView;

import java.util.List;

public class MGradeBooketAdapter extends BaseAdapter {
	private List<MGradeBooletEntity> results;
	private LayoutInflater inflater;
	/**
	 * Must stay at least 15, because getItemViewType returns 0 to 14 and ListView requires every
	 * type to be below this count.
	 */
	final int viewTypeCount = 15;
	private Context context = null;

	public MGradeBooketAdapter(Context context, List<MGradeBooletEntity> results) {
		this.context = context;
		this.results = results;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public int getItemViewType(int position) {
		MGradeBooletEntity oneDayEntity = results.get(position);
		// The type is 0 for null or empty Modules, the module count for 1 to 13, and 14 for
		// anything larger. For example, 5 modules gives type 5 and 20 modules gives type 14.
		return (oneDayEntity.Modules == null || oneDayEntity.Modules.size() == 0) ? 0 : oneDayEntity.Modules.size() <= 13 ? oneDayEntity.Modules.size() : 14;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Type 0 ignores convertView and returns a fresh blank View, so nothing is recycled for
		// empty groups.
		if (getItemViewType(position) == 0) {
			convertView = doTypeZero(position, convertView, parent);
		} else if (getItemViewType(position) >= 1) {
			convertView = doTypeOne(position, convertView, parent);
		}
		return convertView;
	}

	private View doTypeOne(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i1, null);
		}
		MGradeBooketSubAdapter listAdapter;
		MGradeBooletEntity oneDayEntity = results.get(position);
		LinearAbsView content = (LinearAbsView) ViewHolder.findViewById(convertView, R.id.content);
		// A reused row already owns a sub adapter. It is rebound with setData plus reFreshView
		// instead of a new adapter, and the controller back-reference is set again in both
		// branches.
		listAdapter = (MGradeBooketSubAdapter) content.getAdapter();
		if (listAdapter == null) {
			listAdapter = new MGradeBooketSubAdapter(context, oneDayEntity.Modules);
			listAdapter.setControllerAdapter(this);
			content.setAdapter(listAdapter);
		} else {
			MGradeBooketSubAdapter lessonAdapter;
			lessonAdapter = listAdapter;
			lessonAdapter.setControllerAdapter(this);
			lessonAdapter.setData(oneDayEntity.Modules);
			content.reFreshView();
		}
		return convertView;
	}

	private View doTypeZero(int position, View convertView, ViewGroup parent) {
		View emptyview = new View(context);
		return emptyview;
	}
}
