/*
 * Shows a full-screen launch screen, then opens the next activity once the user's purchased
 * courses have been refreshed. onCreate drops duplicate instances, resets stored user info for old
 * installs, records the current version code, builds the view and notes the start time.
 * queryUserCombo then runs the purchase query and calls startActivity whether it succeeds or
 * fails, or at once when no user ID is stored. The handler and the update callback instead
 * schedule a TimerTask that does the same after whatever is left of the delayTime window, measured
 * from currTime.
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.soleagencysdk.api.CheckCompletion;
import com.baidu.soleagencysdk.api.SoleAgencySDK;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.module.pay.net.OnAuthorityInterface;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.module.speak.TestNetActivity;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.TencentStatistics;
import com.king.sysclearning.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动Activity
 */
public class LaunchActivity extends Activity {
	private SimpleDraweeView tipsImg;
	private SimpleDraweeView topImg;
	private SimpleDraweeView bottomImg;
	private SimpleDraweeView textShqg1;
	private SimpleDraweeView textShqg2;
	/**
	 * Set in onCreate just before the purchase query; each delay computation subtracts it from the
	 * current time to learn how much of delayTime has already passed.
	 */
	private long currTime;
	/**
	 * Holds the most recently created TimerTask so createTask can cancel the previous one before
	 * replacing it.
	 */
	private TimerTask task;
	private boolean isBackEnable;
	private long exitTime = 0;
	private boolean showToast = false;
	private int delayTime = 2000; // 延时（单位：毫秒）
	private final static int START_NET_ACTIVITY = 1; // 测试入口Test Activity

	/**
	 * Public static switches read by doRealStartActivity: isTestNet is checked first and opens
	 * TestNetActivity, then isTestProgram, and only when both are false does the main screen open.
	 */
	public static Boolean isTestNet = false; // 测试模式
	public static Boolean isTestProgram = false; // 测试程序进入点模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 非正常情况下启动了多个Activity实例，即只允许栈底有一个Activity实例。
		if (!isTaskRoot()) {
			finish();
			return;
		}

		int lastCode = Utils.sharePreGetInteger(this, "App_Version");
		int currCode = Utils.getVersionCode(this);
		// Cached user info is cleared when the stored version code is below 37; the new code is
		// saved only when it differs, so later launches of the same version read the updated
		// value.
		if (lastCode < 37)// 版本号小于37清除用户缓存数据
		{
			LoginAutoDo.clearUserInfo();
		}
		if (lastCode != currCode) {
			Utils.sharePreSaveInteger(this, "App_Version", currCode);
		}
		// The no-title request has to come before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		SysApplication.getInstance().addActivity(this);

		setContentView(R.layout.activity_launch);

		TencentStatistics.launch(this);

