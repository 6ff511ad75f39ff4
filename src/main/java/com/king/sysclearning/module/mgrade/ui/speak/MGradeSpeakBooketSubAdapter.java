/*
 * Draws the unit entries of one group inside a LinearAbsView. Each item shows its Catalague name,
 * and IsStudy ("true" in any letter case) decides its look and click behaviour. Studied units get
 * dark text, the arrow icon and a MGradeSpeakBooketSubOnClickListener. Other units get grey text,
 * the no-data label and no listener. The parent adapter arrives through setControllerAdapter and
 * is passed on to each listener.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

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
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class MGradeSpeakBooketSubAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Context activity;

    ArrayList<MGradeSpeakBooletEntity.SpeakBooletUnitEntity> list;
    /**
     * Must be set before getView runs, because every listener captures it at bind time.
     */
    MGradeSpeakBooketAdapter mGradeBooketAdapter;

    public MGradeSpeakBooketSubAdapter(Context rootActivity, ArrayList<MGradeSpeakBooletEntity.SpeakBooletUnitEntity> subs) {
        inflater = LayoutInflater.from(rootActivity);
        this.activity = rootActivity;
        this.list = subs;
    }

    public void setControllerAdapter(MGradeSpeakBooketAdapter mGradeBooketAdapter) {
        this.mGradeBooketAdapter = mGradeBooketAdapter;
    }

    /**
     * Swaps the list reference without notifying. MGradeSpeakBooketAdapter follows this call with
     * reFreshView on the LinearAbsView.
     */
    public void setData(ArrayList<MGradeSpeakBooletEntity.SpeakBooletUnitEntity> subs){
        list = subs;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MGradeSpeakBooletEntity.SpeakBooletUnitEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false takes layout params from it without attaching the
            // view.
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i1_sub, parent, false);
        }
        MGradeSpeakBooletEntity.SpeakBooletUnitEntity oneDayModuleEntity = list.get(position);
        TextView name = (TextView) ViewHolder.findViewById(convertView, R.id.name);
        TextView nodata = (TextView) ViewHolder.findViewById(convertView, R.id.nodata);
        ImageView tipsred = (ImageView) ViewHolder.findViewById(convertView, R.id.tipsred);
        ImageView datago = (ImageView) ViewHolder.findViewById(convertView, R.id.datago);
        View dd_tip = (View) ViewHolder.findViewById(convertView, R.id.dd_tip);
        LinearLayout clickLayout = (LinearLayout) ViewHolder.findViewById(convertView, R.id.clickLayout);
        HelperUtil.initSetText(name, oneDayModuleEntity.Catalague);

        // The red tip needs MGradeAction.currentShowTisRed to be true for this Catalague under
        // this class's canonical name, and it needs a studied unit. Otherwise the tip is
        // INVISIBLE, which still keeps its space.
        if (MGradeAction.currentShowTisRed(activity, oneDayModuleEntity.Catalague, this.getClass().getCanonicalName()) && "true".equalsIgnoreCase(oneDayModuleEntity.IsStudy)) {
            tipsred.setVisibility(View.VISIBLE);
        } else {
            tipsred.setVisibility(View.INVISIBLE);
        }
        if ("true".equalsIgnoreCase(oneDayModuleEntity.IsStudy)) {
            nodata.setVisibility(View.GONE);
            datago.setVisibility(View.VISIBLE);
            name.setTextColor(Color.parseColor("#47494c"));
            dd_tip.setBackgroundColor(Color.parseColor("#157AB5"));
            // A new listener on each bind captures this position and entity, so a recycled row
            // never opens an earlier unit.
            clickLayout.setOnClickListener(new MGradeSpeakBooketSubOnClickListener(activity, mGradeBooketAdapter, this, position, oneDayModuleEntity));
        } else {
            nodata.setVisibility(View.VISIBLE);
            datago.setVisibility(View.GONE);
            name.setTextColor(Color.parseColor("#CDD0D2"));
            dd_tip.setBackgroundColor(Color.parseColor("#CDD0D2"));
            // Recycled rows may still hold a listener from a studied unit, so it is cleared here.
            clickLayout.setOnClickListener(null);
        }

        return convertView;
    }

}
