/*
 * Binds one question group's answer items into a grid. Each cell shows the item's 1-based number
 * and description. The text is plain when BestIsRight is 1, and red with strikethrough when it is
 * 0. EndAssignReportmentListAdapter creates one of these for each report row. It passes in the
 * activity, used for inflating and colour lookup, and that row's item list.
 */
package com.king.sysclearning.module.assignment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsUIEntity;
import com.king.sysclearning.module.speak.ViewHolder;

import java.util.ArrayList;

public class EndAssignReportmentGridAdapter extends BaseAdapter {
    AssignmentMainActivity assignmentMainActivity;
    LayoutInflater inflater;
    /**
     * Held by reference, so getCount and getView read the caller's list as it stands at each call.
     */
    ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubSelectUIEntity> endAssignmentReportQuestionSubList;

    public EndAssignReportmentGridAdapter(AssignmentMainActivity assignmentMainActivity, ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubSelectUIEntity> endAssignmentReportQuestionSubList) {
        this.assignmentMainActivity = assignmentMainActivity;
        inflater = (LayoutInflater) assignmentMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.endAssignmentReportQuestionSubList = endAssignmentReportQuestionSubList;
    }

    @Override
    public int getCount() {
        return endAssignmentReportQuestionSubList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity; a caller that needs the data must index the list
        // itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = inflater.inflate(R.layout.activity_fuction_school_endssigment_report_adapter_item_griditem, parent, false);
        TextView griditem = ViewHolder.findViewById(convertView, R.id.griditem);
        EndAssignmentReportsUIEntity.EndAssignmentSubSelectUIEntity uiEnity = endAssignmentReportQuestionSubList.get(position);
        // For position 0 and itemDesc "A" this builds "1.A".
        String value = (position + 1) + "." + uiEnity.itemDesc;
        // A BestIsRight value other than 1 or 0 sets no text, so a recycled cell keeps the text it
        // showed before.
        if (uiEnity.BestIsRight == 1)
            griditem.setText(value);
        else if (uiEnity.BestIsRight == 0)
            changeWorldRedColor(griditem, value);

        return convertView;
    }

    private void changeWorldRedColor(TextView textView, String worldString) {
        SpannableString spannableString = new SpannableString(worldString);
        ForegroundColorSpan span = new ForegroundColorSpan(assignmentMainActivity.getResources().getColor(R.color.dialog_red));
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // Both spans run from 0 to the string's length, so the whole label, number included, is
        // coloured and struck through.
        spannableString.setSpan(span, 0, worldString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(strikethroughSpan, 0, worldString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
