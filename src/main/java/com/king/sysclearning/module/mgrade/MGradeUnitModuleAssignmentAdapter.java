/*
 * Renders one row per unit module, each holding the module name and a nested LinearAbsView list of
 * that module's assignments. getView binds the name first. For a fresh row it then builds a
 * MGradeUnitModuleAssignmentSubAdapter; for a recycled row it hands the existing sub-adapter the
 * new module and assignments and refreshes the nested view. Rows are sorted into view types by
 * assignment count, so a convertView passed in comes from a row of the same type.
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

public class MGradeUnitModuleAssignmentAdapter extends BaseAdapter{
    // view types range from 0 to 14
    final int viewTypeCount=15;
    Activity rootActivity;
    private LayoutInflater inflater;
    ArrayList<MGradeUnitModuleEntity> results;

    public MGradeUnitModuleAssignmentAdapter(Activity rootActivity,
                                                   ArrayList<MGradeUnitModuleEntity> unitModuleEntity) {
        super();
        this.rootActivity = rootActivity;
        this.results = unitModuleEntity;
        this.inflater = LayoutInflater.from(rootActivity);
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
        MGradeUnitModuleEntity oneDayEntity=results.get(position);
        if(oneDayEntity.Assignments==null||oneDayEntity.Assignments.size()==0){
            return 0;
        }else{
            if(oneDayEntity.Assignments.size()<=13){
                return oneDayEntity.Assignments.size();
            }else{
                return 14;
            }
        }
    }
    @Override
    public int getViewTypeCount() {
        return this.viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return doTypeOne(position, convertView, parent);
    }


    private View doTypeOne(final int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            convertView = inflater.inflate( R.layout.activity_fuction_grade_m_booket_adapter_i2,
                    null);
        }

        MGradeUnitModuleEntity unitModuleEntity=results.get(position);
        TextView top = ViewHolder.findViewById(convertView, 
        								 cn.visualing.R.id.top);
        LinearAbsView content=ViewHolder.findViewById(convertView,R.id.content);

        //设置
        HelperUtil.initSetText(top,unitModuleEntity.ModuleName);
        MGradeUnitModuleAssignmentSubAdapter listAdapter=
                (MGradeUnitModuleAssignmentSubAdapter)content.getAdapter();
        // A row inflated here has no sub-adapter yet, so one is created; the module entity is set
        // separately from the assignment list passed to the constructor.
        if(listAdapter==null){

            listAdapter=new MGradeUnitModuleAssignmentSubAdapter(rootActivity,unitModuleEntity.Assignments);
            listAdapter.setUnitModuleEntity(unitModuleEntity);
            content.setAdapter(listAdapter);
        }else{
            // A recycled row keeps the sub-adapter of the module it showed before, so the new
            // module and assignments replace the old ones and reFreshView redraws the nested rows
            // in place.
            MGradeUnitModuleAssignmentSubAdapter lessonAdapter=( MGradeUnitModuleAssignmentSubAdapter)listAdapter;
            lessonAdapter.setUnitModuleEntity(unitModuleEntity);
            lessonAdapter.setData(unitModuleEntity.Assignments);
            content.reFreshView();
        }//end if
        return convertView;
    }

}
