/*
 * Adapter for the assignment rows inside one module. Each row shows the assignment's QuestionNum,
 * ClassNum and CatalogName. The bottom divider is hidden on the last row. Each row gets a click
 * listener built from the row's assignment and the module set through setUnitModuleEntity. Rows
 * bound before that setter is called capture a null module.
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
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

//目录分拆增加子栏目
public class MGradeUnitModuleAssignmentSubAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 动态布局映射

    Context activity;
    MGradeUnitModuleEntity unitModuleEntity;

    ArrayList<MGradeUnitModuleAssignmentEntity> list;

    public MGradeUnitModuleAssignmentSubAdapter(Context activity, ArrayList<MGradeUnitModuleAssignmentEntity> list) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.list = list;
    }

    public void setData(ArrayList<MGradeUnitModuleAssignmentEntity> subs) {
        // Swaps the list reference only; the caller has to call notifyDataSetChanged for rows to
        // refresh.
        list = subs;
    }

    public int getCount() {
        return list.size();

    }

    public MGradeUnitModuleAssignmentEntity getItem(int position) {
        return list.get(position);

    }

    public long getItemId(int position) {
        return position;

    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no recycled view, and then rebinds all fields, because
        // recycled rows still hold the previous item's values.
        if (convertView == null) {// 显示每行的布局
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_adapter_i2_sub, parent, false);
        }
        final MGradeUnitModuleAssignmentEntity oneDayModuleEntity = list.get(position);

        //UI组件初始化
        ImageView linebottom = (ImageView) ViewHolder.findViewById(convertView, R.id.linebottom);

        RelativeLayout clickLayout = (RelativeLayout) ViewHolder.findViewById(convertView, R.id.clickLayout);
        TextView num = (TextView) ViewHolder.findViewById(convertView, R.id.num);
        TextView total = (TextView) ViewHolder.findViewById(convertView, R.id.total);
        TextView tips = (TextView) ViewHolder.findViewById(convertView, R.id.tips);

        // For example, with 3 rows only position 2 hides its divider, and every other row shows it
        // again in case the view was recycled from a last row.
        if (position == getCount() - 1) {
            linebottom.setVisibility(View.INVISIBLE);
        } else linebottom.setVisibility(View.VISIBLE);

        HelperUtil.initSetText(num, oneDayModuleEntity.QuestionNum);
        HelperUtil.initSetText(total, oneDayModuleEntity.ClassNum);
        HelperUtil.initSetText(tips, oneDayModuleEntity.CatalogName);
        // A new listener is created on each bind and captures the module reference current at that
        // moment.
        clickLayout.setOnClickListener(new MGradeUnitModuleAssignmentSubOnClickListener(activity, unitModuleEntity, oneDayModuleEntity));
        return convertView;
    }

    public ArrayList<MGradeUnitModuleAssignmentEntity> getList() {
        return list;
    }

    /**
     * Must be set before rows are bound, since getView passes this value to each click listener.
     */
    public void setUnitModuleEntity(MGradeUnitModuleEntity unitModuleEntity) {
        this.unitModuleEntity = unitModuleEntity;
    }
}
