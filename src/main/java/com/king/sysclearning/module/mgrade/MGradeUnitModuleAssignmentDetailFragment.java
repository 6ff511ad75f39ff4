/*
 * Shows the per-student report for one assignment: the header is filled from the grade parameters
 * and assignment detail held by the host MGradeMainActivity, and the students are listed through
 * MGradeUnitModuleAssignmentDetailAdapter. Pull-to-refresh and load-more both go through doNet,
 * which requests one page with MGradeActionDo and merges the parsed students into the shared list
 * through dealListData. After every merge, getAndSetFirstNoLearnEntity re-marks which student is
 * the first one who has not studied. The fragment registers with EventBus in onAttach and
 * unregisters in onDestroy.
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
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentDetailEntity;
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

//单个作业的详细报告页签
public class MGradeUnitModuleAssignmentDetailFragment extends SpeakModuleFragment implements SpringView.OnFreshListener, OnLoadListener {

    @InV(id = R.id.name)
    TextView name;
    @InV(id = R.id.desc)
    TextView desc;
    @InV(id = R.id.listview)
    ListView listview;
    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;
    @InV(id = R.id.springview)
    SpringView springView;

    //作业详情
    @InV(id = R.id.topImg)
    SimpleDraweeView topImg;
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


    MGradeUnitModuleAssignmentDetailAdapter listAdapter;
    MGradeMainActivity acticity;
    MGradeGradeParamEntity gradeParamEntity = null;
    /**
     * Assignment detail taken from the host activity; an empty entity replaces null so init can
     * read its score fields.
     */
    MGradeUnitModuleAssignmentDetailEntity unitModuleDetailEntity;
    /**
     * Student rows. dealListData clears and appends to this same list object, which is the one
     * handed to the adapter's constructor, and then notifies the adapter.
     */
    ArrayList<MGradeUnitModuleAssignmentDetailEntity.MGradeUnitModuleAssignmentDetailStudentEntity> unitModuleDetailStudentEntity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // EventBus refuses to register an object that has no @Subscribe method, and onMessageEvent
        // supplies one; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be an MGradeMainActivity; any other activity throws ClassCastException
        // here.
        acticity = (MGradeMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_fuction_grade_m_unit_module_assignment_detail_fragment);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // initData runs first because init reads gradeParamEntity and the student list that
        // initData guarantees are non-null.
        initData();
        init();
    }

    private void initData() {
        unitModuleDetailEntity = acticity.getUnitModuleAssignmentDetailEntity();
        if (unitModuleDetailEntity == null) {
            unitModuleDetailEntity = new MGradeUnitModuleAssignmentDetailEntity();
        }
        unitModuleDetailStudentEntity = unitModuleDetailEntity.Students;
        if (unitModuleDetailStudentEntity == null) {
            unitModuleDetailStudentEntity = new ArrayList<MGradeUnitModuleAssignmentDetailEntity.MGradeUnitModuleAssignmentDetailStudentEntity>();
        }

        // Marks the first not-studied student among the rows the activity supplied, before any
        // network page arrives.
        getAndSetFirstNoLearnEntity();

        // The rows supplied by the activity count as page 0, so the first load-more asks for page
        // 1.
        nextPage = 1;
        gradeParamEntity = acticity.getGradeParamEntity();
        if (gradeParamEntity == null) {
            gradeParamEntity = new MGradeGradeParamEntity();
        }
    }

    private void init() {
        listview.setEmptyView(emptyView);
        HelperUtil.initSetText(desc, "还木有学习报告！");
        listAdapter = new MGradeUnitModuleAssignmentDetailAdapter(rootActivity, gradeParamEntity, unitModuleDetailStudentEntity);
        listview.setAdapter(listAdapter);
        // Registers this fragment as both the refresh listener and the load-more listener of the
        // SpringView wrapping the list.
        springView.initLoadUI(listview, this, this);

        // For example, ClassName "Class 3" and BookName "Book A" display as "Class 3 > Book A".
        HelperUtil.initSetText(name, gradeParamEntity.ClassName + " > " + gradeParamEntity.BookName);

        HelperUtil.initSetText(text1, gradeParamEntity.CatalogName);
        doInitNullText(text2, "平均分", unitModuleDetailEntity.AverageScore);
        doInitNullText(text3, "最高分", unitModuleDetailEntity.HighestScore);
        doInitNullText(text4, "最低分", unitModuleDetailEntity.LowestScore);
        // Shows QuestionNum over ClassNum, for example "12/40".
        HelperUtil.initSetText(text5, gradeParamEntity.QuestionNum + "/" + gradeParamEntity.ClassNum);

        // Sets a fixed local resource on the header image, and falls back to a fixed URL if that
        // throws.
        try {
            Uri imageUri = Uri.parse("res:///2131230908");
            topImg.setImageURI(imageUri);
        } catch (Exception e) {
            topImg.setImageURI("http://abc");
        }
    }

    /**
     * Both a real null and the literal text "null" display as "--". For example, type "平均分" with
     * "85" gives "平均分 ：85 ", and with null gives "平均分 ：-- ".
     */
    private void doInitNullText(TextView text2, String type, String averageScore) {
        if (averageScore == null || "null".equals(averageScore))
            HelperUtil.initSetText(text2, type + " ：--" + " ");
        else HelperUtil.initSetText(text2, type + " ：" + averageScore + " ");
    }


    public void dealListData(ArrayList<MGradeUnitModuleAssignmentDetailEntity.MGradeUnitModuleAssignmentDetailStudentEntity> object, boolean clear) {
        // Uses the same class-level lock as doNet. With clear true the rows are replaced, and
        // otherwise they are appended; the first-not-learned flag is then recomputed over the
        // whole list.
        synchronized (MGradeUnitModuleAssignmentDetailFragment.class) {
            if (clear)
                unitModuleDetailStudentEntity.clear();
            unitModuleDetailStudentEntity.addAll(object);
            getAndSetFirstNoLearnEntity();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first row whose IsStudy is not "true" (case-insensitive, and a null counts as not
     * studied) is flagged; every other row is reset to false. For example, IsStudy [true, false,
     * false] gives flags [false, true, false]. An empty list is left unchanged.
     */
    private void getAndSetFirstNoLearnEntity() {
        //标记
        boolean isDefine = false;
        for (int i = 0; i < unitModuleDetailStudentEntity.size(); i++) {
            if ("true".equalsIgnoreCase(unitModuleDetailStudentEntity.get(i).IsStudy) || isDefine)
                unitModuleDetailStudentEntity.get(i).isFirstNoLearn = false;
            else {
                unitModuleDetailStudentEntity.get(i).isFirstNoLearn = true;
                isDefine = true;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Time of the last error toast; onFailed shows the toast at most once every 5000 ms.
     */
    long uptipsTime = 0;


    @Override
    public void onRefresh() {
        // Page 0 makes onSuccess replace the list instead of appending to it.
        nextPage = 0;
        doNet(nextPage, false);
    }

    public void onLoadmore(String loadOverLabel) {
        springView.setLoadMoreTrue();
        // Requests the page held in the field, which each successful parse advances by one.
        doNet(nextPage, false);
    }

    private void clearPageData() {
        // Does nothing before init has created the adapter; otherwise it empties the rows through
        // dealListData and resets paging to page 0.
        if (listAdapter != null) {
            dealListData(new ArrayList<MGradeUnitModuleAssignmentDetailEntity.MGradeUnitModuleAssignmentDetailStudentEntity>(), true);
            nextPage = 0;
        }
    }

    private int nextPage = 0;

    /**
     * The parameter nextPage shadows the field. The callbacks read the parameter, the page this
     * request asked for, while onSuccess advances the field through the outer instance.
     */
    public void doNet(final int nextPage, boolean dialog) {
        synchronized (MGradeUnitModuleAssignmentDetailFragment.class) {
            // Pairs with the closeNetNotify calls in the two callbacks.
            springView.notifyNetLoad();

            new MGradeActionDo(acticity).setListener(new NetSuccessFailedListener() {
                @Override
                public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                    boolean clear = true;
                    TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    try {
                        MGradeUnitModuleAssignmentDetailEntity uEntity = new MGradeUnitModuleAssignmentDetailEntity();
                        ArrayList<MGradeUnitModuleAssignmentDetailEntity.MGradeUnitModuleAssignmentDetailStudentEntity> object = new ArrayList<MGradeUnitModuleAssignmentDetailEntity.MGradeUnitModuleAssignmentDetailStudentEntity>();
                        // An empty body skips parsing, merging and the page increment, but the
                        // SpringView is still closed with zero new rows.
                        if (!"".equals(msg)) {
                            uEntity = gson.fromJson(msg, recevier.getEntity().type);
                            if (uEntity.Students != null)
                                object = uEntity.Students;

                            // Page 0 replaces the rows and later pages append. For example, a
                            // reply to page 2 adds its students below the existing ones.
                            if (nextPage > 0)
                                clear = false;
                            dealListData(object, clear);
                            MGradeUnitModuleAssignmentDetailFragment.this.nextPage++;
                        }
                        springView.closeNetNotify(1, listAdapter.getCount(), 10, object.size());
                    } catch (Exception e) {
                        // A parse error or a failed cast of the receiver is handled as a network
                        // failure, with the exception message.
                        onFailed(abstractNetRecevier, url, e.getMessage());
                    }
                }

                @Override
                public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                    springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);
                    boolean clear = false;
                    // A failure on page 0 empties the list, while a failure on a later page keeps
                    // the rows already loaded.
                    if (nextPage <= 0)
                        clear = true;
                    if (clear) {
                        clearPageData();
                    }

                    springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);
                    // Throttle: a second failure within 5 seconds of the last toast shows nothing.
                    if (System.currentTimeMillis() - uptipsTime > 5000) {
                        Toast.makeText(rootActivity, "报表数据接收异常", Toast.LENGTH_SHORT).show();
                        uptipsTime = System.currentTimeMillis();
                    }
                }
            }).doQiMoDetailActionInUnit(gradeParamEntity, nextPage, dialog);
        }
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
        // Matches the register call in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
