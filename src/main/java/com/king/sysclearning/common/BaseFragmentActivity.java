/*
 * Activity counterpart of BaseFragment. It hosts child fragments in the container from
 * getFragmentContentId and tracks the attached ones in ownerFragments through callbacks on the
 * support manager. switchFragment shows or adds the target and hides the others, while
 * replaceFragment replaces the container content and removes the others; both are keyed by simple
 * class name. onCreate runs a fixed sequence of hooks. The class also carries the back-key
 * routing, double-press exit, Statistics reporting, loading dialog and toast helper.
 */
package com.king.sysclearning.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.widght.Toast_Util;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    protected BaseFragmentActivity mContext;
    private long exitTime = 0;// 退出时间
    protected String currentTag = "";

    /**
     * Empty hook, called from onCreate after setContentView and before initView, so fragments
     * added here find their container already inflated.
     */
    protected void initFragment() {

    }

    /**
     * Holds the direct children of the support fragment manager in attach order; only the
     * callbacks registered in initFragmentManager change it.
     */
    private List<Fragment> ownerFragments = new ArrayList<>();


    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        currentTag = fragment.getClass().getSimpleName();
        // Show is applied to the passed instance, not to the fragment found under the tag, so the
        // caller must pass the same object that was first added.
        if (fm.findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
            ft.show(fragment);
        } else {
            ft.add(getFragmentContentId(), fragment, fragment.getClass().getSimpleName());
        }
        List<Fragment> fragments = getFragments();
        if (fragments != null && fragments.size() > 0) {
            Log.d("switchFragment", "fragments.size(): " + fragments.size());
            for (Fragment f : fragments) {
                if (!f.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        currentTag = fragment.getClass().getSimpleName();
        if (fm.findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
            ft.show(fragment);
        } else {
            // replace takes out the fragments currently added to the container before adding this
            // one under its class-name tag.
            ft.replace(getFragmentContentId() ,fragment, fragment.getClass().getSimpleName());
        }

        List<Fragment> fragments = getFragments();
        if(fragments!=null && fragments.size()>0){
            Log.d("switchFragment","fragments.size(): " + fragments.size());
            for(Fragment f:fragments){
                // Removal detaches the fragment, and the detach callback then drops it from
                // ownerFragments.
                if(!f.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())){
                    ft.remove(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }
    private List<Fragment> getFragments() {
        return ownerFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        mContext = this;
        SysApplication.getInstance().addActivity(mContext);
        // Callbacks are registered before setContentView and initFragment, so fragments attached
        // from the layout or from initFragment are already tracked.
        initFragmentManager();
        // initParams is an empty hook that runs before any view of this activity exists.
        initParams();
        setContentView(getContentViewId());
        initFragment();
        initView();
    }

    private void initFragmentManager() {
        FragmentManager manager = getSupportFragmentManager();
        // Passing false below limits tracking to direct children of this manager.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentAttached(fm, f, context);
                ownerFragments.add(f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                super.onFragmentDetached(fm, f);
                ownerFragments.remove(f);
            }
        }, false);
    }

    protected void initParams() {

    }

    /**
     * Nothing is written and super is not called, so neither the activity nor its fragment manager
     * adds anything to the saved bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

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

    protected abstract int getFragmentContentId();

    protected abstract int getContentViewId();
    /**
     * 初始化
     */
    protected abstract void initView();


    /**
     * 手机实体按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Uses the same 2000 ms double-press rule as BaseActivity. A second call within 2000 ms of
        // the stored time, inclusive, exits through SysApplication; any later call shows the toast
        // again and restarts the window.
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
        // Built once and reused; only the title changes on each call.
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
