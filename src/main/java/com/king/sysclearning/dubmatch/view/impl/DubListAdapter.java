/*
 * Lists video rows in a RecyclerView. onCreateViewHolder inflates a row and makes the adapter its
 * click listener. onBindViewHolder fills the cover and title and stores the row's position as the
 * view's tag, and onClick reads that tag back to report the tapped position to the registered
 * listener. datas is held by reference and replaced whole by setData.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.utils.Utils;

import java.util.List;

/**
 * The match's videos, one row each with cover and title; a tap reports the row's position.
 */
public class DubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<DubVedioBean> datas;
    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public DubListAdapter(Context context, List<DubVedioBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setData(List<DubVedioBean> datas) {
        this.datas = datas;
        // Rebinds every visible row, so each row's tag is rewritten with its new position.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dubmatch_dub_list, parent, false);
        // One listener, the adapter, is shared by all rows; a row is told apart only by its tag.
        view.setOnClickListener(this);
        return new DubListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DubListHolder dubListHolder = (DubListHolder) holder;
        DubVedioBean data = datas.get(position);
        // Rewritten on every bind, so a recycled view reports the position it was last bound to,
        // e.g. a view moved from row 0 to row 7 reports 7.
        dubListHolder.itemView.setTag(position);
        dubListHolder.title.setText(data.getVideoTitle());
        Utils.setImageByUri(data.getVideoCover(), dubListHolder.cover);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class DubListHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView title;

        public DubListHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_dub_cover);
            title = (TextView) itemView.findViewById(R.id.tv_dub_title);
        }
    }
}
