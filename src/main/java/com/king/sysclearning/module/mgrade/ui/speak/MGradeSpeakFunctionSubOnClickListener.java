/*
 * Handles a click on a video row. It copies the parent module's id and name, plus the video's
 * number, title and counts, into the grade parameter object returned by the host activity. It then
 * asks MGradeActionDo for the class study details built from those parameters. When the context is
 * not an MGradeMainActivity, the click does nothing.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.king.sysclearning.module.mgrade.MGradeMainActivity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;

public class MGradeSpeakFunctionSubOnClickListener implements View.OnClickListener {

	MGradeSpeakFunctionEntity unitModuleEntity;
	MGradeSpeakFunctionSubEntity oneDayModuleEntity;
	Context context;

	public MGradeSpeakFunctionSubOnClickListener(Context activity, MGradeSpeakFunctionEntity unitModuleEntity, MGradeSpeakFunctionSubEntity oneDayModuleEntity) {
		this.unitModuleEntity = unitModuleEntity;
		this.context = activity;
		this.oneDayModuleEntity = oneDayModuleEntity;
	}

	@Override
	public void onClick(View v) {
		if (context instanceof MGradeMainActivity) {
			MGradeGradeParamEntity gradeParamEntity = ((MGradeMainActivity) context).getGradeParamEntity();
			// The object is changed in place, so any other code holding the same parameter object
			// sees these values. unitModuleEntity must be non-null here.
			gradeParamEntity.ModuleId = unitModuleEntity.ModuleId;
			gradeParamEntity.ModuleName = unitModuleEntity.ModuleName;
			gradeParamEntity.VideoNumber = oneDayModuleEntity.VideoNumber;
			gradeParamEntity.VedioName = oneDayModuleEntity.VideoTitle;
			gradeParamEntity.StudyStudentCount = oneDayModuleEntity.StudentStudyCount;
			gradeParamEntity.StudentCount = oneDayModuleEntity.ClassStudentCount;
			// The cast to Activity holds because the instanceof check above already passed; 0 and
			// true are passed through to the request as they are.
			new MGradeActionDo((Activity) context).doHearLearningGetClassStudyDetailsByClassId(gradeParamEntity, 0, true);
		}
	}
}
