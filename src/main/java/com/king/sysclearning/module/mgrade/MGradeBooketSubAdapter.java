/*
 * Lists the unit entries of one group inside a row of MGradeBooketAdapter. Each entry shows its
 * Catalague. Entries whose IsStudy is "true", ignoring case, are drawn active and get a click
 * listener that opens their report. Other entries are greyed out with no listener. The red tip
 * appears only on studied entries for which MGradeAction.currentShowTisRed answers true, keyed by
 * Catalague and this class's canonical name; the click listener clears it later with the same key.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradeBooletEntity.LearnBooletUnitEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class MGradeBooketSubAdapter extends BaseAdapter {

	ArrayList<LearnBooletUnitEntity> list;
	private LayoutInflater inflater;
	Context activity;
	/**
	 * Handed to each click listener so MGradeAction.resetTisred can receive the outer adapter.
	 */
	MGradeBooketAdapter mGradeBooketAdapter;

	public MGradeBooketSubAdapter(Context activity, ArrayList<LearnBooletUnitEntity> list) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.list = list;
	}

	public void setControllerAdapter(MGradeBooketAdapter mGradeBooketAdapter) {
		this.mGradeBooketAdapter = mGradeBooketAdapter;
	}

	public void setData(ArrayList<LearnBooletUnitEntity> subs) {
		// Only swaps the list reference. It does not call notifyDataSetChanged, so the caller must
		// refresh the view itself.
		this.list = subs;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LearnBooletUnitEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i1_sub, parent, false);
		}
		LearnBooletUnitEntity oneDayModuleEntity = list.get(position);
		TextView name = (TextView) ViewHolder.findViewById(convertView, R.id.name);
		TextView nodata = (TextView) ViewHolder.findViewById(convertView, R.id.nodata);
		ImageView tipsred = (ImageView) ViewHolder.findViewById(convertView, R.id.tipsred);
		ImageView datago = (ImageView) ViewHolder.findViewById(convertView, R.id.datago);
		View dd_tip = ViewHolder.findViewById(convertView, R.id.dd_tip);
		LinearLayout clickLayout = (LinearLayout) ViewHolder.findViewById(convertView, R.id.clickLayout);
		HelperUtil.initSetText(name, oneDayModuleEntity.Catalague);
		// The key uses this class's canonical name, which matches the one onClick builds from the
		// sub adapter's class, so showing and clearing the tip refer to the same record.
		if (MGradeAction.currentShowTisRed(activity, oneDayModuleEntity.Catalague, getClass().getCanonicalName()) && "true".equalsIgnoreCase(oneDayModuleEntity.IsStudy))
			tipsred.setVisibility(View.VISIBLE);
		else
			tipsred.setVisibility(View.INVISIBLE);
		// Both branches set every visibility, colour and listener, because a recycled convertView
		// may still carry the other state.
		if ("true".equalsIgnoreCase(oneDayModuleEntity.IsStudy)) {
			nodata.setVisibility(View.GONE);
			datago.setVisibility(View.VISIBLE);
			name.setTextColor(Color.parseColor("#47494c"));
			dd_tip.setBackgroundColor(Color.parseColor("#157AB5"));
			clickLayout.setOnClickListener(new MGradeBooketSubOnClickListener(activity, mGradeBooketAdapter, this, position, oneDayModuleEntity));
		} else {
			nodata.setVisibility(View.VISIBLE);
			datago.setVisibility(View.GONE);
			name.setTextColor(Color.parseColor("#CDD0D2"));
			dd_tip.setBackgroundColor(Color.parseColor("#CDD0D2"));
			// Without clearing the listener, a greyed row reused from a studied entry would still
			// open that entry's report.
			clickLayout.setOnClickListener(null);
		}
		return convertView;
	}

}
