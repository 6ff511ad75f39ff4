/*
 * Supplies layout id 0 and leaves handler creation, view setup and the cancel-key hook empty.
 */
package com.king.sysclearning.module.personal.activity;

import com.king.sysclearning.activity.BaseActivity;

/**
 * 订单详情
 */

public class PersonalOrderActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected void createHandler() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onKeyCaccel() {

    }
}
