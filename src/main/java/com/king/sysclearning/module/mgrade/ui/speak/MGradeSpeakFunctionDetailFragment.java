/*
 * Shows a class's speaking report for one video: a header with class, book, catalogue, video name,
 * score summary and study count, and a pull-to-refresh list of students. The first data comes from
 * the host MGradeMainActivity when the view is built. After that, doNet fetches pages: page index
 * 0 replaces the list, and higher indexes append to it. The fragment and its adapter share one
 * ArrayList. Every change goes through dealListData, which recomputes the first-not-learned flag
 * and then notifies the adapter. The nextPage field tracks the next index to request, and the
 * network callbacks advance it or reset it.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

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
import com.king.sysclearning.module.mgrade.MGradeMainActivity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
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

/**
 * 教学追踪 - 单个单元 - 班级报表
 *
 */
public class MGradeSpeakFunctionDetailFragment extends SpeakModuleFragment implements
        SpringView.OnFreshListener, OnLoadListener {

    @InV(id = R.id.springview)
    SpringView springView;
    @InV(id = R.id.listview)
    ListView listview;
    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;

    @InV(id = R.id.name)
    TextView name;
    @InV(id = R.id.text1)
    TextView text1;
    @InV(id = cn.visualing.R.id.text2)
    TextView text2;
    @InV(id = R.id.text3)
    TextView text3;
    @InV(id = R.id.text4)
    TextView text4;
    @InV(id = R.id.text5)
    TextView text5;
    @InV(id = R.id.topImg)
    SimpleDraweeView topImg;
    @InV(id = R.id.desc)
    TextView desc;

    /**
     * Created in init with the same list instance held in unitModuleDetailStudentEntity, so list
     * changes only need notifyDataSetChanged.
     */
    MGradeSpeakFunctionDetailAdapter listAdapter;

    /**
     * The next page index doNet should request. Refresh sets it to 0, and each non-empty
     * successful response increments it.
     */
    private int nextPage = 0;
    MGradeSpeakFunctionDetailEntity unitModuleDetailEntity;
    ArrayList<MGradeSpeakFunctionDetailEntity.MGradeSpeakFunctionDetailStudentEntity> unitModuleDetailStudentEntity;


    MGradeGradeParamEntity gradeParamEntity;
    MGradeMainActivity acticity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on attach and unregistered in onDestroy, so the subscriber exists for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a MGradeMainActivity, because the cast here fails otherwise and
        // initData reads both report entities from it.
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
        initData();
        init();

    }

    /**
     * Time of the last error toast in milliseconds, used to show at most one toast every 5
     * seconds.
     */
    long uptipsTime = 0;

    private void initData() {
        // A missing report or student list is replaced by empty objects, so init and the adapter
        // never see null.
        unitModuleDetailEntity = acticity.getMGradeSpeakFunctionDetailEntity();
        if (unitModuleDetailEntity == null) {
            unitModuleDetailEntity = new MGradeSpeakFunctionDetailEntity();
        }
        unitModuleDetailStudentEntity = unitModuleDetailEntity.Students;
        if (unitModuleDetailStudentEntity == null) {
            unitModuleDetailStudentEntity = new ArrayList();
        }

        // Flags must be set before the adapter is built, so the first not-learned row gets its top
        // background on the first draw.
        getAndSetFirstNoLearnEntity();

        // Starts at 1, the same value a successful refresh leaves after loading page 0, so the
        // first load-more asks for the next page after the supplied data.
        nextPage = 1;
        gradeParamEntity = acticity.getGradeParamEntity();
        if (gradeParamEntity == null) {
            gradeParamEntity = new MGradeGradeParamEntity();
        }
    }

    private void init() {
        listview.setEmptyView(emptyView);
        HelperUtil.initSetText(desc, "该单元还木有学习报告！");

        // The adapter is given the shared list, not a copy, which is why dealListData can change
        // it in place.
        listAdapter = new MGradeSpeakFunctionDetailAdapter(rootActivity,
                unitModuleDetailStudentEntity);

        listview.setAdapter(listAdapter);
        springView.initLoadUI(listview, this, this);

        HelperUtil.initSetText(name, gradeParamEntity.ClassName + " > " + gradeParamEntity.BookName + " > "
                + gradeParamEntity.Catalague);

        HelperUtil.initSetText(text1, gradeParamEntity.VedioName);

        // Each score goes through doInitNullText, so a missing value shows as "--" instead of the
        // text "null".
        doInitNullText(text2, "平均分", unitModuleDetailEntity.AverageScore);
        doInitNullText(text3, "最高分", unitModuleDetailEntity.HighestScore);
        doInitNullText(text4, "最低分", unitModuleDetailEntity.LowestScore);

        HelperUtil.initSetText(text5, gradeParamEntity.StudyStudentCount + "/" + gradeParamEntity.StudentCount);

        // A failed parse or load falls back to a fixed placeholder URI.
        try {
            Uri imageUri = Uri.parse("res:///2131230910");
            topImg.setImageURI(imageUri);
        } catch (Exception e) {
            topImg.setImageURI("http://abc");
        }
    }

    /**
     * Treats both a Java null and the literal text "null" as missing. For example, type "最高分" with
     * value "92" gives "最高分 ：92 ", and null gives "最高分 ：-- ".
     */
    private void doInitNullText(TextView text, String type, String averageScore) {
        if (averageScore == null || "null".equals(averageScore)) {
            HelperUtil.initSetText(text, type + " ：-- ");
        } else {
            HelperUtil.initSetText(text, type + " ：" + averageScore + " ");
        }
    }

    public void dealListData(
            ArrayList<MGradeSpeakFunctionDetailEntity.MGradeSpeakFunctionDetailStudentEntity> object,
            boolean clear) {
        // The lock is on the class, so every instance of this fragment shares it, and it is the
        // same lock doNet takes; Java locks are reentrant, so dealListData can run inside doNet on
        // the same thread.
        synchronized (MGradeSpeakFunctionDetailFragment.class) {
            if (clear) {
                unitModuleDetailStudentEntity.clear();
            }
            unitModuleDetailStudentEntity.addAll(object);
            // Flags are recomputed over the whole list after each change, because a new page or a
            // clear can move which row is the first not-learned one.
            getAndSetFirstNoLearnEntity();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first row whose DubTimes is "0" (the adapter's not-dubbed layout) is flagged. For
     * example, DubTimes 3, null, "0", "0" gives false, false, true, false.
     */
    private void getAndSetFirstNoLearnEntity() {
        boolean isDefine = false;
        for (int i = 0; i < unitModuleDetailStudentEntity.size(); i++) {
            if ("0".equalsIgnoreCase(unitModuleDetailStudentEntity.get(i).DubTimes)) {
                if (isDefine) {
                    unitModuleDetailStudentEntity.get(i).isFirstNoLearn = false;
                } else {
                    unitModuleDetailStudentEntity.get(i).isFirstNoLearn = true;
                    isDefine = true;// 后续都是false
                }
            } else {
                unitModuleDetailStudentEntity.get(i).isFirstNoLearn = false;
            }
        }
    }


    @Override
    public void onRefresh() {
        // Refresh always asks for page 0, which makes a successful reply replace the list instead
        // of appending.
        nextPage = 0;
        doNet(nextPage, false);
    }

    @Override
    public void onLoadmore(String loadOverLabel) {
        // Requests the page held in nextPage, so a load-more sent before a previous reply arrives
        // asks for the same index again.
        springView.setLoadMoreTrue();
        doNet(nextPage, false);
    }

    /**
     * Empties the list through dealListData so the flags and the adapter stay in step. The adapter
     * check skips this when init has not run.
     */
    private void clearPageData() {
        if (listAdapter != null) {
            dealListData(new ArrayList(),
                    true);
            nextPage = 0;
        }
    }


    public void doNet(final int nextPageIndex, boolean dialog) {
        synchronized (MGradeSpeakFunctionDetailFragment.class) {

            // Signals the start of a load to the SpringView before the request is sent; every path
            // of the callbacks closes it with closeNetNotify.
            springView.notifyNetLoad();
            new MGradeActionDo(acticity).setListener(
                    new NetSuccessFailedListener() {


                        @Override
                        public synchronized void onSuccess(
                                AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                            TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();

                            try {
                                MGradeSpeakFunctionDetailEntity uEntity = new MGradeSpeakFunctionDetailEntity();
                                ArrayList<MGradeSpeakFunctionDetailEntity.MGradeSpeakFunctionDetailStudentEntity> object = new ArrayList();

                                // An empty reply leaves the list and nextPage unchanged, but still
                                // closes the load with a count of 0 received.
                                if (!"".equals(msg)) {
                                    // The target type comes from the receiver's entity instead of
                                    // this class, so the JSON must match
                                    // MGradeSpeakFunctionDetailEntity for the cast-free assignment
                                    // to work.
                                    uEntity = gson.fromJson(msg, recevier.getEntity().type);
                                    if (uEntity.Students != null) {
                                        object = uEntity.Students;
                                    }

                                    // Index 0 (or below) clears before adding; for example, a
                                    // refresh reply with 8 students leaves exactly 8 rows, and a
                                    // later index-1 reply of 5 makes 13.
                                    dealListData(object, nextPageIndex > 0 ? false : true);

                                    // Increments the field, not nextPageIndex, so this goes wrong
                                    // if another request has reset nextPage in between.
                                    nextPage++;
                                }
                                // Passes the current row count and the number just received, along
                                // with the constant 10, so the SpringView can end its load state.
                                springView.closeNetNotify(1, listAdapter.getCount(), 10, object.size());

                            } catch (Exception e) {
                                // Any parse or update exception is sent through the failure path,
                                // which may clear the list and show the throttled toast.
                                onFailed(abstractNetRecevier, url, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(AbstractNetRecevier abstractNetRecevier,
                                             String url, String msg) {
                            springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);
                            // Only a failed first-page request clears the list; a failed load-more
                            // keeps the rows already shown.
                            if (nextPageIndex <= 0) {
                                clearPageData();
                            }
                            // Called a second time after the possible clear, so the reported row
                            // count matches the list as it now is.
                            springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);


                            // Throttles the error toast: failures at 0 s and 3 s show one toast,
                            // and a failure at 6 s shows another.
                            if (System.currentTimeMillis() - uptipsTime > 5000) {
                                Toast.makeText(rootActivity,
                                        "报表数据接收异常", Toast.LENGTH_SHORT).show();
                                uptipsTime = System.currentTimeMillis();
                            }
                        }
                    })
                    .doHearLearningGetClassStudyDetailsByClassId(gradeParamEntity, nextPageIndex, dialog);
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
        // Unregisters before super.onDestroy, matching the register in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
    }

}
