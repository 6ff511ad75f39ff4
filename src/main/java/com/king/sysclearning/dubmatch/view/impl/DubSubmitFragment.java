/*
 * Lists the user's dubbed works that can still be submitted and manages a full-screen player for
 * them. initView requests the video data from DubSubmitPresenterImpl. initWidgetWithData then
 * keeps the best entry for submission and builds an OtherVideoListAdapter over the rest, or shows
 * an empty view when there are none. Rotating the device drives full-screen mode:
 * onConfigurationChanged records the orientation in mIsFullScreen and calls switchToFullScreen.
 * That method swaps between the list's players and one shared DubVideoViewManager, handing the
 * URL, position and playing state across. The back button and submission route control back to the
 * MainView.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.act.hopestar.entity.ChoiceToDubFinishEvent;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.impl.DubListModelImpl;
import com.king.sysclearning.dubmatch.presenter.DubSubmitPresenter;
import com.king.sysclearning.dubmatch.presenter.impl.DubSubmitPresenterImpl;
import com.king.sysclearning.dubmatch.view.DubSubmitView;
import com.king.sysclearning.dubmatch.view.MainView;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.widght.DubVideoViewManager;
import com.sunshine.paypkg.HelperUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DubSubmitFragment extends BaseFragment implements DubSubmitView, View.OnClickListener {
    /**
     * Host screen from newInstance, used to change screens or finish the activity.
     */
    private MainView mainView;
    private DubSubmitPresenter dubSubmitPresenter;

    private ImageButton back;
    private RecyclerView otherVideos;
    private LinearLayout empty;
    private ImageView empty_img;
    private TextView desc;
    private View line;

    /**
     * Both lists are kept from initWidgetWithData. others is searched by getPositionByUrl, and
     * best is what doSubmit sends.
     */
    private List<DubVedioBean> others;
    private DubVedioBean best;
    private OtherVideoListAdapter adapter;
    private PercentRelativeLayout topBar;

    private PercentRelativeLayout fullScreenVideo;
    private DubVideoViewManager fullScreenVideoManager;
    /**
     * Tracks orientation, not the window flag directly; it is true only after a landscape
     * configuration change. clickCancel reads it to decide whether back leaves full screen or
     * leaves the screen.
     */
    private Boolean mIsFullScreen = false;

    public DubSubmitFragment() {

    }

    public static DubSubmitFragment newInstance(MainView mainView){
        DubSubmitFragment contentFragment = new DubSubmitFragment().setMainView(mainView);
        return contentFragment;
    }

    private DubSubmitFragment setMainView(MainView mainView){
        this.mainView = mainView;
        return this;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        topBar = (PercentRelativeLayout) view.findViewById(R.id.prl_top_bar);
        back = (ImageButton) view.findViewById(R.id.ib_back);
        otherVideos = (RecyclerView) view.findViewById(R.id.rv_other_videos);
        empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        empty_img = (ImageView) view.findViewById(R.id.empty_img);
        desc=(TextView) view.findViewById(R.id.desc);
        line = view.findViewById(R.id.v_top_line);
        fullScreenVideo = (PercentRelativeLayout) view.findViewById(R.id.prl_video_fullscreen);

        back.setOnClickListener(this);

        // A single player instance serves every full-screen request. It is marked full-screen once
        // here and starts hidden until switchToFullScreen shows it.
        fullScreenVideoManager = new DubVideoViewManager(mContext,fullScreenVideo,null,null);
        fullScreenVideoManager.setmIsFullScreen(true);

        dubSubmitPresenter = new DubSubmitPresenterImpl(this);
        dubSubmitPresenter.getVideoDatas(mContext);

        empty_img.setImageResource(R.drawable.act_dubaudio_remain_empty);
        HelperUtil.initSetText(desc, "您暂时还没有可提交的作品");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape both sets the window's fullscreen flag and marks full-screen mode. Any other
        // orientation clears both.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFullScreen = true;
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mIsFullScreen = false;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The full-screen container is reset to fill its parent on every rotation before
        // visibilities are swapped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenVideo.setLayoutParams(params);
        switchToFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub_submit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initWidgetWithData(DubVedioBean best, List<DubVedioBean> others,String endDate) {
        this.best = best;
        this.others = others;

        // A null list and an empty list are treated alike: the empty view is shown and no adapter
        // is created, so adapter stays null.
        if(others != null && others.size() != 0
                )
        {
            empty.setVisibility(View.GONE);
            otherVideos.setVisibility(View.VISIBLE);
            // The adapter receives this fragment as its DubSubmitView.
            adapter = new OtherVideoListAdapter(mContext,others,endDate,this);
            otherVideos.setLayoutManager(new LinearLayoutManager(mContext));
            otherVideos.setAdapter(adapter);
        } else {
            empty.setVisibility(View.VISIBLE);
            otherVideos.setVisibility(View.GONE);
        }
    }

    @Override
    public void doSthAfterSubmit(boolean isAllSubmited) {
        // The activity is finished and the event posted on every call. The contest-detail screen
        // opens only when isAllSubmited is true.
        mainView.finishActivity();
        //若提交成功，通知剧本活动
        EventBus.getDefault().post( new ChoiceToDubFinishEvent());
        if(isAllSubmited) {
            //跳转至比赛详情界面
            MGradeAction.goToDramaContestDetail(getActivity(),4);
        }
    }

    @Override
    public void switchToDubList() {
        mainView.switchToDubList();
    }

    @Override
    public void doSubmit() {
        Statistics.onEvent(mContext, "btn_peiyin_match_kebenju_submit");
        // Sends the best entry kept by initWidgetWithData, which is null if that method has not
        // run.
        dubSubmitPresenter.submitBest(mContext,best);
    }

    @Override
    public void playVideoFullScreen(String videoUrl,long seek,boolean isPlaying) {
        // Plays in the shared full-screen manager from the given offset; isPlaying decides whether
        // it starts or stays paused.
        fullScreenVideoManager.playVideo(videoUrl,seek,isPlaying);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ib_back :
                clickCancel();
                break;
            default :
        }
    }
    /**
     * When dub attempts remain, back first leaves full screen by forcing portrait, and otherwise
     * returns to the dub list. With zero remaining it finishes the activity from either mode.
     */
    public void clickCancel(){
        if(DubListModelImpl.getRemainDubTimes(mContext)>0) {
            if(mIsFullScreen) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mainView.switchToDubList();
            }
        } else {
            mainView.finishActivity();
        }
    }

    /**
     * Entering full screen hides the top bar, line and list and shows the shared player. Leaving
     * reverses this and hands playback back to the list.
     */
    private void switchToFullScreen() {
        if(mIsFullScreen) {
            topBar.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            otherVideos.setVisibility(View.INVISIBLE);
            fullScreenVideo.setVisibility(View.VISIBLE);

            fullScreenVideoManager.setVideoViewVisiable(View.VISIBLE);
            // adapter is null when there were no other videos, so only the shared player is
            // toggled then.
            if(adapter != null) {
                adapter.setVideoViewListVisiable(View.INVISIBLE);
            }
        } else {
            topBar.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            otherVideos.setVisibility(View.VISIBLE);

            if(adapter != null) {
                // The manager's URL, position and playing state must be read before stop() below,
                // so the list item resumes where full-screen playback was.
                otherVideos.scrollToPosition(getPositionByUrl(fullScreenVideoManager.getVideoUrl()));
                adapter.setVideoSeekBack(fullScreenVideoManager.getVideoUrl(),fullScreenVideoManager.getCurrentPosition(),fullScreenVideoManager.isPlaying());
                adapter.setVideoViewListVisiable(View.VISIBLE);
            }

            fullScreenVideoManager.stop();
            fullScreenVideoManager.setVideoViewVisiable(View.INVISIBLE);
            fullScreenVideo.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Finds the list index of the entry whose composed video equals the URL. With URLs a, b, c and
     * videoUrl b the result is 1. A null URL or no match both give 0, so the list scrolls to the
     * top.
     */
    private int getPositionByUrl(String videoUrl) {
        int position = 0;
        if(videoUrl != null) {
            for(int i=0;i<others.size();i++) {
                if(videoUrl.equals(others.get(i).getComposeVideo())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
