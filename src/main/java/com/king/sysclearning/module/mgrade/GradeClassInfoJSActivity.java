/*
 * Container activity that shows one of two grade-management fragments in R.id.layout, chosen by
 * the index extra: 1 for role selection, 2 for the teacher web page. Both fragments cast their
 * host to this class.
 */
package com.king.sysclearning.module.mgrade;

import com.gd.syslearning.R;
import com.king.sysclearning.activity.BaseFragmentActivity;

public class GradeClassInfoJSActivity extends BaseFragmentActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fuction_grade_classinfojs;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.layout;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 1; any value other than 1 or 2 leaves the container empty.
        indexed = getIntent().getIntExtra("index", 1);

        if (indexed == 1) {
            GradeManageSelectedRoleFragment fragment = new GradeManageSelectedRoleFragment();
            switchFragment(fragment);
        } else if (indexed == 2) {
            GrageManageTeacherRoleFragment fragment = new GrageManageTeacherRoleFragment();
            switchFragment(fragment);
        }

    }

    @Override
    protected void initFragment() {


    }

    int indexed = 1;


    // 判断按钮为按下事件
    @Override
    protected void onKeyCaccel() {
        finish();
    }

    @Override
    protected void createHandler() {
    }
}
