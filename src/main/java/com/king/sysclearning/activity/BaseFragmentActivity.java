/*
 * Base class for activities that host fragments. It has the same statistics reporting, activity
 * registration and back-key routing as the plain base, and onCreate calls initParams,
 * setContentView, createHandler, initFragment and initView in that order. switchFragment keeps one
 * fragment per class name in the container returned by getFragmentContentId, showing the requested
 * one and hiding the rest. Three permission helpers are created on first request and receive every
 * permission result.
 */
package com.king.sysclearning.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.fragment.BaseFragment;
import com.king.sysclearning.utils.StatisticsTimeAgent;
import com.king.sysclearning.utils.TencentStatistics;
import com.sunshine.paypkg.service.server.PermissionGePushServer;
import com.sunshine.paypkg.service.server.PermissionLocationServer;
import com.sunshine.paypkg.service.server.PermissionMiPushServer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected BaseFragmentActivity mContext;
    protected Handler handler;

    public interface RefreshFragmentData {
        public void refresh(String userMobile);
    }

    /**
     * Empty until the first switchFragment call; subclasses compare it against fragment class
     * names to tell which page is showing.
     */
    protected String currentTag = "";
    protected void switchFragment(Fragment f) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Fragments are keyed by simple class name, so this method adds at most one fragment of
        // each class.
        currentTag =  f.getClass().getSimpleName();
        if (mFragmentManager.findFragmentByTag(f.getClass().getSimpleName()) != null)
            mFragmentTransaction.show(f);
        else
            mFragmentTransaction.add(getFragmentContentId(), f, f.getClass().getSimpleName());

        // Every fragment with a different class name is hidden.
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        // A null or empty fragment list skips the hiding loop, and only the show or add takes
        // effect.
        if (fragmentList != null && fragmentList.size() > 0) {
            Log.d("switchFragment", "fragments.size(): " + fragmentList.size());
            for (Fragment fragment : fragmentList) {
                // The comparison is by class name, not instance, so the fragment being shown is
                // never hidden in the same transaction.
                if (!fragment.getClass().getSimpleName().equals(f.getClass().getSimpleName())) {
                    mFragmentTransaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state has been saved, but such a switch is not restored if the activity is recreated.
        mFragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the KITKAT check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContext = this;

        SysApplication.getInstance().addActivity(mContext);

        // initParams runs before the layout is inflated, and initFragment before initView, so
        // views can refer to fragments that already exist.
        initParams();

        setContentView(getContentViewId());

        createHandler();

        initFragment();

        initView();

    }

    private PermissionLocationServer locationServer;

    protected PermissionLocationServer getLocationServer(PermissionLocationServer.LocationPermissionServerInterface locationServerInterface){
        // Returns the cached helper if one exists, and any interface passed now is then ignored; a
        // first call with null creates nothing and returns null.
        if(locationServer != null){
            return locationServer;
        }
        if(locationServerInterface != null){
            locationServer = new PermissionLocationServer(locationServerInterface);
        }
        return locationServer;
    }

    private PermissionGePushServer gePushServer;

    protected PermissionGePushServer getGePushServer(PermissionGePushServer.GePushPermissionServerInterface gePushServerInterface){
        // Same lazy pattern as the location helper: created once, from the first non-null
        // interface.
        if(gePushServer != null){
            return gePushServer;
        }
        if(gePushServerInterface != null){
            gePushServer = new PermissionGePushServer(gePushServerInterface);
        }
        return gePushServer;
    }

    private PermissionMiPushServer miPushServer;

    protected PermissionMiPushServer getMiPushServer(PermissionMiPushServer.MiPushPermissionServerInterface miPushServerInterface){
        // Same lazy pattern again, for the MiPush permission helper.
        if(miPushServer != null){
            return miPushServer;
        }
        if(miPushServerInterface != null){
            miPushServer = new PermissionMiPushServer(miPushServerInterface);
        }
        return miPushServer;
    }

    protected abstract int getContentViewId();
    protected abstract int getFragmentContentId();
    protected abstract void initFragment();
    protected abstract void initView();
    protected abstract void createHandler();
    protected abstract void onKeyCaccel();

    protected void initParams() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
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

    /**
     * 运行时权限申请回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //定位
        if(locationServer != null){
            // Each result goes to every helper that exists, whatever the request code; if none
            // were created, the results are dropped.
            locationServer.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        //推送
        if(gePushServer != null){
            gePushServer.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        //推送
        if(miPushServer != null){
            miPushServer.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling matches BaseActivity: only ACTION_DOWN of back is consumed and passed
        // to onKeyCaccel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            onKeyCaccel();
        else
            return super.onKeyDown(keyCode, event);

        return true;
    }

    private long exitTime = 0;

    /**
     * 退出应用程序
     */
    public void exitApplication() {
        // Two calls within 2000 ms exit; a longer gap shows the toast and restarts the window from
        // now.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            StatisticsTimeAgent.setStatisticsTime(this, 2);
            SysApplication.getInstance().exit();
        }
    }

}
