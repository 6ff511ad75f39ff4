/*
 * Adapter that draws one row for each module description, showing its ModuleName and a side image,
 * and sends a tap on the row's click layout back to MGradeFuctionListFragment.onItemClick with the
 * row position. It keeps the list reference it is given, so the fragment's showModules and the
 * rows stay in step.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDescEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.List;

public class MGradeFuctionListAdapter extends BaseAdapter {
    private Context context = null;
    private List<MGradeUnitModuleDescEntity> results;
    private LayoutInflater inflater;
    MGradeFuctionListFragment mGradeClassListFragment;

    public MGradeFuctionListAdapter(Context context, MGradeFuctionListFragment mGradeClassListFragment,
                                    List<MGradeUnitModuleDescEntity> results) {
        this.context = context;
        this.results = results;
        this.mGradeClassListFragment = mGradeClassListFragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable if the list changes order.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so there is one view type.
        return doTypeZero(position,convertView,parent);
        
    }

    private View doTypeZero(final int position,View convertView, ViewGroup parent) {
        // Recycled views are reused, and inflation happens only when none is supplied.
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_fuction_adapter_i,null);
        }
        MGradeUnitModuleDescEntity oneDayEntity = results.get(position);
        final TextView name = (TextView) ViewHolder.findViewById(convertView,R.id.name);
        final FrameLayout clickLayout = (FrameLayout) ViewHolder.findViewById(convertView, R.id.clickLayout);
        final ImageView graddc = (ImageView) ViewHolder.findViewById(convertView, R.id.graddc);
        // Only position 0 gets the "_1" drawable; every other position, including 1 and 2, gets
        // the same default image.
        if (position == 0) {
            graddc.setImageResource(R.drawable.activity_fuction_grade_m_fuction_adapter_i_left_1);
        }else if (position == 1) {
            graddc.setImageResource(R.drawable.activity_fuction_grade_m_fuction_adapter_i_left);
        }else if (position == 2) {
            graddc.setImageResource(R.drawable.activity_fuction_grade_m_fuction_adapter_i_left);
        }else
        {
            graddc.setImageResource(R.drawable.activity_fuction_grade_m_fuction_adapter_i_left);
        }

        HelperUtil.initSetText(name,oneDayEntity.ModuleName);
        // The listener is replaced on every bind so that a recycled view reports its current
        // position and not the one it had before.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGradeClassListFragment.onItemClick(position);
            }
        });
        return convertView;
    }


}
