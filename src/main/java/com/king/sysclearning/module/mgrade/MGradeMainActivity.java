/*
 * Hosts one learning-report screen, chosen by the integer "index" intent extra. It unpacks the
 * report's serializable entities and module filter lists from the same intent and exposes them
 * through public getters. initParams fills the fields, and initView binds the title bar, the back
 * controls, the class-management entry and a hidden debug toggle. onCreate then shows the fragment
 * for the index and sets the title. The back layout, the back button and the key-cancel hook all
 * end in finish().
 */
package com.king.sysclearning.module.mgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.module.WebModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeClassResultEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeCourseResultEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentDetailEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingDetailEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakBooketFragment;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakFunctionDetailEntity;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakFunctionDetailFragment;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class MGradeMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    TextView tv_manager;

    ImageButton ib_manager;
    private PercentRelativeLayout rootView;

    PercentFrameLayout ib_account_manager_backLayout;
    private TextView title;

    Button edebug;

    private ImageButton ib_account_manager_back;
    /**
     * Screen selector read by onCreate. Values 1 to 10 each map to one fragment, and any other
     * value leaves the fragment area empty.
     */
    public int indexId = 1;

    /**
     * Shared report context. Its ClassName, BookName or ModuleName replaces the fixed report title
     * whenever this entity is present.
     */
    MGradeGradeParamEntity gradeParamEntity;
    ArrayList<MGradeClassResultEntity.LearnClassEntity> classEntitys;
    ArrayList<MGradeCourseResultEntity.LearnCourseEntity> courseEntity;
    MGradeUnitModuleDubbingDetailEntity unitModuleDubbingDetailEntity;
    MGradeUnitModuleAssignmentDetailEntity unitModuleAssignmentDetailEntity;

    /**
     * 单元中的过滤模块
     */
    ArrayList<String> selectFilterModules = new ArrayList<>();
    ArrayList<String> excludeFilterModules = new ArrayList<>();

    private MGradeSpeakFunctionDetailEntity mMGradeSpeakFunctionDetailEntity;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_fuction_grade;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.prl_account_manager_fragment;
    }

    @Override
    protected void initParams() {
        // getIntExtra falls back to 1, so an intent without an index opens the class list.
        indexId = getIntent().getIntExtra("index", 1);

        // Each entity is looked up using its class's canonical name as the extra key, so the
        // launcher must put it under that same key. getSerializableExtra returns null for any key
        // that is absent.
        gradeParamEntity = (MGradeGradeParamEntity) getIntent().getSerializableExtra(MGradeGradeParamEntity.class.getCanonicalName());
        classEntitys = (ArrayList<MGradeClassResultEntity.LearnClassEntity>) getIntent().getSerializableExtra(MGradeClassResultEntity.LearnClassEntity.class.getCanonicalName());
        courseEntity = (ArrayList<MGradeCourseResultEntity.LearnCourseEntity>) getIntent().getSerializableExtra(MGradeCourseResultEntity.LearnCourseEntity.class.getCanonicalName());
        unitModuleDubbingDetailEntity = (MGradeUnitModuleDubbingDetailEntity) getIntent().getSerializableExtra(MGradeUnitModuleDubbingDetailEntity.class.getCanonicalName());
        unitModuleAssignmentDetailEntity = (MGradeUnitModuleAssignmentDetailEntity) getIntent().getSerializableExtra(MGradeUnitModuleAssignmentDetailEntity.class.getCanonicalName());
        mMGradeSpeakFunctionDetailEntity = (MGradeSpeakFunctionDetailEntity) getIntent().getSerializableExtra(MGradeSpeakFunctionDetailEntity.class.getCanonicalName());

        //单元中的过滤模块
        selectFilterModules = (ArrayList<String>) getIntent().getSerializableExtra("selectFilterModules");
        // These lists use plain string keys, unlike the class-name keys above. An absent list
        // becomes null here and replaces the empty default the field started with.
        excludeFilterModules = (ArrayList<String>) getIntent().getSerializableExtra("excludeFilterModules");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The branches below read indexId and title, so they rely on initParams and initView
        // having already run inside super.onCreate.
        super.onCreate(savedInstanceState);
        // Each branch first sets the fixed report title and then, if gradeParamEntity is present,
        // overwrites it with one of that entity's names. For example, index 3 with a BookName
        // shows the book name, and without the entity it keeps the fixed title. The checks are
        // separate ifs, but only one can match a given index.
        if (indexId == 1) {
            MGradeClassListFragment fragment = new MGradeClassListFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
        }
        if (indexId == 2) {
            MGradeBooketFragment fragment = new MGradeBooketFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.ClassName);
            }
        }
        if (indexId == 3) {
            MGradeUnitModuleFragment fragment = new MGradeUnitModuleFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.BookName);
            }
        }
        if (indexId == 4) {
            MGradeUnitModuleDubbingDetailFragment fragment = new MGradeUnitModuleDubbingDetailFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.ModuleName);
            }
        }
        if (indexId == 5) {
            MGradeUnitModuleAssignmentDetailFragment fragment = new MGradeUnitModuleAssignmentDetailFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.ModuleName);
            }
        }
        if (indexId == 6) {
            MGradeFuctionListFragment fragment = new MGradeFuctionListFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.ClassName);
            }
        }
        if (indexId == 7) {
            MGradeUnitModuleDramaContestDetailFragment fragment = new MGradeUnitModuleDramaContestDetailFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.ModuleName);
            }
        }
        if (indexId == 8) {
            // Index 8 shows a web page instead of a report fragment. If the DramaContestDetailUrl
            // extra is missing, neither a fragment nor a title is set.
            String payKonwUrl = getIntent().getStringExtra("DramaContestDetailUrl");
            if (payKonwUrl != null) {
                WebModuleFragment fragment = WebModuleFragment.newFragment(payKonwUrl);
                switchFragment(fragment);
                HelperUtil.initSetText(title, "作品详情");
            }
        }
        if (indexId == 9) {
            MGradeSpeakBooketFragment fragment = new MGradeSpeakBooketFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.ClassName);
            }
        }
        if (indexId == 10) {
            MGradeSpeakFunctionDetailFragment fragment = new MGradeSpeakFunctionDetailFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "学习报告");
            if (gradeParamEntity != null) {
                HelperUtil.initSetText(title, gradeParamEntity.ModuleName);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-reads the static Configure.isEDebug flag on every resume so the label matches its
        // current value, even though initView keeps the button invisible.
        if (Configure.isEDebug) {
            edebug.setText("关闭调试");
        } else {
            edebug.setText("启动调试");
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initView() {
        tv_manager = (TextView) findViewById(R.id.tv_manage);
        ib_manager = (ImageButton) findViewById(R.id.ib_manage);
        rootView = (PercentRelativeLayout) findViewById(R.id.rootView);
        ib_account_manager_backLayout = (PercentFrameLayout) findViewById(R.id.ib_account_manager_backLayout);
        title = (TextView) findViewById(R.id.tv_account_manager_title);
        ib_account_manager_back = (ImageButton) findViewById(R.id.ib_account_manager_back);

        edebug = (Button) findViewById(R.id.edebug);

        // All five controls share this activity as their listener, and onClick dispatches on the
        // view id.
        edebug.setOnClickListener(this);
        ib_account_manager_back.setOnClickListener(this);
        ib_account_manager_backLayout.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        ib_manager.setOnClickListener(this);
        //隐藏调试按钮
        edebug.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onKeyCaccel() {
        // Routes the cancel key through the back-layout click, so it ends in the same finish() as
        // tapping back.
        ib_account_manager_backLayout.performClick();
    }

    @Override
    protected void initFragment() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.edebug:
                // Flips a static flag rather than per-screen state, then relabels the button to
                // offer the opposite action.
                Configure.isEDebug = !Configure.isEDebug;
                if (Configure.isEDebug) {
                    edebug.setText("关闭调试");
                } else {
                    edebug.setText("启动调试");
                }
                break;
            case R.id.ib_account_manager_backLayout:
                finish();
                break;
            case R.id.ib_account_manager_back:
                finish();
                break;
            // The text and the icon both open class management.
            case R.id.tv_manage:
            case R.id.ib_manage:
                //去班级管理
                MGradeAction.goToGradeManag(this);
                break;
        }
    }

    @Override
    protected void createHandler() {

    }

    /**
     * Each getter returns the field exactly as initParams left it. Any of them may be null when
     * the matching extra was not supplied.
     */
    public MGradeGradeParamEntity getGradeParamEntity() {
        return gradeParamEntity;
    }

    public ArrayList<MGradeClassResultEntity.LearnClassEntity> getClassEntitys() {
        return classEntitys;
    }

    public ArrayList<MGradeCourseResultEntity.LearnCourseEntity> getCourseEntity() {
        return courseEntity;
    }

    public MGradeUnitModuleDubbingDetailEntity getUnitModuleDubbingDetailEntity() {
        return unitModuleDubbingDetailEntity;
    }

    public MGradeUnitModuleAssignmentDetailEntity getUnitModuleAssignmentDetailEntity() {
        return unitModuleAssignmentDetailEntity;
    }

    public ArrayList<String> getSelectFilterModules() {
        return selectFilterModules;
    }

    public ArrayList<String> getExcludeFilterModules() {
        return excludeFilterModules;
    }

    public MGradeSpeakFunctionDetailEntity getMGradeSpeakFunctionDetailEntity() {
        return mMGradeSpeakFunctionDetailEntity;
    }
}
