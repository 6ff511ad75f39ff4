package com.valrelio.sysclearning.module.pay.net;

import android.app.Activity;

import com.king.sysclearning.widght.Toast_Util;

/**
 * Stand-in for the module's course activation (the activation service at
 * ConfigureRenJiao.zfActivateIpAddress is not rebuilt): every verification is refused. The user is
 * told the course is not activated and no activation is stored.
 */
public class PayActionDoNewRenJiao {

	Activity rootActivity;

	public PayActionDoNewRenJiao(Activity rootActivity) {
		this.rootActivity = rootActivity;
	}

	/**
	 * Asks whether the stored user may use the current course: refused.
	 */
	public void getUseVerifyCourseActivateKey(boolean dialog, Activity activity) {
		Toast_Util.ToastString(activity, "该课程尚未激活");
	}
}
