/*
 * Base for full-screen activities without an action bar. onCreate hides the bar, registers the
 * activity with SysApplication, sets the layout from getContentViewId and then calls initView, and
 * onDestroy unregisters the same reference. Resume and pause are reported to Statistics, and the
 * hardware back key is routed to onKeyCaccel. Subclasses also get a double-press exit, a lazily
 * built loading dialog and a toast helper.
 */
package com.king.sysclearning.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.widght.Toast_Util;

public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity mContext;
    private long exitTime = 0;// 退出时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        mContext = this;
        SysApplication.getInstance().addActivity(mContext);
        // initView runs only after setContentView, so the views it looks up already exist.
        setContentView(getContentViewId());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Statistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Statistics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().popActivity(mContext);
    }


    /**
     * 初始化
     */
    protected abstract void initView();

    protected abstract int getContentViewId();

    /**
     * 手机实体按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed; every other key event gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            onKeyCaccel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回取消事件
     */
    protected abstract void onKeyCaccel();

    /**
     * 退出应用程序
     */
    public void exitApplication() {
        // Exits when two calls fall within 2000 ms. A call at 10000 with exitTime 0 gives a
        // difference above 2000, so it shows the toast and stores 10000. A call at 11500 gives
        // 1500 and exits. A difference of exactly 2000 also exits, because the test is strictly
        // greater.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            SysApplication.getInstance().exit();
        }
    }

    private Dialog loadingDialog;

    public void showLoading(String msg) {
        // One dialog is built per activity and reused; later calls only change its title.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setTitle(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void showMsg(String msg) {
        Toast_Util.ToastString(mContext, msg);
    }
}
