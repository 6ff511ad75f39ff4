/*
 * Feeds a ListView with one row per module entry. Each row shows the entry's ModuleName above a
 * LinearAbsView whose nested MGradeSpeakFunctionSubAdapter lists the entry's Vedios. Recycled rows
 * keep their nested adapter and swap its entity and data before reFreshView. View types follow the
 * Vedios count, yet every type is drawn with the same layout.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.widght.LinearAbsView;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class MGradeSpeakFunctionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * getItemViewType returns at most 13, so 14 types keep every value inside ListView's required
     * range.
     */
    final int viewTypeCount = 14;
    ArrayList<MGradeSpeakFunctionEntity> results;
    Activity rootActivity;

    public MGradeSpeakFunctionAdapter(Activity context, ArrayList<MGradeSpeakFunctionEntity> unitModuleEntity) {
        this.rootActivity = context;
        this.results = unitModuleEntity;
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
        MGradeSpeakFunctionEntity oneDayEntity = results.get(position);
        // Null or empty gives 0, sizes 1 to 13 map to themselves, and anything larger gives
        // viewTypeCount - 1.
        return oneDayEntity.Vedios == null
                || oneDayEntity.Vedios.size() == 0 ? 0
                : oneDayEntity.Vedios.size() <= 13 ? oneDayEntity.Vedios.size()
                : viewTypeCount - 1;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row goes through doTypeOne, including an entry whose Vedios list is empty.
        convertView = doTypeOne(position, convertView, parent);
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
        // ListView hands back only views of the same type, so a reused row last showed the same
        // Vedios count, capped at 13.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i2, null);
        }
        MGradeSpeakFunctionEntity unitModuleEntity = results.get(position);

        // The top id comes from the cn.visualing R class, while content comes from the app's own
        // R.
        TextView top = (TextView) ViewHolder.findViewById(convertView, cn.visualing.R.id.top);
        LinearAbsView content = (LinearAbsView) ViewHolder.findViewById(convertView, R.id.content);
        HelperUtil.initSetText(top, unitModuleEntity.ModuleName);
        MGradeSpeakFunctionSubAdapter listAdapter = (MGradeSpeakFunctionSubAdapter) content.getAdapter();
        // On a row's first bind, the nested adapter is created and attached. Later binds set the
        // entity before the data, then redraw with reFreshView.
        if (listAdapter == null) {
            listAdapter = new MGradeSpeakFunctionSubAdapter(rootActivity, unitModuleEntity.Vedios);
            listAdapter.setUnitModuleEntity(unitModuleEntity);
            content.setAdapter(listAdapter);
        } else {
            MGradeSpeakFunctionSubAdapter lessonAdapter = listAdapter;
            lessonAdapter.setUnitModuleEntity(unitModuleEntity);
            lessonAdapter.setData(unitModuleEntity.Vedios);
            content.reFreshView();
        }
        return convertView;
    }
}