		initView(); // 初始化view
		currTime = System.currentTimeMillis(); // 启动时间
		queryUserCombo(); // 查询用户所购课程
	}

	/**
	 * Reads the stored user ID; with an ID it asks PayActionDo for the purchased courses,
	 * otherwise it clears user info and moves on at once.
	 */
	private void queryUserCombo() {
		final String uid = Utils.sharePreGet(LaunchActivity.this, "UserID");
		if(uid != null){
			PayActionDo payActionDo = new PayActionDo(LaunchActivity.this);
			payActionDo.doQueryUserCombo(new OnAuthorityInterface() {
				@Override
				public void onNetSuccess(ArrayList<PurchaseInfo> object) {
					if(object != null){
						Log.i("queryUserCombo", "UserCombo: "+object.toString());
					}
					PurchaseInfoDao purchaseInfoDao = new PurchaseInfoDao();
					// The list is passed to cover exactly as returned, which may be null; both
					// callbacks end in startActivity, so a failed query still leaves the launch
					// screen.
					purchaseInfoDao.cover(object);
					startActivity();
				}
				@Override
				public void onNetFailed() {
					startActivity();
				}
			});
		}else{
			LoginAutoDo.clearUserInfo();
			startActivity();
		}
	}
	
	/**
	 * 首助启动授权验证
	 */
	@SuppressWarnings("unused")
	private void CheckShouzhu(){
		// Runs the agency check first, and only when it completes starts the update check, whose
		// callback then schedules the launch task.
		SoleAgencySDK.startToCheckShouzhu(this, new CheckCompletion() {
			
			@Override
			public void checkDidComplete() {
				BDAutoUpdateSDK.uiUpdateAction(LaunchActivity.this, new MyUICheckUpdateCallback());
			}
		});
	}
	
	// 自动更新调回
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
			createTask();
			// Remaining wait is delayTime minus the elapsed time, floored at zero: for example,
			// 500 ms elapsed gives 2000 - 500 = 1500 ms, while 2600 ms elapsed gives 0.
			int delay = (int) (System.currentTimeMillis() - currTime);
			if (delay > delayTime) {
				delay = 0;
			} else {
				delay = delayTime - delay;
			}
			new Timer().schedule(task, delay);
		}
	};

	// 初始化View
	@SuppressLint("NewApi")
	private void initView() {
		topImg = (SimpleDraweeView) findViewById(R.id.iv_launch_img);
		tipsImg = (SimpleDraweeView) findViewById(R.id.iv_launch_tips);
		bottomImg = (SimpleDraweeView) findViewById(R.id.iv_launch_surfing);
		textShqg1 = (SimpleDraweeView) findViewById(R.id.iv_launch_shqg1);
		textShqg2 = (SimpleDraweeView) findViewById(R.id.iv_launch_shqg2);

		// The AppID comparison picks which pair of images is shown; INVISIBLE rather than GONE
		// keeps the layout space of the hidden views.
		if(Configure.AppID.equals("9426808e-da8e-488c-9827-b082c19b62a7")){
			topImg.setVisibility(View.INVISIBLE);
			tipsImg.setVisibility(View.INVISIBLE);
			textShqg1.setVisibility(View.VISIBLE);
			textShqg2.setVisibility(View.VISIBLE);
		}else{
			topImg.setVisibility(View.VISIBLE);
			tipsImg.setVisibility(View.VISIBLE);
			textShqg1.setVisibility(View.INVISIBLE);
			textShqg2.setVisibility(View.INVISIBLE);
		}
		
		
		bottomImg.setImageURI(Uri.parse("res://drawable/2131231745"));
	}
	
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The toast appears only from the second such message on, because showToast is set to
			// true after the first one schedules the task.
			case -100:
				if (showToast) {
					Toast.makeText(getApplicationContext(), R.string.str_network_inavailable,
							Toast.LENGTH_SHORT).show();
				}
				createTask();
				int delay = (int) (System.currentTimeMillis() - currTime);
				if (delay > delayTime) {
					delay = 0;
				} else {
					delay = delayTime - delay;
				}
				new Timer().schedule(task, delay);
				showToast = true;
				break;
			// Resets both flags and schedules the launch task only when arg1 is -1; any other arg1
			// leaves no task scheduled.
			case 0:
				isBackEnable = false;
				showToast = false;
				if (msg.arg1 == -1) {
					createTask();
					int delay2 = (int) (System.currentTimeMillis() - currTime);
					if (delay2 > delayTime) {
						delay2 = 0;
					} else {
						delay2 = delayTime - delay2;
					}
					new Timer().schedule(task, delay2);
					
				}
				break;
			default:
				createTask();
				new Timer().schedule(task,
						(int) (System.currentTimeMillis() - currTime));
				break;
			}
			return false;
		}
	});

	@Override
	protected void onResume() {
		super.onResume();

		// 统计应用程序的界面使用情况
		MobclickAgent.onResume(this);
		TencentStatistics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 统计应用程序的界面使用情况
		MobclickAgent.onPause(this);
		TencentStatistics.onPause(this);
	}

	// 创建TimerTask
	private void createTask() {
		// Cancelling the old task keeps it from running if it has not started yet, so only the
		// newest task opens the next screen.
		if (null != task) {
			task.cancel();
			task = null;
		}
		task = new TimerTask() {
			@Override
			public void run() {
				startActivity(); // 启动主页
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 启动页屏蔽返回键按下，其余按键一律消费掉
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return false;
		}

		return true;
	}

	// 启动主页
	private void startActivity() {
		doRealStartActivity();
	}

	// 真实跳转程序
	private void doRealStartActivity() {
		// In test-net mode the test activity opens with index START_NET_ACTIVITY, and the launch
		// screen is not finished.
		if (isTestNet) {
			Intent intent = new Intent(LaunchActivity.this,
					TestNetActivity.class);
			intent.putExtra("index", START_NET_ACTIVITY);
			startActivity(intent);
		} else if (isTestProgram) {
			topImg.postDelayed(new Runnable() {
				public void run() {
				}
			}, 10);
		} else {
			Intent intent = new Intent();
			intent.setClass(LaunchActivity.this, MainActivity.class);
			LaunchActivity.this.startActivity(intent);
			
			
			// Finishing after opening MainActivity removes the launch screen from the back stack.
			LaunchActivity.this.finish();
		}
	}

}
