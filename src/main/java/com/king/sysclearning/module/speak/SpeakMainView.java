/*
 * Builds and fills one page of the speaking pager for a single sub-module: its title, picture,
 * star level and remaining-attempts badge. getView inflates and fills the view once, and
 * refreshModules fills it again after the shared data changes. Tapping the module button, which is
 * wired only on the first page, starts a network request, and on success an Integer event is
 * posted on EventBus. Drawables are looked up by name, so a missing resource just leaves the old
 * image in place.
 */
package com.king.sysclearning.module.speak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.net.ActionDo;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/****
 * 口语模块具体view
 *
 */
public class SpeakMainView implements View.OnClickListener {

    /**
     * These fields are filled by HelperUtil.injectView in createView and are null before it runs.
     */
    @InV(id = R.id.clickstate)
    public PercentRelativeLayout clickstate;
    @InV(id = R.id.fuction_speak_words)
    public ImageView fuction_speak_words;
    @InV(id = R.id.fuction_speak_words_star)
    ImageView fuction_speak_words_star;
    @InV(id = R.id.fuction_speak_words_num)
    ImageView fuction_speak_words_num;
    @InV(id = R.id.en_title)
    TextView en_title;
    public View rootView;
    ImageView fuction_speak_sun_index;
    /**
     * Page index; only index 0 gets a click listener.
     */
    int position;
    Activity activity;
    GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData achieveData;
    ModularInfor modularInfor;
    /**
     * The sub-module this page shows; the fragment changes it in place before a refresh.
     */
    GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules;

    public SpeakMainView(int index, Activity activity,
                         GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData achieveData,
                         GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules mListenSpeakAchievementEntityDataSubModules,
                         ModularInfor modularInfor) {
        this.position = index;
        this.activity = activity;
        this.achieveData = achieveData;
        this.modularInfor = modularInfor;
        this.subModules = mListenSpeakAchievementEntityDataSubModules;
    }

    @Override
    public void onClick(final View v) {
        if (v == fuction_speak_words) {
            MediaPlayerUtil.play(activity, "soundEffect/fuction_speak_word_select.mp3");
            // Disables the button for 600 ms so rapid repeat taps do not start several requests.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {

                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 600);

            Log.e("SpeakMainView", subModules.SecondModuleName);
            new ActionDo(activity, modularInfor, subModules, achieveData).
                    setListener(new NetSuccessFailedListener() {
                        @Override
                        public void onSuccess(AbstractNetRecevier mAbstractNetRecevier, String defineSuccessString, String fileName) {
                            EventBus.getDefault().post(1990);
                        }

                        @Override
                        public void onFailed(AbstractNetRecevier mAbstractNetRecevier, String defineFailString, String fileName) {

                        }
                    })
                    .doNetGetListenSpeakList();
        }
    }

    /**
     * 在生命周期中加载一次view
     */
    public void createView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(
                    R.layout.activity_fuction_speak_fragment_view, null);
        }
        // Binds the @InV fields to views inside rootView; runs on every call, even when the view
        // already existed.
        HelperUtil.injectView(this, rootView, com.sz.syslearning.R.id.class);
    }

    /**
     * 刷新模块数据
     */
    public void refreshModules() {
        initViewData();
    }

    public void initViewData() {
        HelperUtil.initSetText(en_title, subModules.EnglishName);
        // Shows how many attempts remain; with 3 required and 1 finished the badge drawable is
        // fuction_speak_words_num_2. At zero or less the badge is hidden.
        if (subModules.RequiredTimes - subModules.FinishedTimes > 0) {
            showTipsNums(subModules.RequiredTimes - subModules.FinishedTimes);
        } else {
            fuction_speak_words_num.setVisibility(View.GONE);
        }
        if (subModules.SecondModuleID != null) {
            showModelDrawable(subModules.SecondModuleID);
        }
        if (position == 0) {
            fuction_speak_words.setOnClickListener(this);
        }
        if (subModules.AverageScore != null) {
            doShowStarDrawable(subModules.AverageScore);
        }
        if (subModules.History == null
                || subModules.History.size() < 1) {
            // With no history the star drawable for level 0 is shown, replacing any star set from
            // AverageScore just above.
            showStarDrawable(0);
            return;
        }
        // Sorts using the history entry's own ordering, then takes the first entry; its score is
        // shown only if it beats the stored average or no average exists.
        Collections.sort(subModules.History);
        GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModulesHistory his = subModules.History
                .get(0);
        if (subModules.AverageScore == null ||
                subModules.AverageScore < his.AverageScore) {
            doShowStarDrawable(his.AverageScore);
        }
    }

    private void showModelDrawable(String secondModuleID) {
        String id = "fuction_speak_words_" + secondModuleID;
        Drawable module = getDrawableSrc(activity, id);
        if (module != null) {
            fuction_speak_words.setImageDrawable(module);
        }
    }

    private void doShowStarDrawable(Float averageScore) {
        // getScoreStartType returns a level from 1 to 4, chosen from the score bands, which names
        // the star drawable.
        int he = SpeakMainUtil.getScoreStartType(averageScore);
        if (he < 0) {
            showStarDrawable(1);
        } else {
            showStarDrawable(he);
        }
    }

    private void showStarDrawable(int num) {
        String id = "fuction_speak_words_star_" + num;
        Drawable showNUm = getDrawableSrc(activity, id);
        if (showNUm != null) {
            fuction_speak_words_star.setImageDrawable(showNUm);
        }
    }

    private void showTipsNums(int num) {
        String id = "fuction_speak_words_num_" + num;
        Drawable showNUm = getDrawableSrc(activity, id);
        if (showNUm != null) {
            fuction_speak_words_num.setImageDrawable(showNUm);
            fuction_speak_words_num.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    public static Drawable getDrawableSrc(Context activity, String name) {
        Drawable drawable = null;
        try {
            // getIdentifier returns 0 for an unknown name, and getDrawable then throws; the empty
            // catch turns that into a null result.
            int resID = activity.getResources().getIdentifier(name, "drawable",
                    activity.getPackageName());
            // The themed overload exists only from API 21, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = activity.getResources().getDrawable(resID,
                        activity.getTheme());
            } else {
                drawable = activity.getResources().getDrawable(resID);
            }
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * Inflates and fills the page only on the first call; later calls return the same view
     * unchanged.
     */
    public View getView() {
        if (rootView == null) {
            createView();
            initViewData();
        }
        return rootView;
    }

    public SpeakMainView getAllowView() {
        return this;
    }

    public ImageView getFuction_speak_sun_index() {
        return fuction_speak_sun_index;
    }

    public void setFuction_speak_sun_index(ImageView fuction_speak_sun_index) {
        this.fuction_speak_sun_index = fuction_speak_sun_index;
    }
}
