/*
 * Shows a book's speaking report as a pull-to-refresh list. Each page of unit records from
 * doGetUnitLearningByBookId is appended to a flat list. The flat list is regrouped into
 * consecutive runs that share a FirstTitleID, and the groups go to MGradeSpeakBooketAdapter.
 * nextPage selects the page: it resets to 0 on refresh and grows after each non-empty response
 * body. A first page, or a failed first page, replaces all data, while later pages add to it.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.MGradeMainActivity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakBooletEntity.SpeakBooletUnitEntity;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.refresh.OnLoadListener;
import com.sunshine.paypkg.refresh.SpringView;

import java.util.ArrayList;

public class MGradeSpeakBooketFragment extends SpeakModuleFragment implements SpringView.OnFreshListener, OnLoadListener {

    @InV(id = R.id.springview)
    SpringView springView;
    @InV(id = R.id.desc)
    TextView desc;
    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;
    @InV(id = R.id.listview)
    ListView listview;

    MGradeSpeakBooketAdapter listAdapter;

    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     * It is rebuilt from booletUnitEntity, the flat list of every unit received so far.
     */
    ArrayList<MGradeSpeakBooletEntity> booletEntity = new ArrayList<>();
    ArrayList<SpeakBooletUnitEntity> booletUnitEntity = new ArrayList<>();

    MGradeGradeParamEntity gradeParamEntity;

    private int nextPage = 0;

    MGradeMainActivity acticity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be MGradeMainActivity. The field supplies the grade
        // parameters for every request.
        acticity = (MGradeMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_grade_m_booket_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initData();
        init();
    }

    /**
     * Falls back to an empty parameter object, so requests never receive null parameters.
     */
    private void initData() {
        gradeParamEntity = acticity.getGradeParamEntity();
        if (gradeParamEntity == null) {
            gradeParamEntity = new MGradeGradeParamEntity();
        }
    }

    private void init() {
        HelperUtil.initSetText(desc, "该册还木有学习报告！");
        listview.setEmptyView(emptyView);
        listAdapter = new MGradeSpeakBooketAdapter(rootActivity, booletEntity);
        listview.setAdapter(listAdapter);
        springView.initLoadUI(listview, this, this);
        //让ListView往下滚动5个像素
        listview.scrollBy(0, 5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so coming back to the fragment keeps the pages
        // already shown.
        if (listAdapter.getCount() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 makes the success handler replace everything instead of appending.
        nextPage = 0;
        doNet(nextPage, false);
    }

    @Override
    public void onLoadmore(String loadOverLabel) {
        springView.setLoadMoreTrue();
        doNet(nextPage, false);
    }

    /***
     * 请求数据
     *
     * @param nextPageIndex 下一页的索引
     */
    public void doNet(final int nextPageIndex, final boolean dialog) {
        // The class-wide lock is shared by all instances. dealListData takes the same lock while
        // it changes the lists.
        synchronized (MGradeSpeakBooketFragment.class) {
            springView.notifyNetLoad();
            new MGradeActionDo(acticity)
                    .setListener(new NetSuccessFailedListener() {

                        @Override
                        public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String string) {
                            TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            try {
                                ArrayList<SpeakBooletUnitEntity> object = new ArrayList<>();
                                // An empty body skips parsing and leaves nextPage unchanged, so
                                // the next load-more asks for the same page again.
                                if (!"".equals(string)) {
                                    object = gson.fromJson(
                                            string,
                                            recevier.getEntity().type);
                                    boolean reflushUI = false;
                                    // This compares the index captured when the request was made,
                                    // not the current nextPage.
                                    if (nextPageIndex <= 0) {
                                        reflushUI = true;// 第一页重刷所有
                                    }
                                    dealListData(object, reflushUI);
                                    nextPage++;
                                }
                                // Status 1 marks success. With an empty body, object is still the
                                // empty list, so 0 is passed as this page's count.
                                springView.closeNetNotify(1,
                                        booletUnitEntity.size(),
                                        10,
                                        object.size());
                            } catch (Exception e) {
                                // Any parse or cast error takes the failure path, so a bad first
                                // page also clears the list.
                                onFailed(abstractNetRecevier, url, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
                            springView.closeNetNotify(0, booletUnitEntity.size(), 10, 0);
                            // Only a failed first page empties the list and resets nextPage. A
                            // failed later page keeps what is shown.
                            if (nextPageIndex <= 0) {
                                clearPageData();
                            }
                            // The toast appears at most once per 5000 ms. uptipsTime starts at 0,
                            // so the first failure always shows it.
                            if (System.currentTimeMillis() - uptipsTime > 5000) {
                                Toast.makeText(
                                        rootActivity,
                                        "报表数据接收异常",
                                        Toast.LENGTH_SHORT).show();
                                uptipsTime = System.currentTimeMillis();
                            }
                        }
                    }).doGetUnitLearningByBookId(gradeParamEntity, nextPageIndex, dialog);
        }
    }

    long uptipsTime = 0;

    public void dealListData(ArrayList<SpeakBooletUnitEntity> object, boolean reflushUI) {
        synchronized (MGradeSpeakBooketFragment.class) {
            if (reflushUI) {
                booletUnitEntity.clear();
                booletEntity.clear();
            }
            booletUnitEntity.addAll(object);
            // The groups are rebuilt from the whole flat list because a new page can continue the
            // last group of the previous page.
            paraseLearnBooletEntity();
            listAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 把数据转换成加载的数据
     */
    private void paraseLearnBooletEntity() {
        // Only neighbouring units are grouped: FirstTitleIDs A, A, B, A give three groups, [A, A],
        // [B] and [A]. The FirstTitleID of each unit that ends a group must be non-null, because
        // equals is called on it.
        booletEntity.clear();
        MGradeSpeakBooletEntity lastRecordEntity = null;
        for (int i = 0; i < booletUnitEntity.size(); i++) {
            SpeakBooletUnitEntity uEntity = booletUnitEntity.get(i);
            if (lastRecordEntity == null) {
                lastRecordEntity = new MGradeSpeakBooletEntity();
                booletEntity.add(lastRecordEntity);
                lastRecordEntity.Modules.add(uEntity);
            } else {
                SpeakBooletUnitEntity endEntity = lastRecordEntity.Modules.get(lastRecordEntity.Modules.size() - 1);
                if (endEntity.FirstTitleID.equals(uEntity.FirstTitleID)) {
                    lastRecordEntity.Modules.add(uEntity);
                } else {
                    lastRecordEntity = new MGradeSpeakBooletEntity();
                    booletEntity.add(lastRecordEntity);
                    lastRecordEntity.Modules.add(uEntity);
                }
            }
        }
    }

    /***
     * 清空一些页面数据
     */
    private void clearPageData() {
        // Does nothing before init has built the adapter. Otherwise it empties both lists and
        // restarts paging at 0.
        if (listAdapter != null) {
            dealListData(new ArrayList<SpeakBooletUnitEntity>(), true);
            nextPage = 0;
        }
    }
}
