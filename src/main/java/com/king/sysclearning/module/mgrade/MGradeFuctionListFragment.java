/*
 * Lists the learning modules and opens MGradeMainActivity for the module the user taps, using the
 * currently chosen book. initData reads the grade parameters and course list from the host
 * activity, builds the book-selection popup, and takes the module list from MGradeModuleManager
 * filtered to four module names. The popup reports the chosen book through doOnClick, which stores
 * it in selectLearnPopupItem. onItemClick then copies that book and the tapped module into the
 * shared parameter entity and starts a new MGradeMainActivity with an "index" extra chosen per
 * module.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.percent.support.PercentLinearLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeCourseResultEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradePopupItem;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDescEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakFunctionFragment;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;

import java.util.ArrayList;

public class MGradeFuctionListFragment extends SpeakModuleFragment implements MGradePopupListener{
    MGradeGradeParamEntity gradeParamEntity;
    MGradeMainActivity acticity;


    /**
     * Set in initData, but configPopupWindows reads its own local copy of the course list from the
     * activity.
     */
    ArrayList<MGradeCourseResultEntity.LearnCourseEntity> courseEntitys;

    /**
     * Book chosen in the popup; null means no book, and onItemClick then only shows a toast.
     */
    MGradePopupItem selectLearnPopupItem;




    @InV(id = R.id.listview)
    ListView listview;
    @InV(id = R.id.index)
    ImageView index;
    @InV(id = R.id.tips)
    TextView tips;
    @InV(id = R.id.popupwindow)
    PercentLinearLayout popupwindow;
    @InV(id = R.id.topIndex)
    PercentLinearLayout topIndex;

    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;
    MGradeFuctionListAdapter listAdapter;
    MGradePopupWindow learnPopupWindow;
    /**
     * One popup item for each course, in course order; each item's reqParams holds its course
     * entity.
     */
    ArrayList<MGradePopupItem> reportClassItems = new ArrayList<MGradePopupItem>();

    ArrayList<MGradeUnitModuleDescEntity> showModules = new ArrayList<MGradeUnitModuleDescEntity>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_grade_m_fuction;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        acticity = (MGradeMainActivity)this.getActivity();
        return super.onCreateView(inflater,container,savedInstanceState);
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initData();
        init();
    }

    private void initData()
    {
        gradeParamEntity = acticity.getGradeParamEntity();
        if(gradeParamEntity==null)
        {
            gradeParamEntity = new MGradeGradeParamEntity();
        }
        courseEntitys = acticity.getCourseEntity();
        if(courseEntitys==null)
        {
            courseEntitys = new ArrayList<MGradeCourseResultEntity.LearnCourseEntity>();
        }

        // Must come after gradeParamEntity is set, because the default book is derived from its
        // ClassName.
        configPopupWindows();

        ArrayList<String> selectFilterModules = new ArrayList<String>();
        selectFilterModules.add(MGradeUnitModuleAssignmentFragment.ModuleName);
        selectFilterModules.add(MGradeUnitModuleDubbingFragment.ModuleName);
        selectFilterModules.add(MGradeUnitModuleDramaContestDetailFragment.ModuleName);

        selectFilterModules.add(MGradeSpeakFunctionFragment.ModuleName);
        // Replaces the initial empty list; init runs after this, so the adapter gets the filtered
        // list.
        showModules =  new MGradeModuleManager(selectFilterModules,null).getShowModules();
    }

    private void init()
    {
        listview.setEmptyView(emptyView);
        listAdapter=new MGradeFuctionListAdapter(rootActivity,this,showModules);
        listview.setAdapter(listAdapter);
    }

    private void configPopupWindows()
    {
        ArrayList<MGradeCourseResultEntity.LearnCourseEntity> courseEntitys = acticity.getCourseEntity();
        if(courseEntitys==null)
        {
            courseEntitys = new ArrayList<MGradeCourseResultEntity.LearnCourseEntity>();
        }
        for(int i=0;i<courseEntitys.size();i++) {
            // canClick is true only when IsStudy is exactly "true"; "True" or null give false.
            MGradePopupItem reportClassItem = new MGradePopupItem(false,courseEntitys.get(i).BookName);
            reportClassItem.reqParams = courseEntitys.get(i);
            reportClassItem.selected=false;
            reportClassItem.canClick="true".equals(courseEntitys.get(i).IsStudy);
            reportClassItems.add(reportClassItem);
        }
        learnPopupWindow = new MGradePopupWindow(rootActivity,reportClassItems,popupwindow, 2);
        learnPopupWindow.setControlView(topIndex);
        learnPopupWindow.setIndicatorView(index);
        learnPopupWindow.setDismissAllData();
        learnPopupWindow.setShowTextView(tips);
        learnPopupWindow.setPopupListener(this);

        // With no courses, doOnClick is never called here, so tips keeps its layout text and no
        // book is selected.
        if(reportClassItems.size()!=0) {
            MGradePopupItem  learnPopupItem=null;
            // The default is the item whose name equals the book name derived from the class name;
            // only the first match is taken.
            String possiableCeName = MGradeAction.getPossiableCeName(gradeParamEntity.ClassName);

            for (int i = 0; i < reportClassItems.size(); i++) {
                //找默认选中的册别
                if (possiableCeName.equals(reportClassItems.get(i).name)) {
                    learnPopupItem = reportClassItems.get(i);
                    break;
                }
            }
            // A matching book that cannot be clicked is dropped, and the code falls back to the
            // first clickable book. If no book is clickable, doOnClick(null) shows "未选中册别".
            if(learnPopupItem!=null) {
                if(!learnPopupItem.canClick)
                {
                    learnPopupItem = null;
                }
            }
            if(learnPopupItem==null) {
                //选第一个可用的
                for (int i = 0; i < reportClassItems.size(); i++) {
                    if (reportClassItems.get(i).canClick) {
                        learnPopupItem = reportClassItems.get(i);
                        break;
                    }
                }
            }
            if(learnPopupItem!=null){
                learnPopupWindow.refreshSelect(learnPopupItem);
                // Passes the popup's current selection as read back after refreshSelect.
                doOnClick(learnPopupWindow.getCurrentSelect());
            }else {
                doOnClick(null);
            }

        }
    }

    @Override
    public void doOnClick(MGradePopupItem learnPopupItem) {
        if(learnPopupItem!=null) {
            // "".equals(null) is false, so a null name reaches the second test. Both branches
            // store the item; only the text shown differs.
            if ("".equals(learnPopupItem.name) || learnPopupItem.name==null) {
                HelperUtil.initSetText(tips, "没有册别名字");
                selectLearnPopupItem=learnPopupItem;
            } else {
                HelperUtil.initSetText(tips, learnPopupItem.name);
                selectLearnPopupItem=learnPopupItem;
            }
        }else
        {
            HelperUtil.initSetText(tips,"未选中册别");
            selectLearnPopupItem=null;
        }
    }


    /**
     * position indexes showModules, the same list the adapter shows, so rows and modules line up.
     */
    public void onItemClick(int position)
    {
        if(selectLearnPopupItem==null) {
            Toast.makeText(rootActivity, "未选中册别", Toast.LENGTH_SHORT).show();
        }else {
            // reqParams holds the course entity set in configPopupWindows, which is where the book
            // id and name come from.
            gradeParamEntity.BookId = ((MGradeCourseResultEntity.LearnCourseEntity) selectLearnPopupItem.reqParams).BookId;
            gradeParamEntity.BookName = ((MGradeCourseResultEntity.LearnCourseEntity) selectLearnPopupItem.reqParams).BookName;

            MGradeUnitModuleDescEntity moduledesc = showModules.get(position);
            gradeParamEntity.ModuleId  = moduledesc.ModuleId;
            gradeParamEntity.ModuleName  = moduledesc.ModuleName;
            // Each of the four filtered module names maps to its own "index" extra: 2, 3, 7 or 9.
            // A name matching none of them starts nothing, but the parameter entity has already
            // been changed.
            if(MGradeUnitModuleDubbingFragment.ModuleName.equals(moduledesc.ModuleName))
            {
                Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), gradeParamEntity);
                rootActivity.startActivity(intent);
            }else if(MGradeUnitModuleAssignmentFragment.ModuleName.equals(moduledesc.ModuleName))
            {
                Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), gradeParamEntity);
                // Only the assignment branch also sends a filter list, holding just its own module
                // name.
                ArrayList<String> selectFilterModules = new ArrayList<String>();
                selectFilterModules.add(MGradeUnitModuleAssignmentFragment.ModuleName);
                intent.putExtra("selectFilterModules", selectFilterModules);
                rootActivity.startActivity(intent);
            }else if(MGradeUnitModuleDramaContestDetailFragment.ModuleName.equals(moduledesc.ModuleName))
            {
                Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
                intent.putExtra("index", 7);
                intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), gradeParamEntity);
                rootActivity.startActivity(intent);
            }
            else if(MGradeSpeakFunctionFragment.ModuleName.equals(moduledesc.ModuleName))
            {
                Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
                intent.putExtra("index", 9);
                intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), gradeParamEntity);
                rootActivity.startActivity(intent);
            }
        }
    }

}
