/*
 * Supplies the pages of the practice ViewPager: one SpeakActionView per item of the list data's
 * List, built lazily in instantiateItem and cached by position in indexs. The sub-module's
 * SecondModuleID picks the page class and any extra styling. The page's root view is itself the
 * pager's key object. getPostionActionView lets callers reach a live page, which exists only
 * between instantiateItem and destroyItem for that position.
 */
package com.king.sysclearning.module.speak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 练习的viewpage adapter
 */

public class SpeakActionViewPageAdapter extends PagerAdapter {
    GetListenSpeakListEntity.GetListenSpeakListEntityData getmGetListenSpeakListEntityData;
    Activity activity;
    GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules;
    ModularInfor getmModularInfor;
    public SpeakActionViewPageAdapter(Activity activity, GetListenSpeakListEntity.GetListenSpeakListEntityData getmGetListenSpeakListEntityData, GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules getmGetListenSpeakAchievementEntityDataSubModules, ModularInfor getmModularInfor) {
        this.activity = activity;
        this.getmGetListenSpeakListEntityData = getmGetListenSpeakListEntityData;
        this.subModules = getmGetListenSpeakAchievementEntityDataSubModules;
        this.getmModularInfor = getmModularInfor;
    }
    /**
     * Live pages keyed by position. Entries are added in instantiateItem and dropped in
     * destroyItem, so a lookup returns null for a page the pager has released.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer,SpeakActionView> indexs = new HashMap<Integer,SpeakActionView>();

    public ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> getShowList(){
        return getmGetListenSpeakListEntityData.List;
    }
    @Override
    public int getCount()
    {
        return getmGetListenSpeakListEntityData.List.size();
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // This works because instantiateItem returns the page's root view itself as the key
        // object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
        indexs.remove(position);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        SpeakActionView mainView = indexs.get(position);
        // Module 1003 gets a lesson view and every other ID, including 1002 and 1004, gets a word
        // view, so the SpeakActionWordView casts below cannot fail.
        if(mainView == null){
            if("1003".equals(subModules.SecondModuleID)){
                mainView = new SpeakActionLessonView(position,activity,getmGetListenSpeakListEntityData.List,getmGetListenSpeakListEntityData.List.get(position),getmModularInfor,subModules);
            }else{
                mainView = new SpeakActionWordView(position,activity,getmGetListenSpeakListEntityData.List,getmGetListenSpeakListEntityData.List.get(position),getmModularInfor,subModules);
            }
            indexs.put(position, mainView);
            mainView.createView();
        }
        // Data is rebound on every instantiation, even for a cached page, so its text, counter and
        // score follow the current item state.
        mainView.initViewData();
        if("1002".equals(subModules.SecondModuleID)){
            ((SpeakActionWordView)mainView).setSentence();
        }
        if("1004".equals(subModules.SecondModuleID)){
            ((SpeakActionWordView)mainView).setLetter();
        }
        container.addView(mainView.getView());
        return mainView.getView();
    }
    /**
     * get SpeakActionView by Postion
     * @param postion
     * @return
     */
    public SpeakActionView getPostionActionView(int postion){
        return indexs.get(postion);
    }

}
