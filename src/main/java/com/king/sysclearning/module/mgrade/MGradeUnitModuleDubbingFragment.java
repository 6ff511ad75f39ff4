/*
 * Shows a unit's module entries as a list filled from a network request. On view setup it reads
 * the grade parameters from the host MGradeMainActivity, binds MGradeUnitModuleDubbingAdapter to
 * dataLists and sends the request. onResume sends it again while the adapter has no rows. A
 * successful reply is parsed into dubbing entities and wrapped in one MGradeUnitModuleEntity. A
 * failure builds the same one-entry shape with an empty video list, and only when nothing is shown
 * yet. Both paths replace dataLists through dealListData.
 */
package com.king.sysclearning.module.mgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

public class MGradeUnitModuleDubbingFragment extends SpeakModuleFragment {

	@InV(id = R.id.listview)
	ListView listview;
	@InV(id = R.id.emptyView)
	PercentFrameLayout emptyView;
	@InV(id = R.id.desc)
	TextView desc;

	MGradeMainActivity acticity;
	MGradeUnitModuleDubbingAdapter listAdapter;
	ArrayList<MGradeUnitModuleEntity> dataLists = new ArrayList<MGradeUnitModuleEntity>();

	MGradeGradeParamEntity gradeParamEntity;
	/**
	 * Default id and name for the single entry, used on failure or when the reply holds no items;
	 * being static, they are shared by every instance.
	 */
	public static String ModuleId = "2";
	public static String ModuleName = "课本剧";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		acticity = (MGradeMainActivity) getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuction_grade_m_unit_module_dubbing_fragment;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		// initData must run before init, because init ends in onRefresh, which sends
		// gradeParamEntity with the request.
		initData();
		init();
	}
	
	private void initData(){
		// Falls back to a fresh empty entity so the request never gets null parameters.
		gradeParamEntity = acticity.getGradeParamEntity();
		if (gradeParamEntity == null)
			gradeParamEntity = new MGradeGradeParamEntity();
	}

	private void init() {
		HelperUtil.initSetText(desc, "该单元还木有学习报告！");
		// The ListView shows emptyView in place of rows whenever the adapter reports zero items.
		listview.setEmptyView(emptyView);
		listAdapter = new MGradeUnitModuleDubbingAdapter(rootActivity,
				dataLists);
		listview.setAdapter(listAdapter);
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again only while the list is empty, so returning to a filled screen does not
		// send another request.
		if (listAdapter.getCount() == 0) {
			onRefresh();
		}
	}

	public void onRefresh() {
		doNetInit(false);
	}
	
	/**
	 * Time of the last failure toast, used to allow at most one toast per 5 seconds; starting at 0
	 * means the first failure always toasts, and failures at 0 s and 3 s show one toast while a
	 * third at 6 s shows another.
	 */
	long uptipsTime=0;

	private void doNetInit(final boolean dialog) {
		MGradeActionDo actionDo = new MGradeActionDo(rootActivity);
		actionDo.setListener(new NetSuccessFailedListener() {

			@Override
			public synchronized void onSuccess(AbstractNetRecevier entity,
					String url, String msg) {
				TestNetRecevier ntentity = (TestNetRecevier) entity;
				// An empty reply body is ignored entirely, leaving the current list untouched.
				if (!"".equals(msg)) {
					ArrayList<MGradeUnitModuleDubbingEntity> object = new ArrayList<MGradeUnitModuleDubbingEntity>();
					if (!"".equals(msg))
						object = entity.getGson().fromJson(msg,
								ntentity.getEntity().type);
					ArrayList<MGradeUnitModuleEntity> results = new ArrayList<MGradeUnitModuleEntity>();
					// The whole reply becomes one entry that holds every parsed item.
					MGradeUnitModuleEntity e = new MGradeUnitModuleEntity();
					results.add(e);
					
					e.ModuleId =ModuleId;
					e.ModuleName = ModuleName;
					// The first item's id and name replace the defaults; with zero items the
					// static defaults stay.
					if (object.size() >= 1) {
						e.ModuleId = object.get(0).ModuleId;
						e.ModuleName = object.get(0).ModuleName;
					}
					e.Vedios = object;
					dealListData(results, true);
				}
			}

			@Override
			public void onFailed(AbstractNetRecevier entity, String url,
					String msg) {
				onFailedData();
				if(System.currentTimeMillis()-uptipsTime>5*1000){
					Toast.makeText(rootActivity, "期末测试数据接收异常",
							Toast.LENGTH_SHORT).show();
					uptipsTime = System.currentTimeMillis();
				}
			}
		});
		actionDo.doQuActionInUnit(gradeParamEntity, dialog);
	}

	protected void onFailedData() {
		// The placeholder is added only when nothing is shown, so data from an earlier success
		// survives a later failed refresh.
		if (listAdapter.getCount() == 0) {
			ArrayList<MGradeUnitModuleEntity> results = new ArrayList<MGradeUnitModuleEntity>();
			MGradeUnitModuleEntity e = new MGradeUnitModuleEntity();
			results.add(e);
			
			e.ModuleId = ModuleId;
			e.ModuleName =ModuleName;
			e.Vedios = new ArrayList<MGradeUnitModuleDubbingEntity>();
			dealListData(results, true);
		}
	}

	protected void dealListData(
			ArrayList<MGradeUnitModuleEntity> classList, boolean clear) {
		// The class-wide lock makes clear-then-add atomic against any other code that synchronizes
		// on SpeakModuleFragment.class.
		synchronized (SpeakModuleFragment.class) {
			// With clear true the list is replaced, otherwise appended; both callers here pass
			// true.
			if (clear) {
				dataLists.clear();
			}
			dataLists.addAll(classList);
			listAdapter.notifyDataSetChanged();
		}
	}

}
