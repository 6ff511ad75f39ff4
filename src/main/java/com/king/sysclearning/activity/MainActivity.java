/*
 * Hosts the app's main screen and swaps three fragments in one container through switchFragment:
 * course home, personal centre and add course. On create it deletes two cache folders and
 * registers a re-login broadcast receiver and an EventBus subscriber. It then checks location and
 * push permissions, using the MiPush server on MIUI and the GePush server otherwise. It opens home
 * when a current course ID is stored and add-course when none is. Handler messages, new intents,
 * login events and the back key all lead to switchFragment or to a fragment's refresh, and
 * onDestroy undoes the registrations and stops the servers.
 */
package com.king.sysclearning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.gd.syslearning.R;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.LoginInEventMsg;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.fragment.AddCourseFragment;
import com.king.sysclearning.fragment.MainFragment;
import com.king.sysclearning.fragment.PersonalCenterFragment;
import com.king.sysclearning.module.pay.SingleLoginReceiver;
import com.king.sysclearning.module.personal.activity.PersonalActivity;
import com.king.sysclearning.module.personal.fragment.PersonalFragment;
import com.king.sysclearning.module.speak.net.ActionDo;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.service.server.PermissionGePushServer;
import com.sunshine.paypkg.service.server.PermissionLocationServer;
import com.sunshine.paypkg.service.server.PermissionMiPushServer;
import com.sunshine.paypkg.service.server.PermissionSystemServer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity implements
        PermissionLocationServer.LocationPermissionServerInterface,
        PermissionGePushServer.GePushPermissionServerInterface,PermissionMiPushServer.MiPushPermissionServerInterface {

    /**
     * Handler message codes: 0x100013 opens the personal centre, 0x100012 returns to home, and
     * 0x100014 shows add-course.
     */
    private static final int MSG_CURRENTPERSONALCENTER_FRAGMENT = 0x100013;
    private static final int MSG_MAIN_FRAGMENT1=0x100012;
    private static final int MSG_MAIN_ADD_FRAGMENT = 0x100014;
    private MainFragment mainFragment;
    private PersonalFragment currentPersonalFragment;
    private AddCourseFragment addCourseFragment;

    /**
     * ID of the course shown on home. It is read from the "CurrentCourseID" preference and updated
     * by onNewIntent. Null means no course has been chosen yet.
     */
    private String currentCourseID;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    SingleLoginReceiver receiver;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void createHandler() {

        // For the home message, the course ID is reloaded from preferences only if it is still
        // null. Home is refreshed only if it is already attached, and then it is switched in.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CURRENTPERSONALCENTER_FRAGMENT:
                        goToPersonCenter();
                        break;
                    case MSG_MAIN_FRAGMENT1:
                        if(currentCourseID == null){
                            currentCourseID  = Utils.sharePreGet(
                                    mContext, "CurrentCourseID");
                        }
                        if(mainFragment.isAdded()){
                            mainFragment.refresh(currentCourseID);
                        }
                        switchFragment(mainFragment);
                        break;
                    case MSG_MAIN_ADD_FRAGMENT:
                        switchFragment(addCourseFragment);
                        break;

                }
            }
        };
    }

    /**
     * 进入个人中心
     */
    private void goToPersonCenter(){

        // UserControlService decides whether the action may proceed. On success the current role
        // picks the target: Guide, Student and Teacher show the personal fragment inside this
        // activity, while UnKnow launches PersonalActivity with intType 10081. onFinish does
        // nothing.
        UserControlService.getInstance()
                .controlPersonCenterAction(getActivity(), "", new UserControlService.ActionSuccess() {
                    @Override
                    public void onSuccess(String moduleID) {

                        UserControlService.UserRole role = UserControlService.getInstance().getCurrentUserRole();
                        switch (role) {
                            case Guide:
                                switchFragment(currentPersonalFragment);
                                break;
                            case UnKnow:
                                Intent intentO = new Intent(getActivity(), PersonalActivity.class);
                                intentO.putExtra("intType", 10081);
                                getActivity().startActivity(intentO);
                                break;
                            case Student:
                                switchFragment(currentPersonalFragment);
                                break;
                            case Teacher:
                                switchFragment(currentPersonalFragment);
                                break;
                        }

                    }

                    @Override
                    public void onFinish(String moduleID) {

                    }
                });
    }

    /**
     * Listens for two re-login broadcast actions and registers this activity on the default
     * EventBus so that onMessageEvent receives LoginInEventMsg.
     */
    private void registerLoginReceiver() {
        receiver = new SingleLoginReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sunshine.paypkg.service..relogin");
        filter.addAction("com.sunshine.paypkg.service.reLoginAuto");

        registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);
    }

    /**
     * Reverses both registrations from registerLoginReceiver. It is called from onDestroy.
     */
    private void unRegisterLoginReceiver() {
        unregisterReceiver(receiver);

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initFragment() {
        // The three fragments are created once here. The handler, onNewIntent, the back key and
        // the lifecycle code all rely on them being non-null.
        this.mainFragment = new MainFragment();
        this.currentPersonalFragment = new PersonalFragment();
        this.addCourseFragment = new AddCourseFragment();
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.rl_main_fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached catalogue and module data are deleted on every launch of this activity.
        FileOperate.deleteFileOrDir(new File(Configure.folder_cache_Catalogue));
        FileOperate.deleteFileOrDir(new File(Configure.folder_cache_Module));

        registerLoginReceiver();

        // The permission check answers through verifyPermissionsResult, which initialises and
        // starts the matching server.
        getLocationServer(this).checkLocationPermissions();

        if(PermissionSystemServer.isMIUI()){
            getMiPushServer(this).checPushPermissions();
        }else {
            getGePushServer(this).checPushPermissions();
        }
        // The first fragment shown depends on whether a current course ID is stored. The
        // "clearCache" preference is set to false before that choice.
        currentCourseID  = Utils.sharePreGet(
                this, "CurrentCourseID");
        SharedPreferencesUtils.sharePreSaveBoolean(mContext,"clearCache",false);
        if(currentCourseID != null){
            switchFragment(mainFragment);
        }else{
            switchFragment(addCourseFragment);
        }

    }

    @Override
    public void verifyPermissionsResult(int result, int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == 3921) {
            if (result == 0) {//有权限
                getLocationServer(this).init();
                getLocationServer(this).start();
            }
        } else if (requestCode == 3920) {
            if (result == 0) {//有权限
                getGePushServer(this).init();
                getGePushServer(this).start();
            }
        } else if (requestCode == 3922) {
            if (result == 0) {//有权限
                getMiPushServer(this).init();
                getMiPushServer(this).start();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        SysApplication.getInstance().setFirstLocation(amapLocation);
        getLocationServer(this).stop();
    }

    @Override
    public void onReceiveClientId(Context context, String appid, String cid) {

    }

    @Override
    public void onReceiveMessageData(Context context, String pingTai, String appid, String data) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (MainFragment.class.getSimpleName().equals(
                    bundle.getString("FragmentPage"))) {
                if(mainFragment.isAdded()){
                    Log.e(MainActivity.class.getSimpleName(),"mainFragment.isAdded");
                    mainFragment.refresh(bundle.getString("CurrCouseId"));
                    if(bundle.getString("CurrCouseId") != null){
                        currentCourseID = bundle.getString("CurrCouseId");
                    }

                }
                if(currentPersonalFragment.isAdded()){
                    Log.e(MainActivity.class.getSimpleName(),"currentPersonalFragment.isAdded");
                    currentPersonalFragment.refresh(null);
                }
                switchFragment(mainFragment);
            } else if (PersonalCenterFragment.class.getSimpleName().equals(
                    bundle.getString("FragmentPage"))) {
                if(currentPersonalFragment.isAdded()){
                    Log.e(MainActivity.class.getSimpleName(),"currentPersonalFragment.isAdded");
                    currentPersonalFragment.refresh(null);
                }
            }
        }
    }

    /**
     * Delivered on the main thread. After a login it refreshes home for the current course, when
     * there is one and home is attached, and refreshes the personal fragment if that is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginInEventMsg event) {
        if(mainFragment != null && currentCourseID != null){
            if(mainFragment.isAdded()){
                Log.e(MainActivity.class.getSimpleName(),"mainFragment.isAdded");
                mainFragment.refresh(currentCourseID);
            }
        }

        if(currentPersonalFragment != null){
            if(currentPersonalFragment.isAdded()){
                Log.e(MainActivity.class.getSimpleName(),"currentPersonalFragment.isAdded");
                currentPersonalFragment.refresh(null);
            }
        }



    }

    @Override
    protected void onKeyCaccel() {
        if (currentTag.equals(MainFragment.class.getSimpleName())) {
            if (mainFragment.getDropLayout() != null
                    && (boolean) mainFragment.getDropLayout().getTag()) {
                mainFragment.getDropLayout().performClick();
            } else {
                exitApplication();
            }

        } else if (currentTag.equals(this.currentPersonalFragment.getClass()
                .getSimpleName())) {
            handler.sendEmptyMessage(MSG_MAIN_FRAGMENT1);
        }else if(currentTag.equals(AddCourseFragment.class.getSimpleName())){
            exitApplication();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加课程成功
        if (resultCode == RESULT_OK && requestCode == 4) {
            if (data != null) {
                ModularInfor re = (ModularInfor) data
                        .getSerializableExtra("moduleInfo");
                Toast_Util.ToastString(mContext,"加入成功");
                if (re != null) {

                    new ActionDo(mContext,re).doNetGetSpeakInfo();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers and all three servers are released before super.onDestroy.
        unRegisterLoginReceiver();
        getLocationServer(this).destroy();
        getGePushServer(this).destroy();
        getMiPushServer(this).destroy();
        super.onDestroy();
        System.gc();
    }


}
