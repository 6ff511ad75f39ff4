/*
 * Backs a list of classes with a single view type. Every row shows its ClassName with one fixed
 * set of images and colours, and a click passes the row position to
 * MGradeClassListFragment.onItemClick.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradeClassResultEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.List;

public class MGradeClassListAdapter extends BaseAdapter {
	private List<MGradeClassResultEntity.LearnClassEntity> results;
	private LayoutInflater inflater;
	private Context context = null;
	MGradeClassListFragment mGradeClassListFragment;
	ColorMatrixColorFilter filter;

	public MGradeClassListAdapter(Context context, MGradeClassListFragment mGradeClassListFragment, List<MGradeClassResultEntity.LearnClassEntity> results) {
		this.context = context;
		this.results = results;
		this.mGradeClassListFragment = mGradeClassListFragment;
		inflater = LayoutInflater.from(context);
		ColorMatrix cm = new ColorMatrix();
		// A saturation of 0.06 keeps about 6% of the original colour, giving a nearly grey filter;
		// 0 would be fully grey and 1 would leave colours unchanged.
		cm.setSaturation(0.06f);
		filter = new ColorMatrixColorFilter(cm);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = doTypeZero(position, convertView, parent);
		return convertView;
	}

	private View doTypeZero(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_fuction_grade_m_classinfo_adapter_i, null);
		}
		MGradeClassResultEntity.LearnClassEntity oneDayEntity = results.get(position);
		TextView name = (TextView) ViewHolder.findViewById(convertView, R.id.name);
		TextView nodata = (TextView) ViewHolder.findViewById(convertView, R.id.nodata);
		FrameLayout clickLayout = (FrameLayout) ViewHolder.findViewById(convertView, R.id.clickLayout);
		ImageView graddd = (ImageView) ViewHolder.findViewById(convertView, R.id.graddd);
		ImageView graddc = (ImageView) ViewHolder.findViewById(convertView, R.id.graddc);
		HelperUtil.initSetText(name, oneDayEntity.ClassName);
		ImageView tipsred = (ImageView) ViewHolder.findViewById(convertView, R.id.tipsred);
		// Each bind resets the tip, the no-data label, the filters, the colours and the images to
		// one fixed state, so a recycled row never shows values left over from an earlier bind.
		tipsred.setVisibility(View.INVISIBLE);
		nodata.setVisibility(View.GONE);
		graddc.setColorFilter(null);
		graddd.setColorFilter(null);
		name.setTextColor(Color.parseColor("#484A4C"));
		nodata.setTextColor(Color.parseColor("#484A4C"));
		graddc.setImageResource(R.drawable.activity_fuction_grade_m_classinfo_left);
		graddd.setImageResource(R.drawable.activity_fuction_grade_m_classinfo_class);
		// A new listener is made on every bind so that it captures the current position, which is
		// why position is declared final.
		clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is an index into the results list this adapter was built with.
				mGradeClassListFragment.onItemClick(position);
			}
		});
		return convertView;
	}

}
