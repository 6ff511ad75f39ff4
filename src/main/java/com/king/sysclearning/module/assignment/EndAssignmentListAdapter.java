/*
 * Renders the catalog list for EndAssignmentListFragment. Each row shows a catalog name and a
 * submitted-count label built from AnswerNum. A tap on the row's clickLayout is passed back to the
 * fragment's onItemClick with the row position. The fragment owns the list, changes it in place,
 * and then calls notifyDataSetChanged.
 */
package com.king.sysclearning.module.assignment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assignment.entity.EndAssignmentListEntity;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.List;

public class EndAssignmentListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater;
    /**
     * The same list instance the fragment clears and refills, so getCount reflects its current
     * contents.
     */
    private List<EndAssignmentListEntity.EndAssignmentListCatalog> results;
    EndAssignmentListFragment endAssignmentListFragment;

    public EndAssignmentListAdapter(Context context, EndAssignmentListFragment endAssignmentListFragment,
                                    List<EndAssignmentListEntity.EndAssignmentListCatalog> results) {
        this.context = context;
        this.results = results;
        this.endAssignmentListFragment = endAssignmentListFragment;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every position uses the single row layout built in doTypeZero.
        return doTypeZero(position, convertView, parent);
    }

    private View doTypeZero(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_school_endssignment_list_adapter_i, null);
        }
        EndAssignmentListEntity.EndAssignmentListCatalog endAssignmentListEntity = results.get(position);
        TextView name = ViewHolder.findViewById(convertView, R.id.name);
        TextView nums = ViewHolder.findViewById(convertView, R.id.nums);
        FrameLayout clickLayout = ViewHolder.findViewById(convertView, R.id.clickLayout);

        HelperUtil.initSetText(name, endAssignmentListEntity.CatalogName);
        HelperUtil.initSetText(nums, "已交卷：" + endAssignmentListEntity.AnswerNum + "人");
        // A new listener is set on each bind so that a recycled row reports its current position,
        // not the one it was first built for.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClick checks bounds and shows a throttled toast if the list has shrunk
                // since this row was bound.
                endAssignmentListFragment.onItemClick(position);
            }
        });
        return convertView;
    }
}
