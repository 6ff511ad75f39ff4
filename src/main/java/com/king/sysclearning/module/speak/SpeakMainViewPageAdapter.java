/*
 * Supplies the speaking home pager with one page per sub-module in the achievement data.
 * instantiateItem builds each page on first use and caches it by position in indexs. A page
 * removed by destroyItem is reused when the pager returns to it. The same cache serves page
 * lookups and refreshModules.
 */
package com.king.sysclearning.module.speak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;

import java.util.HashMap;

/**
 * 口语训练首页的viewpage adapter：每个子模块一页（SpeakMainView）
 */
public class SpeakMainViewPageAdapter extends PagerAdapter {
    Activity activity;
    GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData achieveData;
    ModularInfor modularInfor;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, SpeakMainView> indexs = new HashMap<Integer, SpeakMainView>();

    public SpeakMainViewPageAdapter(Activity activity, GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData achieveData, ModularInfor modularInfor) {
        this.activity = activity;
        this.achieveData = achieveData;
        this.modularInfor = modularInfor;
    }

    @Override
    public int getCount() {
        // Null data or a null sub-module list gives zero pages, so instantiateItem is never
        // reached for them.
        return achieveData == null || achieveData.SubModules == null ? 0 : achieveData.SubModules.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; its SpeakMainView stays cached for reuse.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One view per position, kept so getShowViewInPosition and refreshModules reach it.
        SpeakMainView mainView = indexs.get(position);
        if (mainView == null) {
            // The position is both the index into SubModules and the cache key, so cached pages
            // line up with the list only while its order stays the same.
            mainView = new SpeakMainView(position, activity, achieveData, achieveData.SubModules.get(position), modularInfor);
            indexs.put(position, mainView);
        }
        // Re-adding a cached view works because destroyItem detached it; adding a view that still
        // has a parent would throw.
        container.addView(mainView.getView());
        return mainView.getView();
    }

    /**
     * The page view of the given position, or null when it was never instantiated.
     */
    public SpeakMainView getShowViewInPosition(int position) {
        return indexs.get(position);
    }

    /**
     * 刷新所有已创建页面的数据
     */
    public void refreshModules() {
        // Refreshes only pages already built; positions never instantiated are skipped.
        for (SpeakMainView mainView : indexs.values()) {
            mainView.refreshModules();
        }
    }
}
