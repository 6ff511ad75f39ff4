/*
 * Handles a tap on an assignment row. It copies the row's module and assignment fields into the
 * grade parameter object that MGradeMainActivity returns, then starts the unit detail request for
 * page 0 with the dialog flag set. Nothing happens when the context is not an MGradeMainActivity.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;

public class MGradeUnitModuleAssignmentSubOnClickListener implements View.OnClickListener {

    MGradeUnitModuleEntity unitModuleEntity;

    Context context;
    MGradeUnitModuleAssignmentEntity dataEntity;

    public MGradeUnitModuleAssignmentSubOnClickListener(Context activity, MGradeUnitModuleEntity unitModuleEntity, MGradeUnitModuleAssignmentEntity dataEntity) {
        this.unitModuleEntity = unitModuleEntity;
        this.context = activity;
        this.dataEntity = dataEntity;
    }


    /**
     * 获取列表分析数据
     */
    @Override
    public void onClick(View v) {
        // Taps from any other kind of context are ignored.
        if (context instanceof MGradeMainActivity) {
            // Writes directly into the object returned by getGradeParamEntity rather than into a
            // copy built here.
            MGradeGradeParamEntity gradeParamEntity = ((MGradeMainActivity) context).getGradeParamEntity();
            gradeParamEntity.ModuleId = unitModuleEntity.ModuleId;
            gradeParamEntity.ModuleName = unitModuleEntity.ModuleName;
            gradeParamEntity.CatalogID = dataEntity.CatalogID;
            gradeParamEntity.CatalogName = dataEntity.CatalogName;
            gradeParamEntity.ClassNum = dataEntity.ClassNum;
            gradeParamEntity.QuestionNum = dataEntity.QuestionNum;
            // No listener is set on this MGradeActionDo; the request is sent for page 0 with
            // dialog true.
            new MGradeActionDo((Activity) context).doQiMoDetailActionInUnit(gradeParamEntity, 0, true);
        }
    }
}
