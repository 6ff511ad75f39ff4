/*
 * Turns result entries into RecyclerView rows, choosing a layout from each entry's type field.
 * Types 0, 1 and 2 get holders that receive the fragment and bind the entry. Type 3 and any other
 * value get a plain ViewHolder on the type-3 layout, which is never bound. The adapter keeps the
 * caller's list itself, so rows that HopeResultListFragment appends and announces with
 * notifyItemInserted show up here.
 */
package com.king.sysclearning.act.hopestar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gd.syslearning.R;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.module.speak.ViewHolder;

import java.util.List;

public class HopeResultListAdapter extends RecyclerView.Adapter {


    private Activity context;
    HopeResultListFragment fragment;
    //数据 任务单个
    private List<EssayBean.EssayBeanResult> datas;


    public HopeResultListAdapter(Activity context, HopeResultListFragment fragment, List<EssayBean.EssayBeanResult> datas) {
        this.datas = datas;
        this.context = context;
        this.fragment = fragment;
    }


    @Override
    public int getItemViewType(int position) {
        // The entry's type field doubles as the view type, so each entry picks its layout in
        // onCreateViewHolder.
        return datas.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Inflated with no parent, so the RecyclerView's layout params are not applied to the
            // row's root.
            return new HopeResultViewTopHolder(context, fragment, LayoutInflater.from(context).inflate(R.layout.act_dubaudio_holder_result_0, null));
        } else if (viewType == 1) {
            return new HopeResultViewItemHolder(context, fragment, LayoutInflater.from(context).inflate(R.layout.act_dubaudio_holder_result_1, null));
        } else if (viewType == 2) {
            return new HopeResultViewSimpleHolder(context, fragment, LayoutInflater.from(context).inflate(R.layout.act_dubaudio_holder_result_2, null));
        } else if (viewType == 3) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.act_dubaudio_holder_result_3, null));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.act_dubaudio_holder_result_3, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Plain ViewHolders match no branch and keep their inflated content.
        if (holder instanceof HopeResultViewTopHolder) {
            ((HopeResultViewTopHolder) holder).onBindViewHolder(datas.get(position));
        } else if (holder instanceof HopeResultViewItemHolder) {
            ((HopeResultViewItemHolder) holder).onBindViewHolder(datas.get(position));
        } else if (holder instanceof HopeResultViewSimpleHolder) {
            ((HopeResultViewSimpleHolder) holder).onBindViewHolder(datas.get(position));
        }
    }




    @Override
    public int getItemCount() {
        return datas.size();
    }
}
