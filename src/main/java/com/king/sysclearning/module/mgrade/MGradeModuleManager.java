/*
 * Builds the list of report modules a unit can show: a fixed catalogue of four module descriptors,
 * narrowed by optional name filters passed to the constructor. The constructor stores the filters
 * and calls init, which fills allModules and then derives showModules, so both lists are ready
 * once construction returns. Filtering compares descriptor ModuleName values exactly and keeps
 * catalogue order.
 */
package com.king.sysclearning.module.mgrade;

import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDescEntity;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakFunctionFragment;

import java.util.ArrayList;

public class MGradeModuleManager {

    private ArrayList<MGradeUnitModuleDescEntity> allModules = new ArrayList<>();
    private ArrayList<MGradeUnitModuleDescEntity> showModules = new ArrayList<>();
    private ArrayList<String> selectFilterModules = new ArrayList<>();
    private ArrayList<String> excludeFilterModules = new ArrayList<>();


    /**
     * A null filter keeps the empty default list, which exeInitShowModule treats as no filter.
     */
    public MGradeModuleManager(ArrayList<String> selectFilterModules, ArrayList<String> excludeFilterModules) {

        if (selectFilterModules != null) {
            this.selectFilterModules = selectFilterModules;
        }

        if (excludeFilterModules != null) {
            this.excludeFilterModules = excludeFilterModules;
        }

        init();
    }



    public void init() {

        // Each descriptor pairs a fragment's ModuleId and ModuleName with that fragment class's
        // canonical name. This order is the order showModules keeps.
        allModules.add(new MGradeUnitModuleDescEntity(MGradeUnitModuleAssignmentFragment.ModuleId, MGradeUnitModuleAssignmentFragment.ModuleName, MGradeUnitModuleAssignmentFragment.class.getCanonicalName()));
        allModules.add(new MGradeUnitModuleDescEntity(MGradeUnitModuleDubbingFragment.ModuleId, MGradeUnitModuleDubbingFragment.ModuleName, MGradeUnitModuleDubbingFragment.class.getCanonicalName()));
        allModules.add(new MGradeUnitModuleDescEntity(MGradeUnitModuleDramaContestDetailFragment.ModuleId, MGradeUnitModuleDramaContestDetailFragment.ModuleName, MGradeUnitModuleDramaContestDetailFragment.class.getCanonicalName()));
        allModules.add(new MGradeUnitModuleDescEntity(MGradeSpeakFunctionFragment.ModuleId, MGradeSpeakFunctionFragment.ModuleName, MGradeSpeakFunctionFragment.class.getCanonicalName()));

        exeInitShowModule();
    }

    public ArrayList<MGradeUnitModuleDescEntity> getAllModules() {
        return allModules;
    }

    public ArrayList<MGradeUnitModuleDescEntity> getShowModules() {
        return showModules;
    }

    private void exeInitShowModule() {

        // A non-empty select list wins, and the exclude list is then ignored. For example, a
        // select list naming only the dubbing module yields a single entry. With no filters,
        // showModules becomes the same list object as allModules, not a copy.
        if (selectFilterModules.size() > 0) {
            include(showModules, allModules);
        } else if (excludeFilterModules.size() > 0) {
            exclude(showModules, allModules);
        } else {
            showModules = allModules;
        }
    }


    /**
     * 显示在里面的模块
     *
     * @param showModules
     * @param allModules
     */
    private void include(ArrayList<MGradeUnitModuleDescEntity> showModules, ArrayList<MGradeUnitModuleDescEntity> allModules) {
        // The parameters receive the fields of the same names, so matches are appended to the
        // showModules field.
        for (int i = 0; i < allModules.size(); i++) {
            MGradeUnitModuleDescEntity modules = allModules.get(i);
            if (selectExistInName(selectFilterModules, modules)) {
                showModules.add(modules);
            }
        }
    }

    /**
     * 不显示在里面的模块
     *
     * @param showModules
     * @param allModules
     */
    private void exclude(ArrayList<MGradeUnitModuleDescEntity> showModules, ArrayList<MGradeUnitModuleDescEntity> allModules) {
        for (int i = 0; i < allModules.size(); i++) {
            MGradeUnitModuleDescEntity modules = allModules.get(i);
            if (!selectExistInName(excludeFilterModules, modules)) {
                showModules.add(modules);
            }
        }
    }

    /**
     * Linear scan using case-sensitive equals against the descriptor's ModuleName. It stops at the
     * first match and returns false for an empty list.
     */
    private boolean selectExistInName(ArrayList<String> name, MGradeUnitModuleDescEntity select) {
        boolean temp = false;
        for (int i = 0; i < name.size(); i++) {
            if (select.ModuleName.equals(name.get(i))) {
                temp = true;
                break;
            }
        }
        return temp;
    }


}
