/*
 * Lists unit modules, each row showing a module name above a nested LinearAbsView of its videos,
 * which MGradeUnitModuleDubbingSubAdapter fills. Every row inflates the same layout. The view type
 * is still derived from the video count, so a recycled row is only reused for an item with the
 * same count, or for another item with more than 13 videos. The nested adapter is created the
 * first time a row view is built and is then reused, with new data and a content refresh, each
 * time that view is recycled.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.widght.LinearAbsView;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class MGradeUnitModuleDubbingAdapter extends BaseAdapter {
    Activity rootActivity;
    ArrayList<MGradeUnitModuleEntity> results;
    private LayoutInflater inflater;
    // view types 0..14: one per video count up to 13, plus one for larger counts
    final int viewTypeCount = 15;


    public MGradeUnitModuleDubbingAdapter(Activity rootActivity,
                                          ArrayList<MGradeUnitModuleEntity> unitModuleEntity) {
        this.rootActivity = rootActivity;
        this.results = unitModuleEntity;
        inflater = LayoutInflater.from(rootActivity);
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        MGradeUnitModuleEntity oneDayEntity = results.get(position);
        // No videos or a null list gives 0, five videos gives 5, and twenty videos gives 14.
        return oneDayEntity.Vedios == null || oneDayEntity.Vedios.size() == 0 ? 0 : oneDayEntity.Vedios.size() <= 13 ? oneDayEntity.Vedios.size() : 14;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return doTypeOne(position, convertView, parent);
    }
    private View doTypeOne(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i2, null);
        }
        final MGradeUnitModuleEntity unitModuleEntity = results.get(position);
        TextView top = ViewHolder.findViewById(convertView, R.id.top);
        final LinearAbsView content = ViewHolder.findViewById(convertView, R.id.content);
        HelperUtil.initSetText(top, unitModuleEntity.ModuleName);
        // On a recycled view this holds the sub-adapter set on an earlier pass; on a fresh view it
        // is null.
        final MGradeUnitModuleDubbingSubAdapter listAdapter = (MGradeUnitModuleDubbingSubAdapter) content.getAdapter();

            // A fresh view gets a new sub-adapter. A recycled one is given the new module and
            // video list in place, and the content view is then told to redraw.
            if (listAdapter == null) {
                MGradeUnitModuleDubbingSubAdapter lessonAdapter = new MGradeUnitModuleDubbingSubAdapter(rootActivity, unitModuleEntity.Vedios);
                lessonAdapter.setUnitModuleEntity(unitModuleEntity);
                content.setAdapter(lessonAdapter);
            } else {
                MGradeUnitModuleDubbingSubAdapter lessonAdapter = listAdapter;
                lessonAdapter.setUnitModuleEntity(unitModuleEntity);
                lessonAdapter.setData(unitModuleEntity.Vedios);
                content.reFreshView();
            }

        return convertView;
    }

}
