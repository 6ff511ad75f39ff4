/*
 * Lists the sentences of one dubbing result in a RecyclerView, one row per TlackBean. Each row
 * shows the sentence text coloured by its word scores, a fish count derived from the sentence
 * score and a "position/total" index. The list is passed once to the constructor and read directly
 * for binding and counting.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.utils.Utils;

import java.util.List;

public class DubDialogDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VoiceItemBean.TlackBean> datas;

    public DubDialogDetailAdapter(Context context, List<VoiceItemBean.TlackBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        DubDialogHolder vh = null;
        // Inflated with a null parent, so the layout parameters of the row XML's root are not
        // applied against the RecyclerView.
        view = LayoutInflater.from(context).inflate(R.layout.item_dub_dialog_detail, null);
        vh = new DubDialogHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DubDialogHolder dubRankListHolder = (DubDialogHolder) holder;
        VoiceItemBean.TlackBean data = datas.get(position);
        dubRankListHolder.text.setText(data.getDialogueText());
        Utils.setViewTextColor(dubRankListHolder.text, data.getWords());
        // Score bands map to one to five fish: at least 90 gives 5, at least 80 gives 4, at least
        // 60 gives 3, at least 40 gives 2, and anything lower gives 1. A score of 85 therefore
        // shows "×4".
        int fishNum = 1;
        if (data.getScore() >= 90) {
            fishNum = 5;
        } else if (data.getScore() >= 80) {
            fishNum = 4;
        } else if (data.getScore() >= 60) {
            fishNum = 3;
        } else if (data.getScore() >= 40) {
            fishNum = 2;
        } else {
            fishNum = 1;
        }
        dubRankListHolder.fishNum.setText("×" + fishNum);
        // The index is one-based, so the first of six rows shows "1/6". The bottom line is hidden
        // on the last row only and restored on every other row.
        dubRankListHolder.index.setText((position + 1) + "/" + datas.size());
        if (position == datas.size() - 1) {
            dubRankListHolder.line.setVisibility(View.GONE);
        } else {
            dubRankListHolder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class DubDialogHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView index;
        TextView fishNum;
        View line;

        public DubDialogHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_dialog);
            index = (TextView) itemView.findViewById(R.id.tv_index);
            fishNum = (TextView) itemView.findViewById(R.id.tv_fish_num);
            this.line = itemView.findViewById(R.id.v_bottom_line);
        }
    }

}
