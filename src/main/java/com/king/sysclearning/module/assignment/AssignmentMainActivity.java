/*
 * Hosts the assignment screens. It reads an index and two serialized entities from the launching
 * Intent. In onCreate it shows either the assignment list fragment (index 1) or the report
 * fragment (index 2) in the fragment container. The fragments get the passed entities back through
 * the two getters. A debug button flips the global Configure.isEDebug flag and keeps its label
 * matched to it. Both the back button and onKeyCaccel return to MainActivity and finish this
 * activity.
 */
package com.king.sysclearning.module.assignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.activity.MainActivity;
import com.king.sysclearning.fragment.MainFragment;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsEntity;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.HelperUtil;

public class AssignmentMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Read from the Intent under the class's canonical name. It is null when the caller did not
     * supply it, which onCreate and the list fragment both check.
     */
    SchoolParamEntity schoolParamEntity;
    EndAssignmentReportsEntity endAssignmentReportsEntity;

    //regionLayout
    PercentRelativeLayout prl_account_manager_top_bar;
    private TextView title;
    private ImageButton ib_account_manager_back;
    Button edebug;

    /**
     * Chooses the screen in onCreate: 1 shows the list, 2 shows the report, and any other value
     * adds no fragment.
     */
    public int indexId = 1;
    TextView tv_manager;
    ImageButton ib_manager;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fuction_school;
    }

    @Override
    protected void createHandler() {

    }


    @Override
    protected int getFragmentContentId() {
        return R.id.prl_account_manager_fragment;
    }

    @Override
    protected void initParams() {
        // A missing "index" extra gives 2, so a bare launch opens the report view, not the list.
        indexId = getIntent().getIntExtra("index", 2);
        schoolParamEntity = (SchoolParamEntity) getIntent().getSerializableExtra(SchoolParamEntity.class.getCanonicalName());
        endAssignmentReportsEntity = (EndAssignmentReportsEntity) getIntent().getSerializableExtra(EndAssignmentReportsEntity.class.getCanonicalName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on indexId, title and the top bar already being set by the time super.onCreate
        // returns, since all three are read here.
        if (indexId == 1) {
            EndAssignmentListFragment endAssignmentListFragment = new EndAssignmentListFragment();
            switchFragment(endAssignmentListFragment);
            HelperUtil.initSetText(title, "评测卷");
            // When the Intent carried a module name, it replaces the fixed default title set just
            // above.
            if (null != schoolParamEntity)
                HelperUtil.initSetText(title, schoolParamEntity.ModuleName);
        } else if (indexId == 2) {
            // The report screen hides the shared top bar and the title, so the title text set
            // below is not seen.
            prl_account_manager_top_bar.setVisibility(View.GONE);
            title.setVisibility(View.INVISIBLE);
            EndAssignmentReportFragment endAssignmentReportFragment = new EndAssignmentReportFragment();
            switchFragment(endAssignmentReportFragment);
            HelperUtil.initSetText(title, "评测卷报告");
        }
    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resyncs the label with the static flag each time the screen resumes. The flag is static
        // and outlives any one instance of this activity.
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
        prl_account_manager_top_bar = (PercentRelativeLayout) findViewById(R.id.prl_account_manager_top_bar);
        title = (TextView) findViewById(R.id.tv_account_manager_title);
        ib_account_manager_back = (ImageButton) findViewById(R.id.ib_account_manager_back);
        edebug = (Button) findViewById(R.id.edebug);
        edebug.setOnClickListener(this);
        ib_account_manager_back.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        ib_manager.setOnClickListener(this);
        edebug.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onKeyCaccel() {
        // Routes the key through the back button's click handler, so both exits take the same
        // path.
        ib_account_manager_back.performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.edebug:
                // Flips the app-wide static flag, then sets the label to match the new state.
                Configure.isEDebug = !Configure.isEDebug;
                if (Configure.isEDebug) {
                    edebug.setText("关闭调试");
                } else {
                    edebug.setText("启动调试");
                }
                break;
            case R.id.ib_account_manager_back:
                Intent intent = new Intent();
                intent.setClass(AssignmentMainActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                // Tells MainActivity which fragment to open, using the simple name of the
                // MainFragment class.
                bundle.putString("FragmentPage", MainFragment.class.getSimpleName());
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this activity, so it is not left behind the new MainActivity.
                finish();
                break;
        }
    }

    public SchoolParamEntity getSchoolParamEntity() {
        return schoolParamEntity;
    }

    public EndAssignmentReportsEntity getEndAssignmentReportsEntity() {
        return endAssignmentReportsEntity;
    }
}
