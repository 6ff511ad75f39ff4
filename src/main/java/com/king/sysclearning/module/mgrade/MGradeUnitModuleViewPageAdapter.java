/*
 * Supplies the pager's pages by creating one fragment per module descriptor from its class name;
 * the page count is the size of the list the caller passed in, which is held by reference.
 */
package com.king.sysclearning.module.mgrade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDescEntity;

import java.util.ArrayList;

public class MGradeUnitModuleViewPageAdapter extends FragmentPagerAdapter {

	MGradeMainActivity acticity;
	ArrayList<MGradeUnitModuleDescEntity> unitModulesList;

	public MGradeUnitModuleViewPageAdapter(FragmentManager fm,
			MGradeMainActivity acticity,
			ArrayList<MGradeUnitModuleDescEntity> unitModulesList) {
		super(fm);
		this.acticity = acticity;
		this.unitModulesList = unitModulesList;
	}

	@Override
	public Fragment getItem(int position) {
		MGradeUnitModuleDescEntity entity = unitModulesList.get(position);
		// Fragment.instantiate loads the class by name through reflection and needs a public
		// no-argument constructor; an unknown name fails at runtime. FragmentPagerAdapter calls
		// getItem only when no fragment exists yet for that position.
		Fragment fragment = Fragment.instantiate(acticity,entity.CanonicalName);
		return fragment;
	}

	@Override
	public int getCount() {
		return unitModulesList.size();
	}

}
