/*
 * Binds a list of MGradePopupItem entries to grid cells that show each item's name, and styles
 * each cell by whether the item is selected and whether it can be clicked. getView inflates a cell
 * once, keeps its views in a GridHoder stored in the cell's tag, and reads them back when the cell
 * is reused. Every bind resets the styling, so a recycled cell keeps no look from an earlier item.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradePopupItem;

import java.util.ArrayList;

class MGradePopupWindowAdapter extends BaseAdapter {

   ArrayList<MGradePopupItem> reportClassItems;
    Context context;

    public MGradePopupWindowAdapter(Context context,
                                     ArrayList<MGradePopupItem> reportClassItems) {
        super();
        this.context = context;
        this.reportClassItems = reportClassItems;
    }

    /**
     * Replaces the backing list by reference; cells are rebuilt from it only when the adapter's
     * views are next requested, such as after notifyDataSetChanged.
     */
    public void setReportClassItems(ArrayList<MGradePopupItem> reportClassItems){
        this.reportClassItems=reportClassItems;
    }

    @Override
    public int getCount() {
        return reportClassItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridHoder holder = null;
        if (convertView == null) {
            holder = new GridHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_fuction_grade_m_popup_classitem, parent,false);
            holder.gitem_layout= (RelativeLayout)convertView.findViewById(R.id.item_layout);
            holder.gTextView = (TextView) convertView.findViewById(R.id.allview);
            holder.allviewTips= (TextView) convertView.findViewById(R.id.allviewTips);
            convertView.setTag(holder);
        } else {
            holder = (GridHoder) convertView.getTag();
        }


        MGradePopupItem reportBean=reportClassItems.get(position);
        holder.gTextView.setText(reportBean.getName());
        // The tip is hidden on every bind and shown again only in the disabled case, because a
        // recycled cell may still have it visible from another item.
        holder.allviewTips.setVisibility(View.INVISIBLE);
        boolean selected=reportBean.isSelected();
        // Selection wins over clickability: a selected item that cannot be clicked still takes the
        // selected style, and only an unselected, unclickable item gets the disabled style and the
        // tip.
        if(!selected&&reportBean.canClick){
              holder.gitem_layout.setBackgroundResource(R.drawable.fuction_grade_m_classgridview);
              holder.gTextView.setTextColor(context.getResources().getColor(R.color.blue_voice));
        }else if(selected){
              holder.gitem_layout.setBackgroundResource(R.drawable.fuction_grade_m_classgridview_selected);
              holder.gTextView.setTextColor(context.getResources().getColor(R.color.white));
        }else if(!reportBean.canClick){
              holder.gitem_layout.setBackgroundResource(R.drawable.fuction_grade_m_classgridview_disenable);
              holder.gTextView.setTextColor(context.getResources().getColor(R.color.black1));
	    	    holder.allviewTips.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class GridHoder {
        private RelativeLayout gitem_layout;
        private TextView gTextView;
    	private TextView allviewTips;
    }
}
