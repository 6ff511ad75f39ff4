package com.king.sysclearning.module.assign53;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.king.sysclearning.application.SysApplication;
import com.zalrino.sunnytask.callback.MyHandlerCallBack;
import com.zalrino.sunnytask.widgets.MyHandler;

/**
 * Base of the 53 practice screens. onCreate runs initVariables (extras), initViews (the subclass
 * sets its own layout) and loadData, in that order. Requests made with myHandler come back to
 * handleMessage.
 */
public abstract class _53TaskBaseActivity extends FragmentActivity implements MyHandlerCallBack {

    public MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SysApplication.getInstance().addActivity(this);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().popActivity(this);
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();
}
