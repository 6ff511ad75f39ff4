/*
 * Binds ranking rows of DubRankBean into a RecyclerView list. In rank mode, position 0 is the
 * current user's own entry: either a message in place of the rank, chosen by the stored UserType,
 * or the user's rank with a highlighted style. Other rows show a medal image for sorts 1 to 3 and
 * a gray number otherwise. Every row also shows the avatar, name, time, like count and a star
 * image derived from the score. Clicks on any row reach the one registered listener, which gets
 * the position stored in the row's tag at bind time.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.dub.Bean.DubRankBean;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;

import java.util.List;

/**
 * 排行榜适配器
 *
 */
public class DubRankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener{

    /**
     * Used both to inflate rows and to read the UserType preference.
     */
    private Context context;
    /**
     * setDatas replaces this reference, while addDatas appends into it in place, so the list
     * handed in must support addAll; a null list makes getItemCount return 0.
     */
    private List<DubRankBean> datas;
    // 是否是排行榜
    private boolean isRankList = true;
    // 前三名图片
    private int[] topThreeImg = {
            R.drawable.dub_rank_list_first,
            R.drawable.dub_rank_list_second,
            R.drawable.dub_rank_list_third,
    };

    /**
     * Passing isRankList as false hides both rank views on every row, so only the user details and
     * score show.
     */
    public DubRankListAdapter(Context context, List<DubRankBean> datas, boolean isRankList) {
        this.context = context;
        this.datas = datas;
        this.isRankList = isRankList;
    }

