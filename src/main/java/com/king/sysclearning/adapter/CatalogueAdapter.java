/*
 * Feeds an expandable catalogue list in which each CatalogueInfor is a group and the entries of
 * its getConfiglist() are its children, shown by their second-level titles. The adapter keeps its
 * own copy of the group list; it is filled at construction and replaced by setCatalogueInfors,
 * which also refreshes the view. A group whose child list is null or empty counts as having no
 * children and is drawn with a separate childless layout, while groups with children use the
 * first-level layout.
 */
package com.king.sysclearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.SecondCatalogueInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录的适配器
 */
public class CatalogueAdapter extends BaseExpandableListAdapter {
    private Activity context;
    private List<CatalogueInfor> catalogueInfors;
    private LayoutInflater inflater;

    public CatalogueAdapter(Activity context, List<CatalogueInfor> catalogueInfors) {
        this.context = context;
        // Copies the list so later changes to the caller's list don't alter the groups shown; only
        // setCatalogueInfors changes them.
        this.catalogueInfors = new ArrayList<>(catalogueInfors);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCatalogueInfors(List<CatalogueInfor> catalogueInfors) {
        // Replaces the contents of the same internal list in place, then notifies the view.
        this.catalogueInfors.clear();
        this.catalogueInfors.addAll(catalogueInfors);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return catalogueInfors.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list is treated as empty and yields 0 instead of throwing.
        return catalogueInfors.get(groupPosition).getConfiglist() != null && catalogueInfors.get(groupPosition).getConfiglist().size() > 0 ?
                catalogueInfors.get(groupPosition).getConfiglist().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return catalogueInfors.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group without children; otherwise the element at childPosition.
        return (catalogueInfors.get(groupPosition).getConfiglist() != null && catalogueInfors.get(groupPosition).getConfiglist().size() > 0) ?
                catalogueInfors.get(groupPosition).getConfiglist().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the plain positions returned by getGroupId and getChildId.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_list_catalogue_stair, null);
            holder.stairLayout = (PercentRelativeLayout) convertView.findViewById(R.id.prl_stair);
            holder.stairTitle = (TextView)convertView.findViewById(R.id.tv_stair);
            holder.wSLayout = (PercentRelativeLayout) convertView.findViewById(R.id.prl_without_secondary);
            holder.wSTitle = (TextView)convertView.findViewById(R.id.tv_without_secondary);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Each inflated row holds both layouts, and the group's children decide which one shows. A
        // group with three children shows stairLayout with its title and hides wSLayout; a group
        // with none does the reverse. Both visibilities are set each time because a recycled row
        // may come from the other kind of group.
        if(catalogueInfors.get(groupPosition).getConfiglist() != null &&
                catalogueInfors.get(groupPosition).getConfiglist().size() > 0){
            holder.stairLayout.setVisibility(View.VISIBLE);
            holder.wSLayout.setVisibility(View.GONE);
            holder.stairTitle.setText(catalogueInfors.get(groupPosition).getFirstTitle());
        }else{
            holder.stairLayout.setVisibility(View.GONE);
            holder.wSLayout.setVisibility(View.VISIBLE);
            holder.wSTitle.setText(catalogueInfors.get(groupPosition).getFirstTitle());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_list_catalogue_secondary, null);
            holder.secondaryTitle = (TextView)convertView.findViewById(R.id.tv_secondary);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Child elements are cast to SecondCatalogueInfor. Child views exist only for groups whose
        // child count is above 0.
        holder.secondaryTitle.setText(((SecondCatalogueInfor)catalogueInfors.get(groupPosition).getConfiglist().get(childPosition)).getSecondTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so clicks on second-level rows are delivered.
        return true;
    }

    /**
     * Holds both alternative group layouts of one row, stored as the row's tag.
     */
    private class GroupViewHolder{
        public PercentRelativeLayout stairLayout;
        public TextView stairTitle;

        public PercentRelativeLayout wSLayout;
        public TextView wSTitle;
    }

    private class ChildViewHolder{
        public TextView secondaryTitle;
    }
}
