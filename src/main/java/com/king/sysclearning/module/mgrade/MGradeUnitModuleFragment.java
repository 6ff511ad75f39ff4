/*
 * Hosts a ViewPager with one page per module that passes the host activity's filters. initData
 * gets the selected and excluded module lists, treating null as empty, gives them to
 * MGradeModuleManager and copies getShowModules into unitModulesList. init then binds
 * MGradeUnitModuleViewPageAdapter over that list using the child fragment manager, so the pages
 * are nested fragments. initData must run first because the adapter reads the list as it stands.
 */
package com.king.sysclearning.module.mgrade;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDescEntity;
import com.sunshine.paypkg.InV;

import java.util.ArrayList;

public class MGradeUnitModuleFragment extends SpeakModuleFragment {

	@InV(id = R.id.viewPager)
	ViewPager viewPager;
	@InV(id = R.id.nav)
	PercentLinearLayout nav;

	MGradeMainActivity acticity;
	MGradeUnitModuleViewPageAdapter viewPageAdapter;

	private ArrayList<MGradeUnitModuleDescEntity> unitModulesList = new ArrayList<MGradeUnitModuleDescEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		acticity = (MGradeMainActivity) getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuction_grade_m_unit_module_fragment;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		initData();
		init();
	}

	private void initData() {
		ArrayList<String> selectModules = acticity.getSelectFilterModules();
		if (selectModules == null)
			selectModules = new ArrayList<String>();
		ArrayList<String> excludeModules = acticity.getExcludeFilterModules();
		if (excludeModules == null)
			excludeModules = new ArrayList<String>();
		MGradeModuleManager moduleManager = new MGradeModuleManager(
				selectModules, excludeModules);
		ArrayList<MGradeUnitModuleDescEntity> showModules = moduleManager
				.getShowModules();
		// The items are copied into the field list, which the adapter later holds by reference.
		for (int i = 0; i < showModules.size(); i++) {
			MGradeUnitModuleDescEntity select = showModules.get(i);
			unitModulesList.add(select);
		}
	}

	private void init() {
		// Keeps up to 4 pages alive on each side of the current one, so with five or fewer modules
		// no page is destroyed while swiping.
		viewPager.setOffscreenPageLimit(4);
		viewPageAdapter = new MGradeUnitModuleViewPageAdapter(
				getChildFragmentManager(), acticity, unitModulesList);
		viewPager.setAdapter(viewPageAdapter);
	}
}
