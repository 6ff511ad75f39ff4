/*
 * Loads pages of unit report records from the network and shows them in a pull-to-refresh
 * SpringView list. onResume refreshes when the list is empty, onRefresh restarts at page 0, and
 * onLoadmore asks for nextPage. Each response is parsed, added to the flat booletUnitEntity list,
 * and regrouped into booletEntity, which the adapter holds by reference. Runs of consecutive
 * records with the same FirstTitleID become one row. A failed first page empties the list, and
 * error toasts are limited to one every five seconds.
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeBooletEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeBooletEntity.LearnBooletUnitEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.refresh.OnLoadListener;
import com.sunshine.paypkg.refresh.SpringView;

import java.util.ArrayList;

public class MGradeBooketFragment extends SpeakModuleFragment implements SpringView.OnFreshListener, OnLoadListener {

	@InV(id = R.id.emptyView)
	PercentFrameLayout emptyView;

	@InV(id = R.id.springview)
	SpringView springView;

	@InV(id = R.id.listview)
	ListView listview;

	MGradeBooketAdapter listAdapter;

	MGradeMainActivity acticity;

	@InV(id = R.id.desc)
	TextView desc;

	MGradeGradeParamEntity gradeParamEntity;

	/**
	 * The adapter keeps this exact list, so it is only cleared and refilled in place and never
	 * reassigned. booletUnitEntity holds every record received across all pages.
	 */
	ArrayList<MGradeBooletEntity> booletEntity = new ArrayList<>();
	ArrayList<LearnBooletUnitEntity> booletUnitEntity = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hosting activity must be an MGradeMainActivity, or this cast throws.
		acticity = (MGradeMainActivity) getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuction_grade_m_booket_fragment;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		initData();
		init();
	}

	private void initData() {
		gradeParamEntity = acticity.getGradeParamEntity();
		// Falls back to empty parameters when the activity supplies none, so later requests never
		// receive null.
		if (gradeParamEntity == null)
			gradeParamEntity = new MGradeGradeParamEntity();
	}

	private void init() {
		HelperUtil.initSetText(desc, "该册还木有学习报告！");
		listview.setEmptyView(emptyView);
		listAdapter = new MGradeBooketAdapter(rootActivity, booletEntity);
		listview.setAdapter(listAdapter);
		springView.initLoadUI(listview, this, this);
		listview.scrollBy(0, 5);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only an empty list triggers a reload, so pages already loaded survive a return to this
		// fragment.
		if (listAdapter.getCount() == 0)
			onRefresh();
	}

	/**
	 * Index of the next page to request. Refresh and clearPageData reset it to 0, and each
	 * non-empty successful response adds one.
	 */
	private int nextPage = 0;
	/**
	 * Time in milliseconds of the last error toast, used to throttle the toast in onFailed.
	 */
	long uptipsTime = 0;

	@Override
	public void onRefresh() {
		nextPage = 0;
		doNet(nextPage, false);
	}

	@Override
	public void onLoadmore(String loadOverLabel) {
		springView.setLoadMoreTrue();
		doNet(nextPage, false);
	}

	public void doNet(final int nextPageIndex, boolean dialog) {
		// The class lock covers only setting up the request. The callbacks run later, outside this
		// block.
		synchronized (MGradeBooketFragment.class) {
			springView.notifyNetLoad();
			new MGradeActionDo(acticity).setListener(new NetSuccessFailedListener() {
				@Override
				public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
					TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
					Gson gson = new GsonBuilder().setPrettyPrinting().create();
					try {
						ArrayList<LearnBooletUnitEntity> object = new ArrayList<>();
						// An empty body is neither parsed nor counted as a page, but
						// closeNetNotify still runs with zero new items.
						if (!"".equals(msg)) {
							object = gson.fromJson(msg, recevier.getEntity().type);
							// Page index 0 or below replaces the current data, and any later page
							// appends to it.
							boolean clear = nextPageIndex <= 0 ? true : false;
							dealListData(object, clear);
							nextPage++;
						}
						springView.closeNetNotify(1, booletUnitEntity.size(), 10, object.size());
					} catch (Exception e) {
						// A parse failure goes through the same path as a network failure: it
						// resets and toasts there.
						onFailed(abstractNetRecevier, url, e.getMessage());
					}
				}

				public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
					springView.closeNetNotify(0, booletUnitEntity.size(), 10, 0);
					// Only a failed first page wipes the list, so a failed load-more keeps the
					// rows already shown.
					if (nextPageIndex <= 0)
						clearPageData();
					// With failures at 0 s, 3 s and 6 s, toasts appear at 0 s and 6 s only.
					if (System.currentTimeMillis() - uptipsTime > 5000) {
						Toast.makeText(rootActivity, "报表数据接收异常", Toast.LENGTH_SHORT).show();
						uptipsTime = System.currentTimeMillis();
					}
				};
			}).doGetDubbingUnitCount(gradeParamEntity, nextPageIndex, dialog);
		}
	}

	public void dealListData(ArrayList<LearnBooletUnitEntity> object, boolean clear) {
		synchronized (MGradeBooketFragment.class) {
			if (clear) {
				booletUnitEntity.clear();
				booletEntity.clear();
			}
			booletUnitEntity.addAll(object);
			// Regrouping runs over the whole flat list, so a page that starts with the same
			// FirstTitleID as the previous page ended with joins that last row.
			paraseLearnBooletEntity();
			listAdapter.notifyDataSetChanged();
		}
	}

	private void paraseLearnBooletEntity() {
		// Groups are rebuilt from scratch each time and split only when adjacent IDs differ. For
		// example, IDs A, A, B, A give three rows: [A, A], [B], [A].
		booletEntity.clear();
		MGradeBooletEntity lastRecordEntity = null;
		for (int i = 0; i < booletUnitEntity.size(); i++) {
			LearnBooletUnitEntity uEntity = booletUnitEntity.get(i);
			if (lastRecordEntity == null) {
				lastRecordEntity = new MGradeBooletEntity();
				booletEntity.add(lastRecordEntity);
				lastRecordEntity.Modules.add(uEntity);
			} else {
				// Each row is compared only with the last entry of the current group, so equal IDs
				// that are not adjacent start separate rows.
				LearnBooletUnitEntity endEntity = lastRecordEntity.Modules.get(lastRecordEntity.Modules.size() - 1);
				if (endEntity.FirstTitleID.equals(uEntity.FirstTitleID)) {
					lastRecordEntity.Modules.add(uEntity);
				} else {
					lastRecordEntity = new MGradeBooletEntity();
					booletEntity.add(lastRecordEntity);
					lastRecordEntity.Modules.add(uEntity);
				}
			}
		}
	}

	private void clearPageData() {
		// Before init runs the adapter is null, and this guard skips the reset then.
		if (listAdapter != null) {
			dealListData(new ArrayList<LearnBooletUnitEntity>(), true);
			nextPage = 0;
		}
	}


}
