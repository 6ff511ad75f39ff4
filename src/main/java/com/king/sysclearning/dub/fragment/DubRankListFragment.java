/*
 * Shows one of three dubbing leaderboards for a video in a pull-to-refresh list and hands the
 * loading to a DubRankListPresenterImpl. The pull header and load-more footer move the shared
 * pageIndex and ask the presenter for a page. The presenter answers through the DubRankListView
 * callbacks, which close the refresh widget and then build, replace or extend the adapter.
 * setVideoInfoView must be called before the view is built, because initView reads the video
 * number from it. While attached, the fragment listens on EventBus for class changes and reloads
 * the class and school lists.
 */
package com.king.sysclearning.dub.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.act.dubaudio.DubAudioContentFragment;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.bean.ChangeClassEventMsg;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.dub.Bean.DubRankBean;
import com.king.sysclearning.dub.activity.RankingListInfoAty;
import com.king.sysclearning.dub.activity.VideoInfoView;
import com.king.sysclearning.dub.adpter.DubRankListAdapter;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配音排行榜
 */
public class DubRankListFragment extends BaseFragment implements DubRankListView, View.OnClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the fragment arguments in initView. It picks which presenter request runs, and a
     * value of 0 also builds the adapter without rank mode.
     */
    private int rankType = 0;//0:最新榜单1:班级排行榜:2:校区排行榜
    /**
     * Page requested most recently, starting at 1. Load-more raises it before asking, and
     * loadFinished or loadFailed step it back so that an empty or failed page is asked for again
     * on the next pull.
     */
    private int pageIndex = 1;
    public final static String ARGUMENT = "RankType";
    /**
     * Gives the video number for every request and the Bean extra passed to the detail screen. It
     * must be set before initView runs.
     */
    private VideoInfoView videoInfoView;
    private DubRankListAdapter adapter;
    private DubRankListPresenter dubRankListPresenter;
    private PercentRelativeLayout joinClassLayout;//未加入班级布局
    private Button join;//加入班级

    /**
     * Puts the rank type in the arguments bundle, where initView reads it back; without a bundle
     * the type stays 0.
     */
    public static DubRankListFragment newInstance(int rankType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, rankType);
        DubRankListFragment fragment = new DubRankListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public DubRankListFragment setVideoInfoView(VideoInfoView videoInfoView) {
        this.videoInfoView = videoInfoView;
        return this;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        joinClassLayout = (PercentRelativeLayout) rootView.findViewById(R.id.prl_not_join_class);
        join = (Button) rootView.findViewById(R.id.btn_join);
        join.setOnClickListener(this);
        // Reads videoInfoView and its data at once, so a fragment built without setVideoInfoView
        // cannot create its presenter.
        dubRankListPresenter = new DubRankListPresenterImpl(this, videoInfoView.getData().getVideoNumber());
        smartRefreshLayout.setDragRate(0.5f);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        smartRefreshLayout.setRefreshFooter(classicsFooter);

        // Read before the listener is set and before the first load, so the very first request
        // already targets the right list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            rankType = bundle.getInt(ARGUMENT);
        }
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; if that page comes back empty or fails, loadFinished
                // or loadFailed undoes the step.
                pageIndex++;
                dubRankListPresenter.getRankList(rankType, pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, and refreshList then replaces the whole
                // list.
                pageIndex = 1;
                dubRankListPresenter.getRankList(rankType, pageIndex);
            }
        });

        // Users whose stored UserType is "12" always load at once. For other users, the class and
        // school lists (rankType 1 and 2) need a stored ClassNum, and without one the join-class
        // prompt takes the list's place.
        String userType = SharedPreferencesUtils.sharePreGet(mContext, "UserType");
        if ("12".equals(userType)) {
            doPullDownRefresh();
        } else {
            if (rankType != 0) {
                String classId = SharedPreferencesUtils.sharePreGet(mContext, "ClassNum");
                if (Utils.isNull(classId)) {
                    //显示加入班级布局
                    smartRefreshLayout.setVisibility(View.GONE);
                    joinClassLayout.setVisibility(View.VISIBLE);
                } else {
                    doPullDownRefresh();
                }
            } else {
                doPullDownRefresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dub_multiple_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void refreshList(List<DubRankBean> datas, int pageIndex) {
        // pageIndex here is the page the presenter answered for, not the field. A null or empty
        // page only closes the refresh or load through loadFinished, and the rows already shown
        // stay.
        if (datas == null || datas.size() == 0) {
            loadFinished();
        } else {
            ((ClassicsFooter) smartRefreshLayout.getRefreshFooter()).setFinishDuration(-500);
            if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
            // Page 1 replaces the rows and later pages are appended. The adapter is created from
            // whatever non-empty page arrives first, even if that page is not 1.
            if (pageIndex == 1 || adapter == null) {
                // The adapter is built on the first non-empty page, so the layout manager and
                // click listener are attached only once.
                if (adapter == null) {
                    boolean isRankList = true;
                    // The latest list (type 0) is shown without rank mode, and the class and
                    // school lists are shown with it.
                    if (rankType == 0) {
                        isRankList = false;
                    }
                    adapter = new DubRankListAdapter(getActivity(), datas, isRankList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new DubRankListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            DubRankBean beamBean = adapter.getDatas().get(position);
                            // Rows with video id "-1" are the placeholder that the presenter puts
                            // at the top of class and school page 1 when the user has no ranking,
                            // so tapping them opens nothing.
                            if (!"-1".equals(beamBean.getVideoId())) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, RankingListInfoAty.class);
                                Bundle bundle = new Bundle();
                                if (videoInfoView.getData() != null) {
                                    bundle.putSerializable("Bean", videoInfoView.getData());
                                }
                                if (beamBean != null)
                                    bundle.putSerializable("id", beamBean.getVideoId());
                                intent.putExtra("Type", 0);
                                intent.putExtra("UserID", beamBean.getUserId());
                                intent.putExtra("VideoId", beamBean.getVideoId());
                                // Position is the adapter index, so on class and school lists it
                                // counts the user's own row at index 0.
                                intent.putExtra("Position", position);
                                intent.putExtras(bundle);
                                DubRankListFragment.this.startActivityForResult(intent, 1);
                            }
                        }
                    });
                } else {
                    adapter.setDatas(datas);
                }
            } else {
                adapter.addDatas(datas);
            }
        }
    }

    @Override
    public void loadFailed() {
        ((ClassicsFooter) smartRefreshLayout.getRefreshFooter()).setFinishDuration(500);
        if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh(false);
        if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore(false);
        // Only load-more pages are stepped back; during a refresh pageIndex is already 1 and stays
        // there.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void loadFinished() {
        ((ClassicsFooter) smartRefreshLayout.getRefreshFooter()).setFinishDuration(500);
        if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh(true);
        if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore(true);
        // Example: load-more raises pageIndex to 3 and the server returns no rows, so it drops
        // back to 2 and the next pull asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void doPullDownRefresh() {
        // Also hides the join-class prompt, so the list comes back after a class is joined.
        // autoRefresh starts the onRefresh listener, which resets to page 1 and sends the request.
        smartRefreshLayout.setVisibility(View.VISIBLE);
        joinClassLayout.setVisibility(View.GONE);
        smartRefreshLayout.autoRefresh(0);
    }

    /**
     * 刷新点赞数
     *
     * @param videoId
     */
    @Override
    public void refreshZanNum(String videoId, int num) {
        // Updates every row whose video id matches, so duplicates all get the new count, and then
        // redraws the whole list. Before the first page has arrived there is no adapter, and
        // nothing happens.
        if (adapter != null && adapter.getDatas() != null) {
            for (DubRankBean dubRankBean : adapter.getDatas()) {
                if (dubRankBean.getVideoId().equals(videoId)) {
                    dubRankBean.setNumberOfOraise(num);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
                Intent intent = new Intent(mContext, JoinClassActivity.class);
                // Tells JoinClassActivity which screen it was opened from.
                intent.putExtra("comIn", DubAudioContentFragment.class.getSimpleName());
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register in onAttach, so class-change events stop arriving once the
        // fragment is detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeClassEventMsg event) {
        Log.d("onMessageEvent", "ChangeClassEventMsg");
        // Only the class (1) and school (2) lists depend on the user's class, so the latest list
        // is not reloaded.
        if (rankType > 0) {
            doPullDownRefresh();
        }
    }
}
