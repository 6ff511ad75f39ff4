/*
 * Shows one module's video list for a class, loaded from the network with the grade parameters
 * held by the host activity. A successful response is parsed into video items and wrapped in a
 * single MGradeSpeakFunctionEntity row. That row replaces the contents of dataLists, the list the
 * adapter reads from. On failure, a placeholder row with an empty video list is shown if nothing
 * is on screen yet, and an error toast is shown at most once every five seconds.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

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
import com.king.sysclearning.module.mgrade.MGradeMainActivity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

/**
 * 说说看Fragment
 *
 */
public class MGradeSpeakFunctionFragment extends SpeakModuleFragment {
	/**
	 * Default module id and name, used when the response has no items or the request fails.
	 */
	public static String ModuleId = "10";
	public static String ModuleName = "说说看";
	/**
	 * Assigned in onCreateView, before the superclass call, so initData can read the grade
	 * parameters from it.
	 */
	MGradeMainActivity acticity;
	@InV(id = R.id.desc)
	TextView desc;
	@InV(id = R.id.emptyView)
	PercentFrameLayout emptyView;
	@InV(id = R.id.listview)
	ListView listview;
	MGradeSpeakFunctionAdapter listAdapter;
	MGradeGradeParamEntity gradeParamEntity;
	/**
	 * Backing list shared with listAdapter; only dealListData changes it.
	 */
	ArrayList<MGradeSpeakFunctionEntity> dataLists = new ArrayList<MGradeSpeakFunctionEntity>();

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
		initData();
		init();

	}

	private void initData() {
		gradeParamEntity = acticity.getGradeParamEntity();
		// An empty parameter object stands in when the activity has none, so the request below
		// always gets a non-null argument.
		if (gradeParamEntity == null) {
			gradeParamEntity = new MGradeGradeParamEntity();
		}
	}

	private void init() {
		HelperUtil.initSetText(desc, "该单元还木有学习报告！");
		listview.setEmptyView(emptyView);
		listAdapter = new MGradeSpeakFunctionAdapter(rootActivity, dataLists);
		listview.setAdapter(listAdapter);
		// First load; onResume loads again only while the adapter still reports no rows.
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listAdapter.getCount() == 0) {
			onRefresh();
		}
	}

	public void onRefresh() {
		// Refreshes pass false for the dialog flag.
		doNetInit(false);
	}

	private void doNetInit(boolean dialog) {
		new MGradeActionDo(rootActivity).setListener(new NetSuccessFailedListener() {

			@Override
			public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
				TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
				// An empty body is ignored, so the rows already shown stay in place.
				if (!"".equals(msg)) {

					ArrayList<MGradeSpeakFunctionSubEntity> object = new ArrayList<MGradeSpeakFunctionSubEntity>();
					if (!"".equals(msg)) {
						// The target type for Gson comes from the receiver's entity, so the body
						// must be a JSON array of video items.
						object = abstractNetRecevier.getGson().fromJson(msg, recevier.getEntity().type);
					}
					ArrayList<MGradeSpeakFunctionEntity> results = new ArrayList<MGradeSpeakFunctionEntity>();
					// All videos go into one row, whose module id and name come from the first
					// item. For example, three videos of module "10" give one row holding all
					// three; zero videos give one row with the static defaults and an empty list.
					MGradeSpeakFunctionEntity entity = new MGradeSpeakFunctionEntity();
					results.add(entity);
					entity.ModuleId = ModuleId;
					entity.ModuleName = ModuleName;
					if (object.size() >= 1) {
						entity.ModuleId = object.get(0).ModuleId;
						entity.ModuleName = object.get(0).ModuleName;
					}
					entity.Vedios = object;
					// Passes true so the new row replaces the old ones instead of being appended.
					dealListData(results, true);
				}
			}

			@Override
			public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
				onFailedData();
				// uptipsTime starts at 0, so the first failure always shows the toast; later
				// failures show it only if more than 5000 ms have passed since the last one.
				if (System.currentTimeMillis() - uptipsTime > 5000) {
					Toast.makeText(rootActivity, "期末测试数据接收异常", Toast.LENGTH_SHORT).show();
					uptipsTime = System.currentTimeMillis();
				}
			}
		}).doGetHearResourcesByModuleId(gradeParamEntity, dialog);
	}

	long uptipsTime = 0;

	protected void onFailedData() {
		// Later failures keep whatever is already shown; only an empty list gets the placeholder
		// row.
		if (listAdapter.getCount() == 0) {
			ArrayList<MGradeSpeakFunctionEntity> results = new ArrayList<MGradeSpeakFunctionEntity>();
			{
				MGradeSpeakFunctionEntity entity = new MGradeSpeakFunctionEntity();
				results.add(entity);
				entity.ModuleId = ModuleId;
				entity.ModuleName = ModuleName;
				entity.Vedios = new ArrayList<MGradeSpeakFunctionSubEntity>();
			}
			dealListData(results, true);
		}
	}

	protected void dealListData(ArrayList<MGradeSpeakFunctionEntity> classList, boolean clear) {
		// The lock is the SpeakModuleFragment class object, so every instance using this lock runs
		// these updates one at a time. The adapter is notified while the lock is still held.
		synchronized (SpeakModuleFragment.class) {
			if (clear)
				dataLists.clear();
			dataLists.addAll(classList);
			listAdapter.notifyDataSetChanged();
		}
	}

}
