/*
 * Feeds a two-level expandable list of catalogue entries. Each CatalogueInfor is a group showing
 * its first-level title, and the items of its getConfiglist are its children, each with a
 * second-level title and a starting page. setDate stores the list and notifies the view, and the
 * count and view methods all read that same list. Rows are inflated once and then reused through
 * holders kept in the view tags. All group and child ids are zero and hasStableIds is false, so
 * the list cannot use ids to track rows.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.SecondCatalogueInfor;

import java.util.List;

public class DianDuAdp extends BaseExpandableListAdapter {

    private List<CatalogueInfor> list;
    private Context mContext;

    public DianDuAdp(Context nContext) {
        mContext = nContext;
    }

    /**
     * A null or empty list is ignored, so an earlier catalogue keeps showing instead of being
     * cleared.
     */
    public void setDate(List<CatalogueInfor> catalogueInfors) {
        if (catalogueInfors != null && catalogueInfors.size() > 0) {
            list = catalogueInfors;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group with a null entry or a null child list reports zero children, so no child rows
        // are requested for it.
        if (list != null && list.size() > 0) {
            CatalogueInfor bean = list.get(groupPosition);
            if (bean != null && bean.getConfiglist() != null) {
                return bean.getConfiglist().size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diandu_father, null);
            holder.tv_FartherContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Relies on setDate having run; before that the group count is zero, so no group view is
        // asked for.
        CatalogueInfor bean = list.get(groupPosition);
        if (bean != null) {
            holder.tv_FartherContent.setText("" + bean.getFirstTitle());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diandu_child, null);
            holder.tv_ChildContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_ChildNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.viewLine = (ImageView) convertView.findViewById(R.id.img_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CatalogueInfor bean = list.get(groupPosition);
        if (bean != null && bean.getConfiglist() != null) {
            List<SecondCatalogueInfor> secondCatalogueInfors = bean.getConfiglist();
            // Each child shows its second-level title and its starting page with the page unit
            // appended, e.g. starting page 12 shows as "12页".
            SecondCatalogueInfor secondBean = secondCatalogueInfors.get(childPosition);
            if (secondBean != null) {
                holder.tv_ChildContent.setText("" + secondBean.getSecondTitle());
                holder.tv_ChildNum.setText("" + secondBean.getStartingPage() + "页");
            }
            // The divider is hidden under the last child of a group; with three children, only
            // position 2 loses it. The else restores the divider on rows that were reused from a
            // last position.
            if (childPosition == secondCatalogueInfors.size() - 1) {
                holder.viewLine.setVisibility(View.GONE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class GroupHolder {
        TextView tv_FartherContent;
    }


    private class Holder {
        TextView tv_ChildContent;
        TextView tv_ChildNum;
        ImageView viewLine;
    }
}
