/*
 * Reacts to session broadcasts from the payment package's service. On the relogin action it
 * deletes the saved password, stops the heartbeat service and tells the user on the current screen
 * that the account was signed in elsewhere. The other action only reads the saved user name and
 * password from preferences.
 */
package com.valrelio.sysclearning.module.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.sunshine.paypkg.service.HeartIntentService;

	/**
	 * 登录冲突处理类
	 */
	public class SingleLoginReceiverRenJiao extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if("com.sunshine.paypkg.service..relogin".equals(action)){
				//在其他设备登录,自动退出.
				UtilsRenJiao.sharePreRemo(context.getApplicationContext(),"PassWord");
				context.stopService(new Intent(context,HeartIntentService.class));
				Activity currActivity = SysApplicationRenJiao.getRenjiaoInstance().currentActivity();
				// The dialog needs a live activity window, so no message appears when there is no
				// current activity or it is finishing; the password removal and service stop
				// happen either way.
				if (null != currActivity && !currActivity.isFinishing()){
					AlertDialog.Builder dialog = new AlertDialog.Builder(currActivity);
					// Not cancelable, so only the button closes it.
					dialog.setCancelable(false);
					dialog.setMessage("系统检测到您当前的账号在其它设备上登录，您当前的设备已下线。如果这不是您本人操作，请尽快修改密码");
					// Yes按钮
					dialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}else if("com.sunshine.paypkg.service.reLoginAuto".equals(action)){
				//读取保存的账号和密码
				UtilsRenJiao.sharePreGet(context.getApplicationContext(), "UserName");
				UtilsRenJiao.sharePreGet(context.getApplicationContext(), "PassWord");
			}

		}
	}
