/*
 * Feeds a ListView with one row per group of units. Each row holds a LinearAbsView whose nested
 * MGradeSpeakBooketSubAdapter draws that group's units. Rows that have modules reuse one inflated
 * layout and swap the nested adapter's data. Rows without modules become a bare View. The adapter
 * hands itself to each nested adapter as its controller.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gd.syslearning.R;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.widght.LinearAbsView;

import java.util.List;

public class MGradeSpeakBooketAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context = null;
    private List<MGradeSpeakBooletEntity> results;
    /**
     * getItemViewType never returns more than 13, so 14 types keep every value in range, as
     * ListView requires.
     */
    final int viewTypeCount = 14;

    public MGradeSpeakBooketAdapter(Context context, List<MGradeSpeakBooletEntity> results) {
        this.context = context;
        this.results = results;
        inflater = LayoutInflater.from(context);
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return results.get(position);
    }

    public int getCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        MGradeSpeakBooletEntity oneDayEntity = results.get(position);
        // The view type follows the module count. Null or empty gives 0, counts 1 to 13 map to
        // themselves, and anything larger gives viewTypeCount - 1. For example, 5 modules gives type
        // 5.
        return oneDayEntity.Modules == null
                || oneDayEntity.Modules.size() == 0 ? 0
                : oneDayEntity.Modules.size() <= 13 ? oneDayEntity.Modules.size()
                : viewTypeCount - 1;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View types are never negative, so every position takes one of these two branches.
        if (getItemViewType(position) == 0) {
            convertView = doTypeZero(position, convertView, parent);
        } else if (getItemViewType(position) >= 1) {
            convertView = doTypeOne(position, convertView, parent);
        }
        return convertView;
    }

    /***
     * 加载多行数据
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View doTypeOne(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when the ListView has no recycled row of this type to hand
        // back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i1, null);
        }

        MGradeSpeakBooletEntity oneDayEntity = results.get(position);
        LinearAbsView content = (LinearAbsView) ViewHolder.findViewById(convertView, R.id.content);
        MGradeSpeakBooketSubAdapter listAdapter = (MGradeSpeakBooketSubAdapter) content.getAdapter();
        // A fresh row gets a new nested adapter. A recycled row keeps its adapter, which is given
        // this group's modules and redrawn with reFreshView.
        if (listAdapter == null) {
            listAdapter = new MGradeSpeakBooketSubAdapter(context, oneDayEntity.Modules);
            listAdapter.setControllerAdapter(this);
            content.setAdapter(listAdapter);
        } else {
            MGradeSpeakBooketSubAdapter lessonAdapter = listAdapter;
            lessonAdapter.setControllerAdapter(this);
            lessonAdapter.setData(oneDayEntity.Modules);
            content.reFreshView();
        }
        return convertView;
    }

    /**
     * A group with no modules gets an empty placeholder. convertView is ignored, and a new View is
     * made on every bind.
     */
    private View doTypeZero(int position, View convertView, ViewGroup parent) {
        return new View(context);
    }
}
