/*
 * Builds and shows the app's modal dialogs as static factory methods; each one inflates a layout,
 * wires its buttons and closes itself through dismissDialog. Nearly every builder creates an
 * AlertDialog with R.style.CustomDialog, calls show() and only then setContentView, so the custom
 * view replaces the layout AlertDialog installs when it is first shown. Results go back to the
 * caller as what-codes sent to the supplied Handler, or as startActivityForResult requests on a
 * Fragment. Some clicks also write shared preferences or hand the chosen mode to the
 * DianDuManagerRenJiao singleton. The Handler and Context must stay valid until a button is
 * pressed.
 */
package com.valrelio.sysclearning.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.adapter.ListeneverTimerAdapterRenJiao;
import com.valrelio.sysclearning.bean.LargeModularInfoRenJiao;
import com.valrelio.sysclearning.bean.ModularInforRenJiao;
import com.valrelio.sysclearning.bean.NotificationMessageRenJiao;
import com.valrelio.sysclearning.controler.DianDuManagerRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.pay.net.PayActionDoRenJiao;
import com.valrelio.sysclearning.module.speak.net.DialogLoadingRenJiao;
import com.valrelio.sysclearning.widght.Toast_UtilRenJiao;

import java.io.File;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DialogUtilRenJiao {
	// 创建头像上传dialog
	public static void createHeadPortraitDialog(final Fragment fragment, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity(), R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		// Back closes the dialog but a touch outside does not; this pairing is used by the
		// non-blocking dialogs in this class.
		dialog.setCancelable(true);
		dialog.show();
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_head_portrait_renjiao, null, false);
		Button photograph = (Button) view.findViewById(R.id.btn_head_portrait_photograph);// 拍照
		Button selectFromAlbum = (Button) view.findViewById(R.id.btn_head_portrait_select);// 相册
		Button cancel = (Button) view.findViewById(R.id.btn_head_portrait_cancel);
		photograph.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is closed before the camera starts, so it is not left behind when the
				// fragment resumes.
				DialogUtilRenJiao.dismissDialog(dialog);
				File outputImage = new File(ConfigureRenJiao.folder_Temp, "portrait.jpg");;
				try {
					// Deleting and recreating the file gives the camera an empty target at a fixed
					// path, so a photo from an earlier run is never read back as the new one.
					if (outputImage.exists()) {
						outputImage.delete();
					}
					outputImage.createNewFile();
					Uri imageUri = Uri.fromFile(outputImage);
					// 打开相机应用程序
					Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 打开的应用程序指定输出的文件
					intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					// 打开照相应用程序并能得到一个返回的结果
					fragment.startActivityForResult(intentPhoto, 3);						
				} catch (Exception e) {
					// If the file cannot be created, the exception is only printed and no camera
					// intent is sent, so the user sees the dialog close and nothing else.
					e.printStackTrace();
				}
			}
		});
		selectFromAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtilRenJiao.dismissDialog(dialog);
				// ACTION_PICK on the external images URI lets any gallery app return a content URI
				// for the picked image.
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				fragment.startActivityForResult(intent, 1);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtilRenJiao.dismissDialog(dialog);
			}
		});
		// Must stay after show(): AlertDialog sets up its own content on first show, which would
		// replace a view set earlier.
		dialog.setContentView(view);
	}
	// 点读模式选择
		public static void createDianDuModeDialog(final Context context, final Handler handler) {
			final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.show();
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_diandu_mode_renjiao, null, false);
			Button danju = (Button) view.findViewById(R.id.btn_mode_danju);
			Button danyuan = (Button) view.findViewById(R.id.btn_mode_danyuan);
			Button fudu = (Button) view.findViewById(R.id.btn_mode_fudu);
			Button zhengce = (Button) view.findViewById(R.id.btn_mode_zhengce);
			danju.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mode is stored before the message is sent, so a handler that reads the
					// mode back on 1048630 already sees the new value.
					DianDuManagerRenJiao.getInstance(context).setMode(1);
					handler.sendEmptyMessage(1048630);
					DialogUtilRenJiao.dismissDialog(dialog);
				}
			});
			danyuan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DianDuManagerRenJiao.getInstance(context).setMode(2);
					handler.sendEmptyMessage(1048630);
					DialogUtilRenJiao.dismissDialog(dialog);
				}
			});
			fudu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DianDuManagerRenJiao.getInstance(context).setMode(3);
					handler.sendEmptyMessage(1048630);
					DialogUtilRenJiao.dismissDialog(dialog);
				}
			});
			zhengce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DianDuManagerRenJiao.getInstance(context).setMode(4);
					handler.sendEmptyMessage(1048630);
					DialogUtilRenJiao.dismissDialog(dialog);
				}
			});
			dialog.setContentView(view);
		}
		/**
		 * Bottom-anchored dialog listing timer choices; ListeneverTimerAdapterRenJiao gets the
		 * handler and the previously selected row, so the choice is reported by the adapter, not
		 * by this method. The context must be an Activity, because it is cast to reach the window
		 * manager.
		 */
		public static void createListeneverTimerDialog(final Context context, final Handler handler, int selectLastposition){
			final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
			Window dialogWindow = dialog.getWindow();
			dialog.setCanceledOnTouchOutside(false);
			// Not cancelable by back or outside touch; only the confirm button closes it.
			dialog.setCancelable(false);
			dialog.show();
			dialogWindow.setGravity(Gravity.BOTTOM);
			// 获取屏幕尺寸
			DisplayMetrics dm = new DisplayMetrics();     
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// The shorter screen side is used so the dialog fits in both orientations; for a 1080
			// x 1920 screen, minWidth is 1080 and the height below is (int)(1080 * 1.0773) = 1163
			// pixels.
			int minWidth = width<height?width:height;
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = minWidth;
			layoutParams.height = (int) (minWidth * 1.0773f);
			// Window attributes are set after show(), once the window is attached, so the size is
			// not replaced by the theme defaults.
			dialog.getWindow().setAttributes(layoutParams);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_listenever_timer_renjiao, null, false);
			ListView listView = (ListView) view.findViewById(R.id.lv_selects);
			Button close = (Button) view.findViewById(R.id.btn_confirm);
			ListeneverTimerAdapterRenJiao listeneverTimerAdapter = new ListeneverTimerAdapterRenJiao(context, handler, selectLastposition);
			listView.setAdapter(listeneverTimerAdapter);

			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtilRenJiao.dismissDialog(dialog);	
				}
			});
			dialog.setContentView(view);

		}
		public static void createJoinClassTipPressShuoshuokanDialog(final Context context, final Handler handler) {
		}
	// 推送提示框
	public static void createPushNotoficationDialog(final Context context, final NotificationMessageRenJiao message, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_push_notification_renjiao, null, false);
		SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.sdv_notification_img);
		TextView title = (TextView) view.findViewById(R.id.tv_notification_title);
		TextView text = (TextView) view.findViewById(R.id.tv_notification_text);
		SimpleDraweeView confirm = (SimpleDraweeView) view.findViewById(R.id.btn_notification_confirm);
		final Button noMore = (Button) view.findViewById(R.id.cb_notification_no_more);
		TextView noMoreTips = (TextView) view.findViewById(R.id.tv_notification_no_more);
		TextView colse = (TextView) view.findViewById(R.id.tv_notification_exit);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 传图片路径
		if (message.getImage() != null && !message.getImage().equals("")) {
			Uri uri = Uri.parse(message.getImage());// 取得图片地址
			img.setImageURI(uri);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
		// 传标题
		if (message.getTitleState() != null) {
			// The title is shown only when titleState is exactly the string "1"; null or any other
			// value hides it.
			if (message.getTitleState().equals("1")) {
				title.setText(message.getMessageTitle());
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}
		} else {
			title.setVisibility(View.GONE);
		}
		// 传文案
		if (message.getTestDsc() != null && !message.getTestDsc().equals("")) {
			text.setText(message.getTestDsc());
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}
		// 传按钮图片路径
		if (message.getButtonImage() != null && !message.getButtonImage().equals("")) {
			Uri uri = Uri.parse(message.getButtonImage());// 取得图片地址
			confirm.setImageURI(uri);
		}
		// 有超链接时才显示按钮
		if (message.getJumpLink() != null && !message.getJumpLink().equals("")) {
			confirm.setVisibility(View.VISIBLE);
		} else {
			confirm.setVisibility(View.GONE);
		}
		// The selected state of the button acts as the checkbox value; it always starts unchecked,
		// whatever was stored before.
		noMore.setSelected(false);
		noMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					v.setSelected(true);
					// Checking stores this message's ID under notificationMessageID, and
					// unchecking overwrites it with an empty string, so only one suppressed ID is
					// kept at a time.
					UtilsRenJiao.sharePreSave(context, "notificationMessageID", message.getID());
				} else {
					v.setSelected(false);
					UtilsRenJiao.sharePreSave(context, "notificationMessageID", "");
				}
			}
		});
		noMoreTips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label forwards to the toggle's click handler, so tapping the text flips the
				// same state and preference.
				noMore.performClick();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048630);
				DialogUtilRenJiao.dismissDialog(dialog);
			}
		});
		colse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtilRenJiao.dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}

	/**
	 * Confirmation shown before acting on a module; confirm sends what 1048599 carrying the module
	 * object, cancel sends 1048624.
	 */
	public static void createSwitchNetworkDialog(final Context context, final LargeModularInfoRenJiao largeInfo, final ModularInforRenJiao info, String tips, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips_renjiao, null, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		textView.setText(tips);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1048599;
				// The large module takes priority: obj is largeInfo whenever it is non-null,
				// otherwise info, which may itself be null if both are null.
				if (largeInfo == null) {
					msg.obj = info;
				} else {
					msg.obj = largeInfo;
				}
				handler.sendMessage(msg);
				dismissDialog(dialog);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048624);
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}

	/**
	 * Purchase prompt; buying first writes "false" under ingroeUIPay, then starts the pay flow for
	 * the "DianDu" product through PayActionDoRenJiao, then closes.
	 */
	public static void createPurchaseDialog(final Activity context, final ModularInforRenJiao infor) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_purchase_tips_renjiao, null, false);
		Button confrim = (Button) view.findViewById(R.id.btn_dialog_buy);
		Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		confrim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferencesUtilsRenJiao.sharePreSave(context, "ingroeUIPay", "false");
				new PayActionDoRenJiao(context).doPayOptionResult("DianDu");
				dismissDialog(dialog);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}
	/**
	 * Confirmation for clearing the cache; confirm sends what 1048613 to the handler and, when a
	 * loading dialog was supplied, shows it.
	 */
	public static void createClearCacheDialog(final Context context, String tips, final Handler handler, final DialogLoadingRenJiao dialogLoading) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips_renjiao, null, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		textView.setText(tips);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Showing the loading dialog is posted to the view, so it runs after this click
				// handler has returned and the confirm dialog has been dismissed; a null
				// dialogLoading skips it.
				v.post(new Runnable() {
					
					@Override
					public void run() {
						if (dialogLoading != null) {
							dialogLoading.showDialog(context, "");
						}
					}
				});
				
				handler.sendEmptyMessage(1048613);
				dismissDialog(dialog);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}

	/**
	 * Confirmation for logging out; only confirm reports back, with what 1048614, while cancel
	 * just closes.
	 */
	public static void createLoginOutDialog(final Context context, String tips, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips_renjiao, null, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		textView.setText(tips);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048614);
				dismissDialog(dialog);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}
	// 网络连接失败显示Dialog
	public static void createFailedDialog(final Context context, String desc) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_failed, null, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		// The button text is set in code because dialog_load_failed is shared with the retry and
		// coupon dialogs, which relabel the same button.
		confirm.setText("点击关闭");
		textView.setText(desc);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}

	/**
	 * Same as above, using the string resource str_loading_failed_tips as the description.
	 */
	public static void createFailedDialog(final Context context) {
		createFailedDialog(context, context.getResources().getString(R.string.str_loading_failed_tips));
	}

	/**
	 * Load-failure dialog whose only button retries: it sends what 1048615 so the caller can
	 * reload, then closes.
	 */
	public static void createLoadingFailedDialog(final Context context, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_failed, null, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		confirm.setText("重新加载");
		textView.setText(context.getResources().getString(R.string.str_loading_failed_tips));
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048615);
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}
	/**
	 * Informational dialog that any of three actions closes: tapping the image, tapping outside,
	 * or back.
	 */
	public static void createExpectDialog(final Context context){
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_expect_tips_renjiao, null, false);
		ImageView iv_Img = (ImageView) view.findViewById(R.id.iv_expect_img);
		iv_Img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}

	/**
	 * Uses the stock AlertDialog layout and buttons rather than a custom view; positive sends what
	 * 1048599 with info as obj to handlerTemp.
	 */
	public static void createSimpleDialog(final Context context, final ModularInforRenJiao info, String text, final Handler handlerTemp) {
		// No CustomDialog theme here, so this dialog takes the default platform look.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMessage(text);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				Message msg = new Message();
				msg.what = 1048599;
				msg.obj = info;
				handlerTemp.sendMessage(msg);
				dismissDialog(dialog);
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dismissDialog(dialog);
			}
		});
		// Shown only after message and buttons are configured, because the standard AlertDialog
		// layout reads them when it is first shown.
		dialog.show();
	}

	/**
	 * Two-button prompt with caller-supplied texts. The left (confirm) button only closes, while
	 * the right (cancel) button sends what 1048630 and then closes.
	 */
	public static void createCommonDialog(Context context, String tipsText, String leftBtnText, String rightBtnText, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips_renjiao, null, false);
		TextView tips = (TextView) view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		tips.setText(tipsText);
		confirm.setText(leftBtnText);
		cancel.setText(rightBtnText);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048630);
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}

	/**
	 * Asks for confirmation to join a class and collects a real name when none is saved under
	 * TrueName. Success sends what 1048630, with the entered name as obj when one was typed.
	 */
	public static void createJoinClassDialog(final Context context, String classNameStr, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_join_class_renjiao, null, false);
		TextView className = (TextView) view.findViewById(R.id.tv_djc_title);
		final EditText trueName = (EditText) view.findViewById(R.id.et_djc_truename);	
		TextView tips = (TextView) view.findViewById(R.id.tv_djc_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_djc_confirm);
		Button cancel = (Button) view.findViewById(R.id.btn_djc_cancel);
		// The filter caps input at 20 characters, and the click handler enforces the minimum of 2,
		// which together give the 2 to 20 range named in the toast.
		InputFilter lengthfilter = new InputFilter.LengthFilter(20); 
		trueName.setFilters(new InputFilter[]{lengthfilter});
		className.setText(classNameStr);
		final String trueNameStr = SharedPreferencesUtilsRenJiao.sharePreGet(context, "TrueName");
		// With no saved name, the field and its tip are shown and focused; with a saved name, the
		// field is hidden and the tip keeps its space as INVISIBLE.
		if (trueNameStr == null || "".equals(trueNameStr)) {
			trueName.setVisibility(View.VISIBLE);
			tips.setVisibility(View.VISIBLE);
			trueName.requestFocus();
		}else {
			trueName.setVisibility(View.GONE);
			tips.setVisibility(View.INVISIBLE);
		}
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String text = trueName.getText().toString().trim();
				// An empty field is accepted only when a saved name exists, and then an empty
				// message is sent with no obj. For example, a saved name with the field hidden
				// sends 1048630 at once, while no saved name gives a toast.
				if (text == null || "".equals(text)) {
					if (trueNameStr != null && !"".equals(trueNameStr)) {
						handler.sendEmptyMessage(1048630);
						dismissDialog(dialog);
					} else {
						Toast_UtilRenJiao.ToastString(context, "真实姓名不能为空");
					}
				}else {
					//检查长度及字符串内是否包含特殊字符
					if (text.length() < 2) {
						Toast_UtilRenJiao.ToastString(context, "请输入2到20个字符");
					} else if (!UtilsRenJiao.isReg(text)) {
						Toast_UtilRenJiao.ToastString(context, "真实姓名不能包含非法字符，请重新设置");
					}else {
						Message message = new Message();
						message.what = 1048630;
						message.obj = text;
						handler.sendMessage(message);
						dismissDialog(dialog);
					}
				}
			}
		});
		// AlertDialog can set these flags and block the soft keyboard; clearing them and asking
		// for a visible input state lets the name field open the keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); 
		dialog.setContentView(view);
	}

	/**
	 * Plain notice closed only by its OK text.
	 */
	public static void createNoticDialog(final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_notic_renjiao, null, false);
		TextView title = (TextView) view.findViewById(R.id.tv_ok);
		title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});

		dialog.setContentView(view);
	}
	/**
	 * Update prompt. type 0 marks an app update with fixed texts, and any other type keeps the
	 * layout text unless the update is forced. Forcing hides the now and later button group and
	 * shows only the forced button.
	 */
	public static void showUpdateDialog(final Activity activity, final Handler updateHandler, boolean forceUpdate, int type) {
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_renjiao, null, false);
		TextView tv_detail = (TextView) view.findViewById(R.id.tv_update_detail);
		PercentRelativeLayout parent_btn = (PercentRelativeLayout) view.findViewById(R.id.parent_btn);
		Button btn_update_now = (Button) view.findViewById(R.id.btn_update_now);
		Button btn_update_later = (Button) view.findViewById(R.id.btn_update_later);
		Button btn_update_forced = (Button) view.findViewById(R.id.btn_update_force);
		UpdateListener listener = new UpdateListener(updateHandler, dialog);
		btn_update_now.setOnClickListener(listener);
		btn_update_later.setOnClickListener(listener);
		btn_update_forced.setOnClickListener(listener);
		// Non-forced, type 0 shows the suggested-update text; this is overwritten below if
		// forceUpdate is also true.
		if (type == 0) {
			tv_detail.setText("发现新版本，建议立即更新");
		}
		if (forceUpdate) {
			if (type == 0) {
				tv_detail.setText("发现重大更新，建议立即更新");
			}else {
				// For a forced update of any type other than 0, the text comes from
				// str_tips_update_res_detail_force.
				tv_detail.setText(activity.getResources().getString(R.string.str_tips_update_res_detail_force));
			}
			parent_btn.setVisibility(View.GONE);
			btn_update_forced.setVisibility(View.VISIBLE);
		}
		dialog.setContentView(view);
	}

	public static void showAppUpdateDialog(Activity activity, Handler updateHandler, JSONObject jsonObject) {

	}

	/**
	 * One listener shared by the three update buttons, dispatching on the view id: now or forced
	 * sends 100, later sends -100, and every branch closes the dialog.
	 */
	private static class UpdateListener implements OnClickListener {
		private Handler myHandler;
		private AlertDialog dialog;

		public UpdateListener(Handler myHandler, AlertDialog dialog) {
			this.myHandler = myHandler;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Forced and immediate updates send the same code, so the handler cannot tell them
			// apart; clicks on other ids do nothing.
			if (id == R.id.btn_update_now || id == R.id.btn_update_force) {
				this.myHandler.sendEmptyMessage(100);
				dismissDialog(this.dialog);
			} else if (id == R.id.btn_update_later) {
				this.myHandler.sendEmptyMessage(-100);
				dismissDialog(this.dialog);
			}
		}
	}
	
	 /**
	  * What-code posted by createTargetSpeakDialog; it is public so handlers can match it.
	  */
	 public static final int finishDialog = 9083;
	
	/**
	 * Shows nothing and posts finishDialog to the handler at once; the fragment and point
	 * arguments are not read.
	 */
	public static void createTargetSpeakDialog(final Fragment fragment, final Handler handler, int totalPoint, int currentPoint) {
		Message.obtain(handler, finishDialog).sendToTarget();
	}

	public static void createCopyDialog(final Fragment fragment) {
		final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity(), R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.activity_main_copyrightdialogfagment_renjiao, null, false);
		TextView tv = (TextView) view.findViewById(R.id.title);
		String classname =UtilsRenJiao.sharePreGet(fragment.getActivity(),"CurrentCourseName");
		// The title is set only when AppID equals one of the four identifiers here; any other
		// value keeps the layout's own title text.
		if (ConfigureRenJiao.AppID.equals("YOUR_PEP_APP_ID")) {
			tv.setText("义务教育教科书 英语(PEP)\n" + "(三年级起点)"+ classname);
		}else if (ConfigureRenJiao.AppID.equals("YOUR_NEW_TARGET_APP_ID")) {
			tv.setText("义务教育教科书 英语(新目标)\n" + classname);
		}else if (ConfigureRenJiao.AppID.equals("YOUR_JINGTONG_APP_ID")) {
			tv.setText("义务教育教科书 英语(精通)" + "\n" + classname);
		}else if (ConfigureRenJiao.AppID.equals("YOUR_GRADE_ONE_APP_ID")) {
			tv.setText("义务教育教科书 英语(一年级起点)" + "\n" + classname);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.close);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes with dismiss directly rather than through dismissDialog.
				dialog.dismiss();;
			}
		});
		dialog.setContentView(view);
	}

	/**
	 * Single close path for the dialogs here. It skips a null or hidden dialog, and any exception
	 * from closing is printed rather than thrown.
	 */
	private static void dismissDialog(AlertDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				// cancel() runs any cancel listener before the dialog is dismissed; the following
				// dismiss() has no further effect once the dialog is gone.
				dialog.cancel();
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Coupon-already-claimed notice that reuses the load-failed layout with fixed texts.
	 */
	public static void createYHUsedDialog(final Activity context, final OnClickListener onClick) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_failed, null, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		confirm.setText("确定");
		textView.setText("领取失败，优惠券已领取");
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before the caller's listener runs, which receives the
				// confirm button as its view; a null listener just closes.
				dismissDialog(dialog);
				if (onClick != null) {
					onClick.onClick(v);
				}
			}
		});
		dialog.setContentView(view);
	}
}
