/*
 * Abstract base for activities that hold fragments. onCreate registers the activity with the
 * application list and calls initParams, getContentViewId, createHandler, initFragment and
 * initView in that order. switchFragment keeps one fragment visible per call inside the container
 * from getFragmentContentId, tagging each fragment by its simple class name and hiding the rest.
 * The back key, the double-press exit and the Umeng and time-agent reporting work as in the plain
 * base activity.
 */
package com.valrelio.sysclearning.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.fragment.BaseFragmentRenJiao;
import com.valrelio.sysclearning.utils.StatisticsTimeAgentRenJiao;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragmentActivityRenJiao extends FragmentActivity {

	protected BaseFragmentActivityRenJiao mContext;

	private long exitTime = 0;
	protected Handler handler;
	/**
	 * Simple class name of the fragment last passed to switchFragment; empty until the first
	 * switch.
	 */
	protected String currentTag = "";

	/**
	 * 切换相应的Fragment ,默认隐藏其他显示自己
	 *
	 * @param fragment
	 */
	protected void switchFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The simple class name serves as both tag and identity, so two fragment classes with the
		// same simple name would be treated as one.
		currentTag = fragment.getClass().getSimpleName();
		BaseFragmentRenJiao currentFragment = (BaseFragmentRenJiao) fragmentManager
				.findFragmentByTag(fragment.getClass().getSimpleName());
		// A fragment is added only the first time; later calls just show the instance already in
		// the manager.
		if (currentFragment == null && !fragment.isAdded()) {
			fragmentTransaction.add(getFragmentContentId(), fragment, fragment
					.getClass().getSimpleName());
		} else {
			fragmentTransaction.show(fragment);
		}
		List<Fragment> fs = fragmentManager.getFragments();
		if (fs != null && fs.size() > 0) {
			Log.d("switchFragment", "fragments.size(): " + fs.size());
			// Every fragment whose class name differs is hidden. Fragments of the same class as
			// the target, including other instances, are left as they are.
			for (Fragment f : fs) {
				if (!f.getClass().getSimpleName()
						.equals(fragment.getClass().getSimpleName())) {
					fragmentTransaction.hide(f);
				}
			}
		}
		// Commits even if the activity state has already been saved, which a plain commit would
		// reject.
		fragmentTransaction.commitAllowingStateLoss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status flag is set only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		SysApplicationRenJiao.getRenjiaoInstance().addActivity(mContext);// 把当前Activity压入堆栈
		// Runs before setContentView, so subclasses can read their parameters before the layout
		// and fragments are built.
		initParams();
		setContentView(getContentViewId());
		createHandler();
		// Fragments are set up after the handler and before views, so initFragment can pass the
		// handler on and initView can switch to a fragment.
		initFragment();
		initView();
	}

	protected void initParams() {
	}

	/**
	 * Because super is skipped, no view or fragment state is saved here, and fragments come back
	 * only through initFragment.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用super，不保存任何状态
	}

	protected abstract int getContentViewId();

	protected abstract void initFragment();

	protected abstract void initView();

	protected abstract void createHandler();

	protected abstract void onKeyCaccel();//按返回键的回调

	protected abstract int getFragmentContentId();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		StatisticsTimeAgentRenJiao.setStatisticsTime(this, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatisticsTimeAgentRenJiao.setStatisticsTime(this, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplicationRenJiao.getRenjiaoInstance().popActivity(mContext);
	}

	public Handler getHandler(){
		return handler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is consumed without calling super; the subclass decides whether to pop a
			// fragment, finish or call exitApplication.
			onKeyCaccel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exitApplication() {
		// The first press, or any press more than 2000 ms after the last hint, shows the hint
		// again; a press within 2000 ms saves the time data and exits.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			StatisticsTimeAgentRenJiao.setStatisticsTime(this, 2); // 保存一个时段的时长数据
			SysApplicationRenJiao.getRenjiaoInstance().exit();
		}
	}

	/**
	 * 需要Activity的Fragment中实现相应的方法 ，各个Fragment刷新
	 */
	public interface RefreshFragmentData {
		/**
		 * Implemented by fragments that the activity asks to reload; the string is passed through
		 * unchanged.
		 */
		public void refresh(String data);
	}


}
