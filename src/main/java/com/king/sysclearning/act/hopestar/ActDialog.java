/*
 * Builds three kinds of modal AlertDialog in the CustomDialog style: a tip dialog with a toggle, a
 * submit-paper confirmation and a failure notice. None of them can be closed with the back key.
 * The toggle's state lives in the shared preference "createTipsDialog" as "true" or "false".
 * initTIpsDialog reads it when the dialog opens, and each tap flips it.
 */
package com.king.sysclearning.act.hopestar;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.utils.Utils;

public class ActDialog {

	/**
	 * Calls cancel() and then dismiss(). Any exception is printed and swallowed, so closing never
	 * throws into the click handler that called it.
	 */
	private static void dismissDialog(AlertDialog alertDialog){
		try {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.cancel();
				alertDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/** 显示提示dialog，勾选状态保存在"createTipsDialog"中 */
	public static void createTipsDialog(Activity context, String value, final android.view.View.OnClickListener onClick) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// AlertDialog builds its own content when it is first shown, so the custom layout is set
		// only after show(). Set earlier, it would be replaced.
		dialog.show();
		View layout = LayoutInflater.from(context).inflate(R.layout.act_fragment_hopestar_dialog_tip1, null, false);
		final TextView ee1 = (TextView) layout.findViewById(R.id.ee1);
		final TextView ee2 = (TextView) layout.findViewById(R.id.ee2);
		TextView ee3 = (TextView) layout.findViewById(R.id.ee3);
		TextView text = (TextView) layout.findViewById(R.id.tv_dialog_tips_text);
		// Draws the toggle from the saved preference before any tap.
		initTIpsDialog(ee1);
		View.OnClickListener onc = (new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Both toggle views are disabled for 500 ms after a tap, so a fast double tap
					// cannot flip the saved value twice.
					ee1.setEnabled(false);
					ee2.setEnabled(false);
					ee1.postDelayed(new Runnable () {
						@Override
						public void run () {
							ee1.setEnabled(true);
							ee2.setEnabled(true);
						}
					},500);

					// Any value other than exactly "true", including null on first use, counts as
					// unchecked, so the first tap stores "true".
					String value = Utils.sharePreGet(SysApplication.getInstance(), "createTipsDialog");
					if (value != null && "true".equals(value)) {
						Utils.sharePreSave(SysApplication.getInstance(), "createTipsDialog","false");
						ee1.setBackgroundResource(R.drawable.act_hopestar_check_none);
					}else{
						Utils.sharePreSave(SysApplication.getInstance(), "createTipsDialog","true");
						ee1.setBackgroundResource(R.drawable.act_hopestar_check_ok);
					}
				} catch (Exception e) {

				}
			}
		});
		ee1.setOnClickListener(onc);
		ee2.setOnClickListener(onc);
		// ee3 only closes the dialog; the caller's listener is not called.
		ee3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		Button confirm = (Button) layout.findViewById(R.id.btn_dialog_confirm);
		text.setText(value);
		// Confirm closes the dialog first and then passes the clicked view to the caller's
		// listener, if one was given.
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismissDialog(dialog);
				if(onClick != null) onClick.onClick(v);
			}
		});
		dialog.setContentView(layout);
	}
	
	/** 显示是否提交试卷 */
	public static void createCommitDialog(Activity context, int num,final android.view.View.OnClickListener onClick) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_purchase_tips, null, false);
		TextView tv_dialog_tips = (TextView) layout.findViewById(R.id.tv_dialog_tips);
		// num is shown as the number of unused attempts.
		tv_dialog_tips.setText("您还有"+num+"次机会未使用，是否确定交卷");
		Button buy = (Button) layout.findViewById(R.id.btn_dialog_buy);
		Button cancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
		cancel.setText("继续朗读");
		buy.setText("确认交卷");
		// Both buttons call the same listener with their own view, so the caller must check v's id
		// to tell confirm from continue. Confirm calls the listener before dismissing; cancel
		// calls it after.
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if(onClick != null) onClick.onClick(v);
				dismissDialog(dialog);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
				if(onClick != null) onClick.onClick(v);
			}
		});
		dialog.setContentView(layout);
	}
	public static void createFailedDialog(Activity activity, String error) {
		// -1 stands for "no code". A non-null message is shown exactly as given.
		createFailedDialog(activity, -1, error);
	}

	public static void createFailedDialog(Activity activity, int errCode) {
		createFailedDialog(activity, errCode, null);
	}

	public static void createFailedDialog(Activity activity, int errCode, String error) {
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
		dialog.setCancelable(false);
		dialog.show();
		View layout = LayoutInflater.from(activity).inflate(R.layout.fragment_dial_purchase_fail, null);
		Button btn_cancel = (Button) layout.findViewById(R.id.btn_dial_cancel);
		Button btn_ok = (Button) layout.findViewById(R.id.btn_dial_ok);
		TextView tv_cause = (TextView) layout.findViewById(R.id.tv_fail_cause);
		ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);
		// A non-null error text wins. Otherwise only errCode -1 sets the generic network-error
		// text. Any other code, for example 500, leaves the layout's own text showing.
		if (error != null) {
			tv_cause.setText(error);
		} else if (errCode == -1) {
			tv_cause.setText("网络出现异常，请重试!");
		}
		// All three controls only dismiss; this dialog offers no callback.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
	}

	/**
	 * Only the exact string "true" selects the checked drawable; null or anything else shows
	 * unchecked.
	 */
	private static void initTIpsDialog(TextView ee1) {
		String value = Utils.sharePreGet(SysApplication.getInstance(), "createTipsDialog"); 
		if (value != null && "true".equals(value)) {
			ee1.setBackgroundResource(R.drawable.act_hopestar_check_ok);
		}else{
			ee1.setBackgroundResource(R.drawable.act_hopestar_check_none);
		}
	}

	

}
