/*
 * Shows a swipeable set of speaking sub-modules and keeps their achievement data current. The host
 * SpeakMainActivity supplies the achievement data and module info, which feed a
 * SpeakMainViewPageAdapter. Two EventBus subscribers update that shared data: one records a
 * finished attempt, persists it as JSON and refreshes the pages, the other scrolls to a module by
 * id and opens it. A background PalyThread plays a rotation sound on each page change and lives
 * only between a page selection and the next onPause.
 */
package com.king.sysclearning.module.speak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.InV;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****
 * 口语训练
 *
 */
public class SpeakMainFragment extends SpeakModuleFragment {
    /*****
     * 旋转图标移动
     */
    @InV(id = R.id.fuction_speak_sun_index)
    ImageView fuction_speak_sun_index;
    /**
     * 太阳
     */
    @InV(id = R.id.fuction_speak_sun)
    ImageView fuction_speak_sun;
    @InV(id = R.id.viewPager)
    SpeakMainViewPager viewPager;
    SpeakMainViewPageAdapter viewPageAdapter;
    /**
     * viewPager_container
     */
    @InV(id = R.id.viewPager_container)
    PercentRelativeLayout viewPager_container;
    /**
     * Set in onCreateView; holds the shared achievement data and module info that both event
     * handlers read and change.
     */
    SpeakMainActivity acticity;
    /**
     * Created lazily on the first page selection and discarded in onPause, so it is null after
     * each pause until the user changes page again.
     */
    PalyThread palyer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and unregistered in onDestroy, so both onMessageEvent subscribers
        // receive events for the whole time the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted by SpeakMainActivity; any other host throws
        // ClassCastException here.
        acticity = (SpeakMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_speak_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Hands the sun images to the pager so it can move them as pages scroll.
        viewPager.setFuction_speak_sun_index(fuction_speak_sun_index, fuction_speak_sun);
        // Keeps up to four pages on each side of the current one alive, so their views are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards touches from the container to the pager, so swipes that start outside
                // the pager's own bounds still scroll it.
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPageAdapter = new SpeakMainViewPageAdapter(activity,
                acticity.getmGetListenSpeakAchievementEntityData(),
                acticity.getmModularInfor());
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Start the sound thread on first use, then only raise its flag; the thread does
                // the playing, so this callback returns without waiting on audio.
                synchronized (this) {
                    if (palyer == null) {
                        palyer = new PalyThread();
                        palyer.start();
                    }
                    palyer.paly();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        if (palyer != null) {
            palyer.onDestroy();
            palyer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /****
     * 接受网络传来的解析数据，更新界面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(
            GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules event) {
        // Changes the activity's data object in place, so the adapter, which was built on the same
        // object, sees the new values on refresh.
        GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData object = acticity.getmGetListenSpeakAchievementEntityData();
        if (object.SubModules != null && object.SubModules.size() >= 1) {
            for (int i = 0; i < object.SubModules.size(); i++) {
                if (!event.SecondModuleID
                        .equals(object.SubModules.get(i).SecondModuleID)) {
                    continue;
                }
                // 设置完成次数
                object.SubModules.get(i).FinishedTimes++;
                // The event's score replaces the stored average rather than being averaged with
                // it.
                object.SubModules.get(i).AverageScore = event.AverageScore;
                if (object.SubModules.get(i).History == null) {
                    object.SubModules.get(i).History = new ArrayList<GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModulesHistory>();
                }
                GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModulesHistory his = new GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModulesHistory();
                // Each recorded attempt also adds a history entry stamped with the current time as
                // Date.toString text.
                his.Date = new Date().toString();
                his.AverageScore = event.AverageScore;
                object.SubModules.get(i).History.add(his);

                String userID = Utils.sharePreGet(rootActivity, "UserID");
                if (userID == null) {
                    // Without a stored user id the method returns here, before saving and before
                    // the pages are refreshed.
                    return;
                }
                ModularInfor infor = acticity.getmModularInfor();
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // For user 12, book 5, module 3, titles 1 and 2 the key is
                // 12/5/3/1/2/GetListenSpeakAchievement, which saveOnlyKeyFile appends to its temp
                // folder.
                String fileKey = userID + File.separator
                        + infor.getBookID() + File.separator
                        + infor.getModuleID() + File.separator
                        + infor.getFirstTitleID() + File.separator
                        + infor.getSecondTitleID() + File.separator
                        + "GetListenSpeakAchievement";
                SpeakMainUtil.saveOnlyKeyFile(fileKey,
                        gson.toJson(object));
                // Only the first sub-module with a matching id is updated.
                break;
            }
        }
        // Reached when nothing matched or the list was empty, so the pages are redrawn even
        // without a change.
        viewPageAdapter.refreshModules();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String moduuleId) {
        GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData object = acticity.getmGetListenSpeakAchievementEntityData();
        if (object.SubModules == null || object.SubModules.size() < 1) {
            return;
        }
        for (int i = 0; i < object.SubModules.size(); i++) {
            if (!moduuleId
                    .equals(object.SubModules.get(i).SecondModuleID)) {
                continue;
            }
            doSomething(i);
            break;
        }
    }

    private void doSomething(int position) {
        // Nothing happens if the adapter has no view for that position yet.
        SpeakMainView weak = viewPageAdapter.getShowViewInPosition(position);
        if (weak != null) {
            viewPager.setCurrentItem(position, true);
            // Simulates a tap on the module's button, which runs the same network request as a
            // real click.
            weak.onClick(weak.fuction_speak_words);
        }

    }

    /**
     * Polls a flag every 50 ms and plays the rotation sound once each time the flag is set, so
     * several selections within one interval give a single sound.
     */
    private static class PalyThread extends Thread {
        volatile boolean paly = false;

        @Override
        public void run() {
            while (!isInterrupted()) {
                if (paly) {
                    // The flag is cleared before playing, so a request arriving during playback is
                    // kept for the next loop.
                    paly = false;
                    MediaPlayerUtil.play(SysApplication.getInstance(),
                            "soundEffect/fuction_speak_word_ratate.mp3");
                }
                try {
                    sleep(50);
                } catch (Exception e) {
                    // sleep clears the interrupt flag when it throws, so it is set again here to
                    // make the loop condition end the thread.
                    interrupt();
                }
            }
        }

        /**
         * Only raises the flag; safe to call from the UI thread because the field is volatile.
         */
        public void paly() {
            this.paly = true;
        }

        public void onDestroy() {
            paly = false;
            // Interrupting stops the loop either at the next check or by waking the sleep.
            interrupt();
        }
    };
}
