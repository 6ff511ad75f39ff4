/*
 * Handles two account broadcasts: one for a forced logout when the account signs in elsewhere, and
 * one that triggers an automatic login with stored credentials. On forced logout it removes the
 * saved password. It then shows a non-cancelable notice over the current activity or, if there is
 * none, goes straight to the phone login screen; systems above API 24 get the notice after a
 * delay.
 */
package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import com.king.sysclearning.activity.LoginAutoDo;
import com.king.sysclearning.activity.LoginPhoneActivity;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.utils.Utils;

// 账号单点登录广播监听器,弹出对话框
public class SingleLoginReceiver extends BroadcastReceiver {

	// 注意：判断是否处于后台，根据是否可以获得activity
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.sunshine.paypkg.service..relogin".equals(action)) {	// 被别人顶号了，所以弹出对话框强制退回登录页面
			// The stored password is cleared before the notice appears, so it is gone even if the
			// user never taps the button.
			Utils.sharePreRemo(context.getApplicationContext(), "PassWord");
			doShowDialog(context);
		}else if (("com.sunshine.paypkg.service.reLoginAuto").equals(action)){//自动登录
			String userName=Utils.sharePreGet(context.getApplicationContext(),"UserName");
			String passWord=Utils.sharePreGet(context.getApplicationContext(),"PassWord");
			// Credentials are read from shared preferences through the application context; the
			// empty-string prefix turns each value into a String before it is passed on.
			new LoginAutoDo(context.getApplicationContext(),""+userName,""+passWord);
		}
	}

	private void doShowDialog(Context context) {
		// Above N (API 24) the notice is posted with a delay; on 24 and below it is shown at once.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N){//较新系统上延时显示对话框
			delayShowDialog(context);
		}else{
			showRealDialog(context);
		}
	}

	private void delayShowDialog(final Context context){
		final Activity activity = SysApplication.getInstance().currentActivity();
		if(activity!=null&&!activity.isFinishing()){
			// Posts from the UI thread so the Handler binds to the main looper, then waits 1200 ms
			// before calling showRealDialog.
			activity.runOnUiThread(() -> new Handler().postDelayed(() -> showRealDialog(context),1200));
		}else{
			LoginAutoDo.exitLoginPage();
			// FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
			context.startActivity(new Intent(context, LoginPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	private void showRealDialog(Context context){
		// Fetched again because the current activity may have changed or finished during the
		// delay.
		final Activity activity = SysApplication.getInstance().currentActivity();
		if(activity!=null&&!activity.isFinishing()){
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setCancelable(false);
			dialog.setMessage("您的账号已在别处登录，请确认账号安全");
			dialog.setPositiveButton("我知道了", (DialogInterface dialog1, int which) -> {
				dialog1.dismiss();
				LoginAutoDo.exitLoginPage();
				Intent intent = new Intent(activity, LoginPhoneActivity.class);
				intent.putExtra("notAllowReturn",true);
				activity.startActivity(intent);
			});
			AlertDialog alertDialog = dialog.create();
			// Window type depends on API level: 19 to 24 use TYPE_TOAST, below 19 uses TYPE_PHONE,
			// and above 24 the default window type is kept; for example API 23 gets TYPE_TOAST and
			// API 26 keeps the default.
			if (Build.VERSION.SDK_INT >= 19) {
				if (Build.VERSION.SDK_INT <= 24) {
					alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
				}
			} else {
				alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
			}
			alertDialog.show();
		} else {
			LoginAutoDo.exitLoginPage();
			context.startActivity(new Intent(context, LoginPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

}
