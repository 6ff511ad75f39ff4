/*
 * Shows one class's drama-contest report: a summary header of class, book, scores and counts,
 * above a paged list of students drawn by MGradeUnitModuleDramaContestDetailAdapter. initView runs
 * initData, which supplies default objects and reads the grade parameters from the host activity.
 * It then runs init, which wires the list, adapter and SpringView, fills the header and requests
 * page 0. doNet sends each request through MGradeActionDo. On success it parses the JSON,
 * refreshes the header for page 0, and replaces or appends the students. On failure it clears the
 * list for page 0 and shows a rate-limited toast. The student list is one object shared with the
 * adapter, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDramaContestDetailEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDramaContestDetailEntity.MGradeUnitModuleDramaContestDetailStudentEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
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

public class MGradeUnitModuleDramaContestDetailFragment extends SpeakModuleFragment implements SpringView.OnFreshListener, OnLoadListener {

    @InV(id = R.id.springview)
    SpringView springView;
    @InV(id = R.id.listview)
    ListView listview;

    /**
     * The index of the next page to request. It is reset to 0 on refresh and raised by one after
     * each response that has a body.
     */
    private int nextPage = 0;
    MGradeMainActivity acticity;

    @InV(id = R.id.name)
    TextView name;
    @InV(id = R.id.desc)
    TextView desc;
    @InV(id = R.id.topImg)
    SimpleDraweeView topImg;
    @InV(id = R.id.text1)
    TextView text1;
    @InV(id = R.id.text2)
    TextView text2;
    @InV(id = R.id.text3)
    TextView text3;
    @InV(id = R.id.text4)
    TextView text4;
    @InV(id = R.id.text5)
    TextView text5;

    MGradeUnitModuleDramaContestDetailAdapter listAdapter;
    ArrayList<MGradeUnitModuleDramaContestDetailStudentEntity> unitModuleDetailStudentEntity;
    MGradeGradeParamEntity gradeParamEntity;
    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;
    MGradeUnitModuleDramaContestDetailEntity unitModuleDetailEntity;
    /**
     * Holds the time of the last error toast, so further failures within 5000 ms stay silent.
     */
    long uptipsTime = 0;
    public static String ModuleId = "16";
    public static String ModuleName = "配音比赛";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Pairs with the unregister in onDestroy. EventBus needs at least one @Subscribe method on
        // the class, and onMessageEvent is that method.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means this fragment only works inside MGradeMainActivity; any other host throws
        // ClassCastException here.
        acticity = (MGradeMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_grade_m_booket_detail_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // initData must run first, because init hands the student list and grade parameters it
        // sets up to the adapter and header.
        initData();
        init();
    }


    private void initData() {
        if (unitModuleDetailEntity == null) {
            unitModuleDetailEntity = new MGradeUnitModuleDramaContestDetailEntity();
        }
        // When Students is non-null, this field and the entity share one list object.
        unitModuleDetailStudentEntity = unitModuleDetailEntity.Students;
        if (unitModuleDetailStudentEntity == null) {
            unitModuleDetailStudentEntity = new ArrayList<>();
        }
        nextPage = 0;
        gradeParamEntity = acticity.getGradeParamEntity();
        if (gradeParamEntity == null) {
            gradeParamEntity = new MGradeGradeParamEntity();
        }
    }

    private void init() {
        listview.setEmptyView(emptyView);
        HelperUtil.initSetText(desc, "该模块还木有学习报告！");
        // The adapter receives the same list object that dealListData clears and fills, so new
        // data shows after notifyDataSetChanged without building a new adapter.
        listAdapter = new MGradeUnitModuleDramaContestDetailAdapter(rootActivity, unitModuleDetailStudentEntity);
        listview.setAdapter(listAdapter);
        springView.initLoadUI(listview, this, this);
        // Fills the score fields from the placeholder entity until page 0 arrives. Its text5 value
        // is overwritten three lines below by the grade-parameter counts.
        refreshTopData(unitModuleDetailEntity);
        HelperUtil.initSetText(name, gradeParamEntity.ClassName + " > " + gradeParamEntity.BookName);
        HelperUtil.initSetText(text1, gradeParamEntity.VedioName);
        HelperUtil.initSetText(text5, gradeParamEntity.StudyStudentCount + "/" + gradeParamEntity.StudentCount);
        try {
            Uri imageUri = Uri.parse("res:///2131230909");
            topImg.setImageURI(imageUri);
        } catch (Exception e) {
            topImg.setImageURI("http://abc");
        }
        // Only this first request passes true for the dialog flag; refresh and load-more pass
        // false.
        doNet(nextPage, true);
    }

    private void refreshTopData(MGradeUnitModuleDramaContestDetailEntity unitModuleDetailEntity) {
        doInitNullText(text2, "平均分", unitModuleDetailEntity.AverageScore);
        doInitNullText(text3, "最高分", unitModuleDetailEntity.HighestScore);
        doInitNullText(text4, "最低分", unitModuleDetailEntity.LowestScore);
        HelperUtil.initSetText(text5, unitModuleDetailEntity.StudyStudentCount + "/" + unitModuleDetailEntity.StudentCount);
    }

    private void doInitNullText(TextView textView, String type, String averageScore) {
        // Both a missing value and the literal text "null" show as "--". For example, "85" gives
        // "平均分 ：85 ".
        if (averageScore == null || "null".equals(averageScore)) {
            HelperUtil.initSetText(textView, type + " ：-- ");
        } else {
            HelperUtil.initSetText(textView, type + " ：" + averageScore + " ");
        }
    }

    /**
     * Locks on the class object, the same lock doNet uses. It then replaces or appends the rows
     * and recomputes the header flag over the whole list before redrawing.
     */
    public void dealListData(ArrayList<MGradeUnitModuleDramaContestDetailStudentEntity> object, boolean clear) {
        synchronized (MGradeUnitModuleDramaContestDetailFragment.class) {
            if (clear) {
                unitModuleDetailStudentEntity.clear();
            }
            unitModuleDetailStudentEntity.addAll(object);
            getAndSetFirstNoLearnEntity();
            listAdapter.notifyDataSetChanged();
        }
    }

    // Marks the first student who has not studied yet, so the list can show a section header above it
    private void getAndSetFirstNoLearnEntity() {
        boolean isDefine = false;
        for (int i = 0; i < unitModuleDetailStudentEntity.size(); i++) {
            // A row counts as studied unless IsStudy is "false". Once one row
            // has been flagged, every later row is false, so at most one row carries the header.
            if (!"false".equalsIgnoreCase(unitModuleDetailStudentEntity.get(i).IsStudy) || isDefine) {
                unitModuleDetailStudentEntity.get(i).isFirstNoLearn = false;
            } else {
                unitModuleDetailStudentEntity.get(i).isFirstNoLearn = true;
                isDefine = true;
            }
        }
    }


    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the success path replace the list and refresh the header,
        // instead of appending.
        nextPage = 0;
        doNet(nextPage, false);
    }

    @Override
    public void onLoadmore(String loadOverLabel) {
        springView.setLoadMoreTrue();
        // Requests the page that nextPage currently points at; the index only advances once that
        // response succeeds.
        doNet(nextPage, false);
    }

    private void clearPageData() {
        // dealListData calls notifyDataSetChanged on the adapter, so clearing is skipped until
        // init has created it.
        if (listAdapter != null) {
            dealListData(new ArrayList<MGradeUnitModuleDramaContestDetailStudentEntity>(), true);
            nextPage = 0;
        }
    }

    public void doNet(final int nextPageIndex, boolean dialog) {
        synchronized (MGradeUnitModuleDramaContestDetailFragment.class) {
            springView.notifyNetLoad();
            MGradeActionDo actionDo = new MGradeActionDo(acticity);
            actionDo.setListener(new NetSuccessFailedListener() {
                @Override
                public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                    TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    try {
                        MGradeUnitModuleDramaContestDetailEntity uEntity = new MGradeUnitModuleDramaContestDetailEntity();
                        ArrayList<MGradeUnitModuleDramaContestDetailStudentEntity> object = new ArrayList<>();
                        // An empty body leaves the list and nextPage unchanged, and object stays
                        // empty, so SpringView is closed with 0 new rows.
                        if (!"".equals(msg)) {
                            // The target type comes from the receiver's entity. Malformed JSON
                            // throws and is sent through the catch to onFailed.
                            uEntity = gson.fromJson(msg, recevier.getEntity().type);
                            if (nextPageIndex == 0) {
                                refreshTopData(uEntity);
                            }
                            if (uEntity.Students != null) {
                                object = uEntity.Students;
                            }
                            // Page 0 replaces every row; any later page is appended to the rows
                            // already loaded.
                            boolean clear = nextPageIndex > 0 ? false : true;
                            dealListData(object, clear);
                            // Advances from the field, not from nextPageIndex: after page 0
                            // succeeds nextPage is 1, so the next load-more asks for page 1.
                            nextPage = nextPage + 1;
                        }
                        // Passes 1 on success, the adapter's total row count, 10, and the number
                        // of rows this response carried.
                        springView.closeNetNotify(1, listAdapter.getCount(), 10, object.size());
                    } catch (Exception e) {
                        // Any exception while parsing or updating the list takes the failure path,
                        // which for page 0 also empties the list.
                        onFailed(abstractNetRecevier, url, e.getMessage());
                    }
                }

                @Override
                public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                    springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);
                    // A failed first page empties the list so that stale rows from before the
                    // refresh are not shown; a failed later page keeps the rows already loaded.
                    boolean clear = nextPageIndex > 0 ? false : true;
                    if (clear) {
                        clearPageData();
                    }
                    springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);
                    // Throttles the toast: two failures 3 seconds apart produce one toast, and a
                    // failure 6 seconds after the last toast produces another.
                    if (System.currentTimeMillis() - uptipsTime > 5000) {
                        Toast.makeText(rootActivity, "报表数据接收异常", Toast.LENGTH_SHORT).show();
                        uptipsTime = System.currentTimeMillis();
                    }
                }
            });
            // Starts the request with the class's grade parameters and the page index; the result
            // arrives in the listener above.
            actionDo.doDramaContestDetailActionInUnit(gradeParamEntity, nextPageIndex, dialog);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

}
