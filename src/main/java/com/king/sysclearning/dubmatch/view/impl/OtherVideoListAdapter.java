/*
 * Feeds a RecyclerView of composed dub videos, giving each bound row its own DubVideoViewManager
 * player. Row 0 is styled as the best entry, with continue and submit buttons, the remaining-dub
 * text and an optional deadline; the other rows hide those panels. The adapter registers itself as
 * each player's VideoListCallBack and keeps every bound holder in otherVideoHolders. Through that
 * list it can pause all players, restore playback after full screen, or change player visibility
 * in one pass. Full-screen requests go to DubSubmitView, and a row's player stops when the row
 * leaves the window.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.impl.DubListModelImpl;
import com.king.sysclearning.dubmatch.view.DubSubmitView;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.DubVideoViewManager;

import java.util.ArrayList;
import java.util.List;

public class OtherVideoListAdapter extends RecyclerView.Adapter implements DubVideoViewManager.VideoListCallBack {

    /**
     * Can be replaced through setData; a null list is allowed and shows no rows.
     */
    private List<DubVedioBean> data = new ArrayList<>();
    private Context context;
    /**
     * Shown only on row 0, as the submit deadline text.
     */
    private String endDate;
    private DubSubmitView dubSubmitView;

    /**
     * Holders are added on every successful bind, and nothing in this adapter removes them, so the
     * broadcast loops below reach every holder that has been bound.
     */
    private List<OtherVideoHolder> otherVideoHolders = new ArrayList<>();

    public OtherVideoListAdapter(Context context,List<DubVedioBean> data, String endDate,DubSubmitView dubSubmitView){
        this.context = context;
        this.data = data;
        this.endDate = endDate;
        this.dubSubmitView = dubSubmitView;
    }

    /**
     * Swaps the list reference and redraws all rows; the adapter does not copy the list.
     */
    public void setData(List<DubVedioBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_videos,null);
        OtherVideoHolder vh = new OtherVideoHolder(view);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever creates OtherVideoHolder.
        final OtherVideoHolder otherVideoHolder = (OtherVideoHolder) viewHolder;

        final DubVedioBean bean = data.get(position);
        // A null entry is left unbound: the holder keeps its earlier views and player and is not
        // added to otherVideoHolders.
        if(bean!=null){
            // Each bind builds a new player for the holder and replaces the one from an earlier
            // bind, then registers this adapter for its callbacks.
            otherVideoHolder.videoViewManager = new DubVideoViewManager(context,otherVideoHolder.prlVideoView,bean.getComposeVideo(),bean.getVideoCover());
            otherVideoHolder.videoViewManager.setVideoListCallBack(this);

            otherVideoHolder.videoTitle.setText(bean.getVideoTitle());
            otherVideoHolder.score.setText(Utils.doubleDecimal(bean.getScore(),1));
            otherVideoHolder.time.setText(bean.getComposeTime());

            // The adapter does not sort, so the caller's list order decides which video gets the
            // best-entry styling.
            if(position == 0){  // best
                otherVideoHolder.prlBest.setVisibility(View.VISIBLE);
                otherVideoHolder.prlOthers.setVisibility(View.VISIBLE);

                // With 0 dubs remaining the continue button is disabled and greyed; with 2
                // remaining it stays enabled.
                if(DubListModelImpl.getRemainDubTimes(context)<=0){
                    otherVideoHolder.continueBtn.setEnabled(false);
                    otherVideoHolder.continueBtn.setTextColor(0xffbababa);
                }else{
                    otherVideoHolder.continueBtn.setEnabled(true);
                }

                otherVideoHolder.continueBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dubSubmitView.switchToDubList();
                    }
                });

                otherVideoHolder.submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dubSubmitView.doSubmit();
                    }
                });

                otherVideoHolder.score.setTextColor(context.getResources().getColor(R.color.dub_submit_best_score));
                otherVideoHolder.scoreTitle.setVisibility(View.VISIBLE);
                // The remaining count is read again here. For example, 2 renders as
                // "剩余2次配音机会，仅有1次提交机会".
                otherVideoHolder.remainTimes.setText("剩余"+DubListModelImpl.getRemainDubTimes(context)+"次配音机会，仅有1次提交机会");
                // When Utils.isNull reports the deadline absent, the label is hidden with
                // INVISIBLE, so it still takes up its space.
                if(!Utils.isNull(endDate)){
                    otherVideoHolder.endtime.setText("提交截止日期："+endDate);
                    otherVideoHolder.endtime.setVisibility(View.VISIBLE);
                }else{
                    otherVideoHolder.endtime.setVisibility(View.INVISIBLE);
                }

            }else{  // others

                // Rows are reused, so the other rows must undo row 0's settings. GONE drops the
                // best-only panels completely, while INVISIBLE keeps the score title's space so
                // the layout lines up.
                otherVideoHolder.prlBest.setVisibility(View.GONE);
                otherVideoHolder.prlOthers.setVisibility(View.GONE);
                otherVideoHolder.score.setTextColor(context.getResources().getColor(R.color.dub_submit_other_score));
                otherVideoHolder.scoreTitle.setVisibility(View.INVISIBLE);

            }
            otherVideoHolders.add(otherVideoHolder);

        }




    }


    @Override
    public int getItemCount() {
        // A null list counts as 0 rows instead of throwing.
        return data==null?0:data.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Stopping here ends playback for any row that scrolls off screen; the holder stays in
     * otherVideoHolders.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        OtherVideoHolder otherVideoHolder = (OtherVideoHolder) holder;
        if(otherVideoHolder.videoViewManager!=null){
            otherVideoHolder.videoViewManager.stop();
        }
    }

    public class OtherVideoHolder extends RecyclerView.ViewHolder{
        DubVideoViewManager videoViewManager;
        PercentRelativeLayout prlVideoView;
        PercentRelativeLayout prlBest;
        PercentRelativeLayout prlOthers;
        TextView videoTitle;
        TextView score;
        TextView scoreTitle;
        TextView time;
        TextView remainTimes;
        TextView endtime;

        Button continueBtn;
        Button submitBtn;

        public OtherVideoHolder(View itemView) {
            super(itemView);
            prlVideoView = (PercentRelativeLayout) itemView.findViewById(R.id.prl_video);
            prlBest = (PercentRelativeLayout) itemView.findViewById(R.id.prl_best);
            prlOthers = (PercentRelativeLayout) itemView.findViewById(R.id.prl_others);
            videoTitle = (TextView) itemView.findViewById(R.id.tv_video_title);
            score = (TextView) itemView.findViewById(R.id.tv_score);
            scoreTitle = (TextView) itemView.findViewById(R.id.tv_score_title);
            time = (TextView) itemView.findViewById(R.id.tv_video_time);
            remainTimes = (TextView) itemView.findViewById(R.id.tv_remain_times);
            endtime = (TextView) itemView.findViewById(R.id.tv_submit_endtime);

            continueBtn = (Button) itemView.findViewById(R.id.btn_continue);
            submitBtn = (Button) itemView.findViewById(R.id.btn_submit);

        }
    }

    // 每个视频播放器响应动态
    @Override
    public void pauseAllVedio() {
        // Every entry in the list has a player, because a holder is added only after its manager
        // is set in onBindViewHolder.
        for(OtherVideoHolder otherVideoHolder:otherVideoHolders){
            otherVideoHolder.videoViewManager.pause();
        }
    }

    @Override
    public void transmitVideoToFullScreenOut(String url, long seekTo, boolean isPlaying) {

        // Full-screen playback is handed to the submit view, along with the position and play
        // state, so it can resume from the same point.
        dubSubmitView.playVideoFullScreen(url,seekTo,isPlaying);

    }

    // 全屏播放返回时，reset状态
    public void setVideoSeekBack(String url, long seekTo, boolean isPlaying){
        // Only players whose URL equals the given one are updated, and a null URL matches none.
        // For example, a URL with seekTo 15000 and isPlaying true seeks each matching player to
        // 15000 and starts it.
        for(OtherVideoHolder otherVideoHolder:otherVideoHolders){
            if(url!=null && url.equals(otherVideoHolder.videoViewManager.getVideoUrl())){
                otherVideoHolder.videoViewManager.seekTo(seekTo);
                if(isPlaying){
                    otherVideoHolder.videoViewManager.start();
                }
            }
        }
    }

    // 所有播放器
    public void setVideoViewListVisiable(int visiability){
        // The given View visibility constant goes to every bound player in one pass.
        for(OtherVideoHolder otherVideoHolder:otherVideoHolders){
            otherVideoHolder.videoViewManager.setVideoViewVisiable(visiability);
        }
    }

}
