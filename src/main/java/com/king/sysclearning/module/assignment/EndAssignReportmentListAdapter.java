/*
 * Builds the report list. Each row shows a question group's title and score. It also embeds a
 * ZalriNoGridView filled by a new EndAssignReportmentGridAdapter over that group's reportList. The
 * row's questionType sets the grid's column count through getItemViewType.
 */
package com.king.sysclearning.module.assignment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsUIEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.zalrino.sunnytask.myview.ZalriNoGridView;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class EndAssignReportmentListAdapter extends BaseAdapter {
    AssignmentMainActivity assignmentMainActivity;
    LayoutInflater inflater;
    /**
     * Rows are read straight from this list reference, so later changes to it show only after
     * notifyDataSetChanged.
     */
    ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity> reportEntities;

    public EndAssignReportmentListAdapter(AssignmentMainActivity assignmentMainActivity,
                                          ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity> reportEntities) {
        this.assignmentMainActivity = assignmentMainActivity;
        inflater = (LayoutInflater) assignmentMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.reportEntities = reportEntities;
    }

    @Override
    public int getCount() {
        return reportEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Checked with equals on each array entry, so a null questionType matches none of them and
     * gets type 1.
     */
    String oneTitletTypes[] = {"M3", "M8", "M9", "M11", "M16", "M26"};

    // Question types listed above are shown in two grid columns, all others in four
    @Override
    public int getItemViewType(int position) {
        // For questionType "M8" the loop matches index 1 and returns 2. For "M4" the loop ends
        // without a match and returns 1.
        for (int i = 0; i < oneTitletTypes.length; i++) {
            if (oneTitletTypes[i].equals(reportEntities.get(position).questionType)) {
                return 2;
            }
        }
        return 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated with no parent, so the layout params on the XML root are not applied.
            convertView = inflater.inflate(R.layout.activity_fuction_school_endssigment_report_adapter_item, null);
        }

        TextView item_title = ViewHolder.findViewById(convertView, R.id.item_title);
        TextView item_score = ViewHolder.findViewById(convertView, R.id.item_score);
        ZalriNoGridView gridView = ViewHolder.findViewById(convertView, R.id.gridview);
        int type = getItemViewType(position);
        // The column count is set on every bind because a recycled row may have held a grid of the
        // other type.
        if (type == 2) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(4);
        }
        HelperUtil.initSetText(item_title, reportEntities.get(position).title);
        HelperUtil.initSetText(item_score, reportEntities.get(position).score);
        // A fresh grid adapter is built on each bind, so the embedded grid shows the current row's
        // items, not the ones from the row it was recycled from.
        EndAssignReportmentGridAdapter endAssignReportGridAdapter = new EndAssignReportmentGridAdapter(assignmentMainActivity, reportEntities.get(position).reportList);
        gridView.setAdapter(endAssignReportGridAdapter);
        return convertView;
    }
}
