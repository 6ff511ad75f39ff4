package com.valrelio.sysclearning.utils;

import android.content.Context;

import com.king.sysclearning.widght.Toast_Util;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoDaoRenJiao;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoRenJiao;

/**
 * The module's purchase check: its content opens only for a user whose activation of the current
 * course is stored and has not run out. Activations come from the activation service alone.
 */
public class PayCodeUtils {

	/**
	 * The key of the module's packed resources. None is made: the resources are used as they are.
	 */
	public static String pchKey;

	private static Context context;

	public PayCodeUtils(Context context) {
		PayCodeUtils.context = context;
	}

	public interface Listener {
		void NoPay();

		void NeedPay();
	}

	/**
	 * Calls NoPay when the stored user has a running activation of the stored course, else NeedPay,
	 * after telling the user so when showTip is set. Uses the context of the last new PayCodeUtils.
	 */
	public static void JudeNeedPayCode(Listener listener, boolean showTip) {
		String courseID = UtilsRenJiao.sharePreGet(context, "CurrentCourseID");
		String userID = UtilsRenJiao.sharePreGet(context, "UserID");
		DownloadKeyInfoRenJiao keyInfo = new DownloadKeyInfoDaoRenJiao().getByCourseAndUser(courseID, userID);
		if (keyInfo != null && !UtilsRenJiao.isOutTime(keyInfo)) {
			listener.NoPay();
		} else {
			if (showTip) {
				Toast_Util.ToastString(context, "该课程尚未开通，开通后才能使用");
			}
			listener.NeedPay();
		}
	}
}
