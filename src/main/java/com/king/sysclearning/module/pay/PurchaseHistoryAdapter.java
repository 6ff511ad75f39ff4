/*
 * Feeds an ExpandableListView with one header row per entry of groups and, under header i, the
 * orders in childs.get(i). Both lists are used by reference, so childs needs an entry for every
 * group index, or getChildrenCount throws IndexOutOfBoundsException. After changing either list,
 * the caller has to call notifyDataSetChanged.
 */
package com.king.sysclearning.module.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.pay.entity.ChildContentBean;

import java.util.List;

/**
 * 购买记录：每组一个年份，组内为该年的订单。groups 与 childs 按下标一一对应。
 */
public class PurchaseHistoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups;
    private List<List<ChildContentBean>> childs;

    public PurchaseHistoryAdapter(Context context, List<String> groups, List<List<ChildContentBean>> childs) {
        this.context = context;
        this.groups = groups;
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childs.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ChildContentBean getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list keeps no row identity across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The list may pass back an old row as convertView; it is reused, and only its text is
        // reset on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_history_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_history_child, parent, false);
        }
        ChildContentBean bean = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.getDate());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getTime_quantum());
        ((TextView) convertView.findViewById(R.id.tv_deadline)).setText(bean.getDeadline());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(bean.getMoney());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Order rows do not react to taps, while groups still expand and collapse.
        return false;
    }
}
