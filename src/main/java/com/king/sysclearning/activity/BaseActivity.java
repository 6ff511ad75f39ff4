/*
 * Base class for plain activities. onCreate sets window flags, registers the activity with
 * SysApplication, inflates the subclass layout, then calls createHandler and initView in that
 * order. Resume and pause are reported to Umeng, StatisticsTimeAgent and TencentStatistics, and
 * onDestroy removes the activity from the application's list. Back-key presses go to the
 * subclass's onKeyCaccel, and exitApplication needs two presses within two seconds to quit.
 */
package com.king.sysclearning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.module.speak.net.DialogLoading;
import com.king.sysclearning.utils.StatisticsTimeAgent;
import com.king.sysclearning.utils.TencentStatistics;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {

    protected Handler handler;
    protected BaseActivity mContext;
    protected DialogLoading DialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContext = this;
        DialogLoading = new DialogLoading();

        SysApplication.getInstance().addActivity(mContext);

        setContentView(getContentViewId());

        // createHandler runs before initView, so view setup in a subclass can already use handler.
        createHandler();
        initView();
    }

    protected abstract int getContentViewId();
    protected abstract void initView();
    protected abstract void createHandler();
    protected abstract void onKeyCaccel();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Code 1 marks resume and code 2 marks pause for StatisticsTimeAgent; exitApplication
        // reuses code 2.
        StatisticsTimeAgent.setStatisticsTime(this, 1);
        TencentStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatisticsTimeAgent.setStatisticsTime(this, 2);
        TencentStatistics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().popActivity(mContext);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed and returns true; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            onKeyCaccel();
        else
            return super.onKeyDown(keyCode, event);

        return true;
    }

    /**
     * Starting at 0 makes the first exitApplication call always show the toast.
     */
    private long exitTime = 0;

    /**
     * 退出应用程序
     */
    public void exitApplication() {
        // For example, presses 1500 ms apart exit, while presses 2500 ms apart show the toast
        // again and restart the window; a gap of exactly 2000 ms exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // The pause code is recorded before SysApplication.exit, which runs right after.
            StatisticsTimeAgent.setStatisticsTime(this, 2);
            SysApplication.getInstance().exit();
        }
    }

}
