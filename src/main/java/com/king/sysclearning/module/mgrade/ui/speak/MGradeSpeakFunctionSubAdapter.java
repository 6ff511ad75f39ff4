/*
 * Adapter for the videos of one module row. Each row shows the study count, the class size and the
 * title. The bottom divider is hidden on the last row, and a click listener is attached that
 * carries the video and its parent module entity. The parent must be given through
 * setUnitModuleEntity before rows are drawn, because the listener reads its ModuleId when clicked.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class MGradeSpeakFunctionSubAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<MGradeSpeakFunctionSubEntity> list;
	/**
	 * Parent row passed to every click listener; it stays null until setUnitModuleEntity is
	 * called.
	 */
	MGradeSpeakFunctionEntity unitModuleEntity;
	Context activity;

	public MGradeSpeakFunctionSubAdapter(Context activity, ArrayList<MGradeSpeakFunctionSubEntity> list) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged so the list redraws with
	 * the new count.
	 */
	public void setData(ArrayList<MGradeSpeakFunctionSubEntity> subs) {
		this.list = subs;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MGradeSpeakFunctionSubEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reuses a recycled row when one is given, so every field below is set again on each bind.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i2_sub, parent, false);
		}
		final MGradeSpeakFunctionSubEntity oneDayModuleEntity = this.list.get(position);
		ImageView linebottom = (ImageView) ViewHolder.findViewById(convertView, R.id.linebottom);
		RelativeLayout clickLayout = (RelativeLayout) ViewHolder.findViewById(convertView, R.id.clickLayout);
		TextView num = (TextView) ViewHolder.findViewById(convertView, R.id.num);
		TextView total = (TextView) ViewHolder.findViewById(convertView, R.id.total);
		TextView tips = (TextView) ViewHolder.findViewById(convertView, R.id.tips);
		// The last position gets INVISIBLE rather than GONE, so the divider still takes up space
		// but is not drawn. With 4 items, only position 3 hides it.
		if (position == getCount() - 1) {
			linebottom.setVisibility(View.INVISIBLE);
		} else {
			linebottom.setVisibility(View.VISIBLE);
		}
		HelperUtil.initSetText(num, oneDayModuleEntity.StudentStudyCount);
		HelperUtil.initSetText(total, oneDayModuleEntity.ClassStudentCount);
		HelperUtil.initSetText(tips, oneDayModuleEntity.VideoTitle);
		// A new listener is made on each bind, so a recycled row always opens the video now at
		// this position.
		clickLayout.setOnClickListener(new MGradeSpeakFunctionSubOnClickListener(activity, unitModuleEntity, oneDayModuleEntity));

		return convertView;
	}

	/**
	 * Returns the live list, so changes made through it show up in the adapter.
	 */
	public ArrayList<MGradeSpeakFunctionSubEntity> getList() {
		return this.list;
	}

	public void setUnitModuleEntity(MGradeSpeakFunctionEntity unitModuleEntity) {
		this.unitModuleEntity = unitModuleEntity;
	}

}
