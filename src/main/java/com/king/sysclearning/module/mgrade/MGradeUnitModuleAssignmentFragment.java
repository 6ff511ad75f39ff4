/*
 * Lists the unit tests for the class and book held in the host activity's grade parameters. init
 * immediately requests page 0 through MGradeActionDo. The parsed assignment list is wrapped in a
 * single MGradeUnitModuleEntity carrying this fragment's static module id and name, and that
 * one-element list replaces the adapter's data. On failure, an empty module is shown only if
 * nothing is listed yet, and the error toast appears at most once every five seconds.
 */
package com.king.sysclearning.module.mgrade;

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
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

//期末试卷-分析报表的单元测试
public class MGradeUnitModuleAssignmentFragment extends SpeakModuleFragment {

    @InV(id = R.id.desc)
    TextView desc;

    @InV(id = R.id.listview)
    ListView listview;
    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;

    /**
     * Copied onto every wrapper module built here. The row click listener later writes these
     * values into the activity's grade parameters.
     */
    public static String ModuleId = "14";
    public static String ModuleName = "单元测试";

    /**
     * Backing list handed to the adapter. Each successful load replaces its contents with exactly
     * one module entity.
     */
    ArrayList<MGradeUnitModuleEntity> dataLists = new ArrayList<MGradeUnitModuleEntity>();
    MGradeUnitModuleAssignmentAdapter listAdapter;
    MGradeMainActivity acticity;
    MGradeGradeParamEntity gradeParamEntity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be an MGradeMainActivity; any other activity throws ClassCastException.
        acticity = (MGradeMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_fuction_grade_m_unit_module_assignment_fragment);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initData();
        init();
    }

    private void initData() {
        // An empty parameter entity replaces null, so the request and the click listener always
        // get an object.
        gradeParamEntity = acticity.getGradeParamEntity();
        if (gradeParamEntity == null) {
            gradeParamEntity = new MGradeGradeParamEntity();
        }
    }

    private void init() {
        HelperUtil.initSetText(desc, "该单元还木有学习报告！");
        listview.setEmptyView(emptyView);
        listAdapter = new MGradeUnitModuleAssignmentAdapter(rootActivity, dataLists);
        listview.setAdapter(listAdapter);

        // Loads data as soon as the views are set up; no pull-to-refresh is wired in this
        // fragment.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onRefresh() {
        doNetInit(false);
    }

    long uptipsTime = 0;

    private void doNetInit(boolean dialog) {
        new MGradeActionDo(rootActivity).setListener(new NetSuccessFailedListener() {
            @Override
            public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                ArrayList<MGradeUnitModuleAssignmentEntity> object = new ArrayList<MGradeUnitModuleAssignmentEntity>();
                // An empty body leaves object as an empty list, so the module row still appears
                // with no assignments.
                if (!"".equals(msg))
                    object = abstractNetRecevier.getGson().fromJson(msg, recevier.getEntity().type);

                // The server returns assignments only, so they are wrapped under one module entity
                // to match the adapter's per-module rows.
                ArrayList<MGradeUnitModuleEntity> results = new ArrayList<MGradeUnitModuleEntity>();
                MGradeUnitModuleEntity entity = new MGradeUnitModuleEntity();
                results.add(entity);
                entity.ModuleId = ModuleId;
                entity.ModuleName = ModuleName;
                entity.Assignments = object;
                dealListData(results, true);
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                onFailedData();
                if (System.currentTimeMillis() - uptipsTime > 5000) {
                    Toast.makeText(rootActivity, "期末测试数据接收异常", Toast.LENGTH_SHORT).show();
                    uptipsTime = System.currentTimeMillis();
                }
            }
        }).doQiMoActionAssignmentInUnit(gradeParamEntity, 0, dialog);

    }

    protected void onFailedData() {
        // Keeps any previously loaded data on failure; the empty module is added only when the
        // list shows nothing.
        if (listAdapter.getCount() == 0) {
            ArrayList<MGradeUnitModuleEntity> results = new ArrayList<MGradeUnitModuleEntity>();
            MGradeUnitModuleEntity entity = new MGradeUnitModuleEntity();
            results.add(entity);
            entity.ModuleId = ModuleId;
            entity.ModuleName = ModuleName;
            entity.Assignments = new ArrayList<MGradeUnitModuleAssignmentEntity>();
            dealListData(results, true);
        }
    }

    protected void dealListData(ArrayList<MGradeUnitModuleEntity> classList, boolean clear) {
        // Locks on SpeakModuleFragment.class. With clear true the contents are replaced, and
        // otherwise they are appended before the adapter is notified.
        synchronized (SpeakModuleFragment.class) {
            if (clear)
                dataLists.clear();
            dataLists.addAll(classList);
            listAdapter.notifyDataSetChanged();
        }
    }
}
