/*
 * Click handler for one dubbing row. It writes the module's id and name and the row's video
 * number, title and counts into the object returned by the host activity's getGradeParamEntity. It
 * then sends a detail request through MGradeActionDo with arguments 0 and true.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;

public class MGradeUnitModuleDubbingSubOnClickListener implements
		View.OnClickListener {

	MGradeUnitModuleDubbingEntity oneDayModuleEntity;
	MGradeUnitModuleEntity unitModuleEntity;
	Context context;

	public MGradeUnitModuleDubbingSubOnClickListener(Context activity,
			MGradeUnitModuleEntity unitModuleEntity,
			MGradeUnitModuleDubbingEntity oneDayEntity) {
		super();
		this.unitModuleEntity = unitModuleEntity;
		this.context = activity;
		this.oneDayModuleEntity = oneDayEntity;
	}

	@Override
	public void onClick(View v) {
		
		// With any context other than MGradeMainActivity the click does nothing.
		if(context instanceof MGradeMainActivity){
			MGradeGradeParamEntity gradeParamEntity=((MGradeMainActivity)context).getGradeParamEntity();
			// unitModuleEntity is dereferenced here, so it must not be null; the adapter supplies
			// it through setUnitModuleEntity.
			gradeParamEntity.ModuleId=unitModuleEntity.ModuleId;
			gradeParamEntity.ModuleName=unitModuleEntity.ModuleName;
			gradeParamEntity.VideoNumber = oneDayModuleEntity.VideoNumber;
			gradeParamEntity.VedioName = oneDayModuleEntity.VideoTitle;
			gradeParamEntity.StudyStudentCount =oneDayModuleEntity.StudentStudyCount;
			gradeParamEntity.StudentCount=oneDayModuleEntity.ClassStudentCount;
			new MGradeActionDo((Activity) context).doQuDetailActionInUnit(gradeParamEntity,0, true);
		}
	}

}