    /**
     * 监听点击事件
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * A single listener serves all rows; while it is null, row clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Swaps the whole list and redraws every row.
     */
    public void setDatas(List<DubRankBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<DubRankBean> getDatas() {
        return datas;
    }

    /**
     * Appends a further page to the current list, then refreshes every row rather than only the
     * new range.
     */
    public void addDatas(List<DubRankBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dub_rank_list, null);
        DubRankListHolder vh = new DubRankListHolder(view);
        // The adapter itself handles each row's click and reads the position back from the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always finds a
        // DubRankListHolder.
        DubRankListHolder dubRankListHolder = (DubRankListHolder) holder;
        // 绑定数据
        DubRankBean data = datas.get(position);
        // In rank mode the first row is reserved for the current user's own standing.
        if(isRankList) {
            if (position == 0) {
                if ("-1".equals(data.getVideoId())) { // 未参赛，显示“暂未进入榜单”
                    dubRankListHolder.rankOut.setVisibility(View.VISIBLE);
                    dubRankListHolder.rankLayout.setVisibility(View.INVISIBLE);
                    // A stored UserType of "12" selects the first message; any other value,
                    // including a missing one, selects the second.
                    if ("12".equals(SharedPreferencesUtils.sharePreGet(context,
                            "UserType"))) {
                        dubRankListHolder.rankOut.setText("\u8001\u5e08\u4e0d\u53c2\u4e0e\u6392\u540d");
                    } else {
                        dubRankListHolder.rankOut.setText("\u6682\u672a\u8fdb\u5165\u699c\u5355");
                    }
                } else {
                    // 自己排名
                    dubRankListHolder.rankOut.setVisibility(View.INVISIBLE);
                    dubRankListHolder.rankLayout.setVisibility(View.VISIBLE);
                    // Sort 1 to 3 shows a medal, for example sort 2 uses topThreeImg[1]; a sort of
                    // 0 or below makes the image visible without setting a new background.
                    if (data.getSort() <= 3) {
                        if(data.getSort() > 0) {
                            dubRankListHolder.rankIV.setBackgroundResource(topThreeImg[data.getSort() - 1]);
                        }
                        dubRankListHolder.rankIV.setVisibility(View.VISIBLE);
                        dubRankListHolder.rankTV.setVisibility(View.INVISIBLE);
                    } else {
                        // A rank above 3 on the user's own row is shown as white text on the
                        // self-highlight shape.
                        dubRankListHolder.rankTV.setText(data.getSort() + "");
                        dubRankListHolder.rankTV.setTextColor(Color.WHITE);
                        dubRankListHolder.rankTV.setBackgroundResource(R.drawable.shape_dub_rank_self);
                        dubRankListHolder.rankIV.setVisibility(View.INVISIBLE);
                        dubRankListHolder.rankTV.setVisibility(View.VISIBLE);
                    }
                }
                // The user's own row uses the thick divider, and all other rows use the thin one.
                dubRankListHolder.bigLine.setVisibility(View.VISIBLE);
                dubRankListHolder.line.setVisibility(View.INVISIBLE);
            } else {
                // Because holders are recycled, each branch resets every visibility; a view last
                // bound at position 0 must hide rankOut and the thick divider again here.
                dubRankListHolder.rankOut.setVisibility(View.INVISIBLE);
                dubRankListHolder.rankLayout.setVisibility(View.VISIBLE);
                dubRankListHolder.bigLine.setVisibility(View.INVISIBLE);
                dubRankListHolder.line.setVisibility(View.VISIBLE);
                if (data.getSort() <= 3) {
                    if(data.getSort() > 0) {
                        dubRankListHolder.rankIV.setBackgroundResource(topThreeImg[data.getSort() - 1]);
                    }
                    dubRankListHolder.rankIV.setVisibility(View.VISIBLE);
                    dubRankListHolder.rankTV.setVisibility(View.INVISIBLE);
                } else {
                    dubRankListHolder.rankIV.setVisibility(View.INVISIBLE);
                    dubRankListHolder.rankTV.setText(data.getSort() + "");
                    // Ordinary ranks above 3 use gray text on the list shape, unlike the
                    // white-on-highlight style of the user's own row.
                    dubRankListHolder.rankTV.setTextColor(Color.parseColor("#787a7b"));
                    dubRankListHolder.rankTV.setBackgroundResource(R.drawable.shape_dub_rank_list);
                    dubRankListHolder.rankIV.setVisibility(View.INVISIBLE);
                    dubRankListHolder.rankTV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Outside rank mode, both the medal and the number are hidden on all rows.
            dubRankListHolder.rankIV.setVisibility(View.INVISIBLE);
            dubRankListHolder.rankTV.setVisibility(View.INVISIBLE);
        }
        Utils.setImageByUri(data.getUserImage(), dubRankListHolder.head);
        dubRankListHolder.name.setText(data.getTrueName());
        dubRankListHolder.time.setText(data.getCreateTime());
        dubRankListHolder.zanTV.setText(data.getNumberOfOraise() + "");
        dubRankListHolder.scoreTV.setText(data.getTotalScore());
        // The score must be a numeric string. It maps to stars: below 60 is one, 60 to under 80 is
        // two, 80 to under 90 is three, and 90 or more is four. For example, "85.5" gets three
        // stars.
        if(!Utils.isNull(data.getTotalScore())){
            int imgId = R.drawable.dub_rank_list_one_star;
            float score = Float.parseFloat(data.getTotalScore());
            if(score >= 90){
                imgId = R.drawable.dub_rank_list_four_star;
            }else if(score >= 80){
                imgId = R.drawable.dub_rank_list_three_star;
            }else if(score >= 60){
                imgId = R.drawable.dub_rank_list_two_star;
            }
            dubRankListHolder.scoreIV.setBackgroundResource(imgId);
        }else{
            // Resource 0 clears the background, so a recycled row drops stars left from an earlier
            // item.
            dubRankListHolder.scoreIV.setBackgroundResource(0);
        }
        // 设置点击事件tag
        dubRankListHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return datas == null? 0 : datas.size();
    }

    /**
     * 当recyclerview被点击时触发此事件
     */
    @Override
    public void onClick(View v) {
        // The tag is always an Integer set in onBindViewHolder, so the unboxing cast matches it.
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * 定义个点击事件接口，实现了该接口的类拥有点击事件
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    // 排行榜列表自定义ViewHolder
    public class DubRankListHolder extends RecyclerView.ViewHolder {
        // 未进入榜单
        TextView rankOut;
        // 排名布局
        PercentRelativeLayout rankLayout;
        // 排名
        ImageView rankIV;
        TextView rankTV;
        // 头像
        SimpleDraweeView head;
        // 姓名
        TextView name;
        // 时间
        TextView time;
        // 点赞
        ImageView zanIV;
        TextView zanTV;
        // 成绩
        TextView scoreTV;
        ImageView scoreIV;
        // 直线
        View line;
        View bigLine;

        /**
         * All child views are looked up once per holder and then reused on every rebind.
         */
        public DubRankListHolder(final View itemView) {
            super(itemView);
            // 未进入榜单
            rankOut = (TextView) itemView.findViewById(R.id.tv_rank_out);
            // 排名布局
            rankLayout = (PercentRelativeLayout)itemView.findViewById(R.id.prl_rank);
            // 排名
            rankIV = (ImageView) itemView.findViewById(R.id.iv_rank);
            rankTV = (TextView) itemView.findViewById(R.id.tv_rank);
            // 头像
            head = (SimpleDraweeView) itemView.findViewById(R.id.img_photo);
            // 姓名
            name = (TextView) itemView.findViewById(R.id.tv_name);
            // 时间
            time = (TextView) itemView.findViewById(R.id.tv_time);
            // 点赞
            zanIV = (ImageView) itemView.findViewById(R.id.iv_diandan);
            zanTV = (TextView) itemView.findViewById(R.id.tv_dianzan);
            // 成绩
            scoreTV = (TextView) itemView.findViewById(R.id.tv_resut);
            scoreIV = (ImageView) itemView.findViewById(R.id.iv_resut);
            // 直线
            line = itemView.findViewById(R.id.v_bottom_line);
            bigLine = itemView.findViewById(R.id.v_bottom_big_line);
        }
    }
}
