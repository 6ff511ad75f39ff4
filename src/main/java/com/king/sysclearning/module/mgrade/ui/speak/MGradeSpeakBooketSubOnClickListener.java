/*
 * Handles a tap on a studied unit. It copies the unit's title IDs and Catalague into the
 * activity's grade parameters, then restarts MGradeMainActivity with index 3 and a filter list
 * that holds only MGradeSpeakFunctionFragment.ModuleName. Finally it asks MGradeAction to reset
 * that unit's red tip.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.king.sysclearning.module.mgrade.MGradeMainActivity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakBooletEntity.SpeakBooletUnitEntity;

import java.util.ArrayList;

public class MGradeSpeakBooketSubOnClickListener implements View.OnClickListener {

    Context context;
    int position;
    SpeakBooletUnitEntity oneDayModuleEntity;
    MGradeSpeakBooketAdapter mGradeBooketAdapter;
    MGradeSpeakBooketSubAdapter mGradeBooketSubAdapter;

    public MGradeSpeakBooketSubOnClickListener(Context context, MGradeSpeakBooketAdapter mGradeBooketAdapter, MGradeSpeakBooketSubAdapter mGradeBooketSubAdapter, int position, SpeakBooletUnitEntity oneDayModuleEntity) {
        this.context = context;
        this.position = position;
        this.oneDayModuleEntity = oneDayModuleEntity;
        this.mGradeBooketAdapter = mGradeBooketAdapter;
        this.mGradeBooketSubAdapter = mGradeBooketSubAdapter;
    }

    @Override
    public void onClick(View v) {
        // Any other context makes the tap do nothing, because the parameters come from
        // MGradeMainActivity.
        if (context instanceof MGradeMainActivity) {
            MGradeGradeParamEntity gradeParamEntity = ((MGradeMainActivity) context).getGradeParamEntity();
            // These writes change the activity's own parameter object, which is then put into the
            // intent.
            gradeParamEntity.FirstTitleID = oneDayModuleEntity.FirstTitleID;
            gradeParamEntity.SecondTitleID = oneDayModuleEntity.SecondTitleID;
            gradeParamEntity.Catalague = oneDayModuleEntity.Catalague;

            Intent intent = new Intent(context, MGradeMainActivity.class);
            intent.putExtra("index", 3);
            intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), gradeParamEntity);
            ArrayList<String> selectFilterModules = new ArrayList<>();
            selectFilterModules.add(MGradeSpeakFunctionFragment.ModuleName);
            intent.putExtra("selectFilterModules", selectFilterModules);
            context.startActivity(intent);
            // The key is the sub adapter's canonical name, matching the check in
            // MGradeSpeakBooketSubAdapter.getView.
            MGradeAction.resetTisred(context, mGradeBooketAdapter, oneDayModuleEntity.Catalague, mGradeBooketSubAdapter.getClass().getCanonicalName());
        }
    }
}
