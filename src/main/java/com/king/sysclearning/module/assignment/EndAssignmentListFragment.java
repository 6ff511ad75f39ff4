/*
 * Loads and shows the catalog list for one assignment module. init connects the adapter and the
 * pull-to-refresh view, then starts the first load. doNet sends the request, and its success
 * callback replaces the shared list with the sub-catalogs of the first returned catalog. A sticky
 * EventBus refresh event reloads the list once the views exist. A row tap copies the chosen
 * catalog into the shared SchoolParamEntity and then opens the question screen. The fragment
 * registers with EventBus in onAttach and unregisters in onDetach. Load failures show a toast at
 * most once every five seconds.
 */
package com.king.sysclearning.module.assignment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.assignment.entity.EndAssignmentListEntity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentRefreshEntity;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.module.assignment.net.EndAssignmentAction;
import com.king.sysclearning.module.assignment.net.EndAssignmentActionDo;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.refresh.OnLoadListener;
import com.sunshine.paypkg.refresh.SpringView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EndAssignmentListFragment extends SpeakModuleFragment implements SpringView.OnFreshListener,
        OnLoadListener {
    /**
     * Set before the super call so it is ready for view setup, where initData reads it.
     */
    AssignmentMainActivity acticity;
    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;
    @InV(id = R.id.desc)
    TextView desc;
    @InV(id = R.id.listview)
    ListView listview;
    @InV(id = R.id.springview)
    SpringView springView;
    EndAssignmentListAdapter listAdapter;
    /**
     * onRefresh resets it to 0, and onLoadmore passes it on unchanged.
     */
    private int nextPage = 0;
    ArrayList<EndAssignmentListEntity.EndAssignmentListCatalog> listEntities;
    SchoolParamEntity paramEntity;

    /**
     * Times of the last failure toast and the last bad-tap toast. Starting at 0 means the first of
     * each always shows.
     */
    long uptipsTime, itemTime;

    public EndAssignmentListFragment() {
        uptipsTime = 0;
        itemTime = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_school_endssignment_list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because the subscription is sticky, registering here can deliver a stored
        // EndAssignmentRefreshEntity right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        acticity = (AssignmentMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initData();
        init();
    }

    private void initData() {
        // Keeps the activity's own object when there is one, so the writes in onItemClick are
        // visible through getSchoolParamEntity. A new empty entity is used otherwise.
        paramEntity = acticity.getSchoolParamEntity();
        if (null == paramEntity)
            paramEntity = new SchoolParamEntity();
        listEntities = new ArrayList<EndAssignmentListEntity.EndAssignmentListCatalog>();
    }

    private void init() {
        listview.setEmptyView(emptyView);
        HelperUtil.initSetText(desc, "该册还木有模拟测试卷！");
        // The adapter is given listEntities itself, so dealListData must change this list in place
        // rather than replace it.
        listAdapter = new EndAssignmentListAdapter(rootActivity, this, listEntities);
        listview.setAdapter(listAdapter);
        springView.initLoadUI(this, null);
        onRefresh();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EndAssignmentRefreshEntity event) {
        // Before init has built the views and list, init's own onRefresh does the first load.
        if (null == listAdapter)
            return;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        nextPage = 0;
        doNet(nextPage, false);
    }

    @Override
    public void onLoadmore(String loadOverLabel) {
        springView.setLoadMoreTrue();
        doNet(nextPage, false);
    }


    private void doNet(int nextPageIndex, boolean dialog) {
        // Paired with the closeNetNotify call in onSuccess or onFailed.
        springView.notifyNetLoad();
        new EndAssignmentActionDo(rootActivity).setListener(new NetSuccessFailedListener() {
            @Override
            public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                TestNetRecevier recevie = (TestNetRecevier) abstractNetRecevier;
                try {
                    EndAssignmentListEntity endAssignmentListEntity = new EndAssignmentListEntity();
                    EndAssignmentListEntity.EndAssignmentListCatalog endAssignmentListCatalog = new EndAssignmentListEntity.EndAssignmentListCatalog();

                    // An empty body skips parsing and leaves the list as it was.
                    if (!"".equals(msg)) {
                        endAssignmentListEntity = (EndAssignmentListEntity) abstractNetRecevier.getGson().fromJson(msg,
                                recevie.getEntity().type);
                        // A null parse result is swapped for a fresh entity so the size check
                        // below can still run.
                        if (null == endAssignmentListEntity) endAssignmentListEntity = new EndAssignmentListEntity();

                        // Only the first catalog is shown; its sub-catalogs form the list
                        if (endAssignmentListEntity.CatalogList.size() > 0) {
                            endAssignmentListCatalog = endAssignmentListEntity.CatalogList.get(0);
                        }

                        // clear is true, so each successful response replaces the list instead of
                        // appending to it.
                        dealListData(endAssignmentListCatalog.SecondCatalogList, true);
                    }

                    // Reports status 1 with the current list size and the number of rows just
                    // received. On failure the same call gets status 0 and 0 received.
                    springView.closeNetNotify(1, listEntities.size(), 10, endAssignmentListCatalog.SecondCatalogList.size());
                } catch (Exception e) {
                    // Any parsing or access error goes to onFailed, so the refresh view is still
                    // closed and the toast throttle still applies.
                    onFailed(abstractNetRecevier, url, e.getMessage());
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                springView.closeNetNotify(0, listEntities.size(), 10, 0);

                // Example: failures at 0 s and 3 s show one toast. A failure at 6 s shows a
                // second, since 6 s minus 0 s is more than 5 s.
                if (System.currentTimeMillis() - uptipsTime > 5 * 1000) {
                    Toast.makeText(rootActivity, "获取期末数据异常", Toast.LENGTH_SHORT).show();
                    uptipsTime = System.currentTimeMillis();
                }
            }
        })
                .doEndAssignmentListEntity(paramEntity, dialog);
    }

    protected void dealListData(ArrayList<EndAssignmentListEntity.EndAssignmentListCatalog> list,
                                boolean clear) {
        // Locks on the class object so one caller's clear and addAll cannot interleave with
        // another's.
        synchronized (EndAssignmentListFragment.class) {
            if (clear == true) {
                listEntities.clear();
            }
            listEntities.addAll(list);
            listAdapter.notifyDataSetChanged();
        }
    }


    public void onItemClick(int position) {
        // Guards against a stale position from a row bound before the list was cleared and
        // refilled.
        if (listEntities.size() > position) {
            EndAssignmentListEntity.EndAssignmentListCatalog item = listEntities.get(position);
            // These writes change paramEntity in place, and it is the activity's own object when
            // one came in the Intent.
            paramEntity.CatalogID = item.CatalogID;
            paramEntity.CatalogName = item.CatalogName;
            paramEntity.IsSubmit = item.IsSubmit;
            // The string concatenation turns a null ModuleName into the text "null".
            EndAssignmentAction.goEndAssignmentQuestionFragment(rootActivity, paramEntity, "" + paramEntity.ModuleName);
        } else if (System.currentTimeMillis() - itemTime > 3 * 1000) {
            Toast.makeText(rootActivity, "获取数据异常", Toast.LENGTH_SHORT).show();
            itemTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onDetach() {
        // Pairs with the register call in onAttach, so events stop reaching a detached fragment.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
}
