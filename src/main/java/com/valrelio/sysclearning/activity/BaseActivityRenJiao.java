/*
 * Abstract base for plain activities: onCreate gives a translucent status bar and no title, adds
 * the activity to the application's activity list, then calls the subclass hooks for layout,
 * handler and views in that order. Resume and pause are reported to Umeng and to the time agent.
 * The back key goes to onKeyCaccel.
 */
package com.valrelio.sysclearning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.module.speak.net.DialogLoadingRenJiao;
import com.valrelio.sysclearning.utils.StatisticsTimeAgentRenJiao;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivityRenJiao extends Activity {

	protected DialogLoadingRenJiao DialogLoading;
	protected BaseActivityRenJiao mContext;

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Window features must be requested before setContentView below, or Android rejects them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		DialogLoading = new DialogLoadingRenJiao();
		SysApplicationRenJiao.getRenjiaoInstance().addActivity(mContext);
		setContentView(getContentViewId());
		// The handler exists before initView runs, so views set up there can get it through
		// getHandler.
		createHandler();
		initView();
	}

	protected abstract int getContentViewId();

	protected abstract void initView();

	protected abstract void createHandler();
	protected abstract void onKeyCaccel();//按返回建回调

	protected Handler handler;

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
		// Removes the entry this activity added in onCreate.
		SysApplicationRenJiao.getRenjiaoInstance().popActivity(mContext);
	}

	public Handler getHandler(){
		return handler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and super is not called, so the activity does not finish by
		// default; the subclass decides, for example by calling exitApplication.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			//当前页面回调
			onKeyCaccel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exitApplication() {
		// Needs two presses within 2000 ms to exit: a press at 10000 ms shows the hint and stores
		// 10000, and a press at 11500 ms gives 1500, so it saves the time data and exits.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			StatisticsTimeAgentRenJiao.setStatisticsTime(this, 2); // 保存一个时段的时长数据
			SysApplicationRenJiao.getRenjiaoInstance().exit();
		}
	}
}
