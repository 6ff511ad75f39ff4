/*
 * Handles a click on a studied unit entry, and does nothing unless the context is an
 * MGradeMainActivity. It copies the entry's FirstTitleID, SecondTitleID and Catalague into the
 * activity's parameter entity. It then starts a new MGradeMainActivity with index 3, that entity,
 * and a module filter containing only the dubbing module name. Finally it clears the entry's red
 * tip through MGradeAction.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.king.sysclearning.module.mgrade.entity.MGradeBooletEntity.LearnBooletUnitEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;

import java.util.ArrayList;

public class MGradeBooketSubOnClickListener implements View.OnClickListener {

	Context context;
	int position;
	LearnBooletUnitEntity oneDayModuleEntity;
	MGradeBooketAdapter mGradeBooketAdapter;
	MGradeBooketSubAdapter mGradeBooketSubAdapter;

	public MGradeBooketSubOnClickListener(Context activity, MGradeBooketAdapter mGradeBooketAdapter, MGradeBooketSubAdapter mGradeBooketSubAdapter, int position, LearnBooletUnitEntity oneDayModuleEntity) {
		this.context = activity;
		this.position = position;
		this.oneDayModuleEntity = oneDayModuleEntity;
		this.mGradeBooketAdapter = mGradeBooketAdapter;
		this.mGradeBooketSubAdapter = mGradeBooketSubAdapter;
	}

	@Override
	public void onClick(View v) {
		if (context instanceof MGradeMainActivity) {
			// The IDs are written into the object returned by getGradeParamEntity before that
			// object goes into the intent. The new activity therefore receives this entry's
			// identifiers.
			MGradeGradeParamEntity gradeParamEntity = ((MGradeMainActivity) context).getGradeParamEntity();
			gradeParamEntity.FirstTitleID = oneDayModuleEntity.FirstTitleID;
			gradeParamEntity.SecondTitleID = oneDayModuleEntity.SecondTitleID;
			gradeParamEntity.Catalague = oneDayModuleEntity.Catalague;
			Intent intent = new Intent(context, MGradeMainActivity.class);
			intent.putExtra("index", 3);
			intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), gradeParamEntity);
			// A one-element filter list limits the launched screen to the dubbing module.
			ArrayList<String> selectFilterModules = new ArrayList<String>();
			selectFilterModules.add(MGradeUnitModuleDubbingFragment.ModuleName);
			intent.putExtra("selectFilterModules", selectFilterModules);
			context.startActivity(intent);
			// The tip key is built from the sub adapter's class name, the same key
			// MGradeBooketSubAdapter uses when it decides to show the tip.
			MGradeAction.resetTisred(context, mGradeBooketAdapter, oneDayModuleEntity.Catalague, mGradeBooketSubAdapter.getClass().getCanonicalName());
		}
	}

}
