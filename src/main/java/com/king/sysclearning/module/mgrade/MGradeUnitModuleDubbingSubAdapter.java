/*
 * Adapter for the inner list of one module: each row shows a dubbing entity's study count, class
 * count and title, plus a bottom divider. Rows reuse convertView and find their children through
 * ViewHolder.findViewById. Every bound row gets a new MGradeUnitModuleDubbingSubOnClickListener
 * carrying the module entity from setUnitModuleEntity and that row's entity, so
 * setUnitModuleEntity should be called before rows are drawn.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class MGradeUnitModuleDubbingSubAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context activity;

	ArrayList<MGradeUnitModuleDubbingEntity> list;
	/**
	 * Null until setUnitModuleEntity is called; it is passed unchanged to each row's click
	 * listener.
	 */
	MGradeUnitModuleEntity unitModuleEntity;

	public MGradeUnitModuleDubbingSubAdapter(Context activity,
			ArrayList<MGradeUnitModuleDubbingEntity> list) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Only swaps the reference and does not notify, so the caller must refresh the list view
	 * itself.
	 */
	public void setData(ArrayList<MGradeUnitModuleDubbingEntity> subs) {
		list = subs;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MGradeUnitModuleDubbingEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(
					R.layout.activity_fuction_grade_m_booket_adapter_i2_sub,
					parent, false);
		}
		MGradeUnitModuleDubbingEntity oneDayModuleEntity = list.get(position);

		ImageView linebottom = (ImageView) ViewHolder.findViewById(view,
				R.id.linebottom);
		RelativeLayout clickLayout = (RelativeLayout) ViewHolder.findViewById(
				view, R.id.clickLayout);

		TextView num = (TextView) ViewHolder.findViewById(view, R.id.num);
		TextView total = (TextView) ViewHolder.findViewById(view, R.id.total);
		TextView tips = (TextView) ViewHolder.findViewById(view, R.id.tips);
		
		// Hides the divider on the last row only, e.g. with 3 items position 2 hides it; the else
		// branch is needed because a recycled view may still be INVISIBLE from an earlier last
		// row.
		if(position==getCount()-1){
			linebottom.setVisibility(View.INVISIBLE);
		}else{
			linebottom.setVisibility(View.VISIBLE);
		}

		HelperUtil.initSetText(num,  oneDayModuleEntity.StudentStudyCount);
		HelperUtil.initSetText(total,  oneDayModuleEntity.ClassStudentCount);
		HelperUtil.initSetText(tips,  oneDayModuleEntity.VideoTitle);
		
		// A fresh listener on each bind keeps a recycled view's click tied to its current row, not
		// the one it showed before.
		clickLayout.setOnClickListener(new MGradeUnitModuleDubbingSubOnClickListener(activity,unitModuleEntity,
				oneDayModuleEntity));

		return view;
	}

	public ArrayList<MGradeUnitModuleDubbingEntity> getList() {
		return list;
	}

	public void setUnitModuleEntity(MGradeUnitModuleEntity unitModuleEntity) {
		this.unitModuleEntity = unitModuleEntity;
	}

}
