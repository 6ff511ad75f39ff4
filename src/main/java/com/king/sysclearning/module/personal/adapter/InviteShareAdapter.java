/*
 * Binds the share platforms to RecyclerView rows, each showing an icon and a title. Every row
 * holder listens for its own taps and reports the row's current adapter position to the listener
 * set through setOnRecyclerViewListener.
 */
package com.king.sysclearning.module.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.personal.bean.ShareBean;

import java.util.List;

/**
 * 邀请分享的平台列表：图标与名称，点击回调所在位置
 */
public class InviteShareAdapter extends RecyclerView.Adapter<InviteShareAdapter.ShareHolder> {

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    /**
     * Held by reference; a null list shows no rows.
     */
    private List<ShareBean> shareBeans;
    private OnRecyclerViewListener listener;

    public InviteShareAdapter(List<ShareBean> shareBeans) {
        this.shareBeans = shareBeans;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_invite_share, parent, false);
        return new ShareHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        ShareBean shareBean = shareBeans.get(position);
        // getIcon is used as a drawable resource id.
        holder.icon.setImageResource(shareBean.getIcon());
        holder.title.setText(shareBean.getTitle());
    }

    @Override
    public int getItemCount() {
        return shareBeans == null ? 0 : shareBeans.size();
    }

    /**
     * An inner class, so onClick reads the adapter's listener at tap time, and a listener set
     * after binding still applies.
     */
    class ShareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        ShareHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_share_icon);
            title = (TextView) itemView.findViewById(R.id.tv_share_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is looked up at tap time; while the row is being removed or a
                // layout is pending, it can be RecyclerView.NO_POSITION (-1).
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
