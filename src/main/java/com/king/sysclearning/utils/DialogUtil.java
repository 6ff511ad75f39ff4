/*
 * Builds and shows the app's custom pop-up dialogs: picture choosers, a reading-mode picker, a
 * timer list, confirmations, failure notices, update prompts and a self-closing progress notice.
 * Every builder except createSimpleDialog creates an AlertDialog with R.style.CustomDialog, sets
 * its cancel flags, calls show() and only then calls setContentView, because AlertDialog installs
 * its own layout when first shown and would replace a view set earlier. Results leave through a
 * caller's Handler as integer what codes, through caller click listeners, or through
 * startActivityForResult and TakePhoto calls. Buttons close dialogs through dismissDialog, and
 * nothing is kept between calls.
 */
package com.king.sysclearning.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CropOptions;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.adapter.ListeneverTimerAdapter;
import com.king.sysclearning.bean.AppUpdateInfo;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.NotificationMessage;
import com.king.sysclearning.controler.DianDuManager;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.module.speak.net.DialogLoading;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.HelperUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * The two-argument AlertDialog.Builder(Context, int) constructor used throughout needs API level
 * 11, which this annotation declares to lint.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DialogUtil {
	/**
	 * What code that createTargetSpeakDialog sends to its handler after the dialog has closed
	 * itself, so the caller can tell that event apart from its other messages.
	 */
	public static final int finishDialog=9083;
	/***
	 * 选择头像的Dialog
	 * @param fragment
	 * @param handler
	 */
	public static void createHeadPortraitDialog(Fragment fragment,Handler handler){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity(),R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(true);			  	
		// 显示对话框
		dialog.show();		 		
		// 新建对话框视图
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_head_portrait,null,false);		
		// 初始化视图，绑定点击事件
		Button photograph  = (Button)view.findViewById(R.id.btn_head_portrait_photograph);
		Button select = (Button)view.findViewById(R.id.btn_head_portrait_select);
		Button cancel = (Button)view.findViewById(R.id.btn_head_portrait_cancel);
		// 绑定点击事件
		photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the chooser before the camera starts. The camera result returns to the
				// fragment's onActivityResult with request code 3, and the gallery pick below uses
				// request code 1, so the caller must branch on those two numbers.
				dismissDialog(dialog);
				// The photo always goes to the same file name in Configure.folder_Temp, and
				// deleting and recreating it gives the camera an empty file each time. If that
				// folder does not exist, createNewFile throws an IOException, which the catch
				// below only prints, so no camera is launched.
				File outputImage = new File(Configure.folder_Temp, "portrait.jpg");
         		Uri imageUri;  
				try {
					if(outputImage.exists())
					{	
						outputImage.delete();			
					}
					outputImage.createNewFile();
		            imageUri = Uri.fromFile(outputImage);		
		            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full-size image into that file
					// instead of returning only a small bitmap in the result Intent.
					intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					fragment.startActivityForResult(intentPhoto, 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});				
		select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
				// ACTION_PICK on the external images content URI lets the user choose an existing
				// picture, and the chosen item's URI comes back as the result Intent's data.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);      
				fragment.startActivityForResult(intent, 1);	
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
	 * 第三方照片
	 * @param context
	 * @param takePhoto
	 */
	public static void createTakePhotoDialog(final Context context,final TakePhoto takePhoto){
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();			
		// Unlike most dialogs here, this sheet can be closed by Back or by touching outside.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);	
		dialog.show();		
		// The window attributes are changed after show(). Gravity BOTTOM plus MATCH_PARENT width
		// and height make the window fill the screen, and zeroing the decor view's padding removes
		// the theme's inset so the layout reaches the edges.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;		
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;	
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.getWindow().setAttributes(lp);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_takephoto_head, null,false);	
		// Because the window covers the whole screen, there is no outside area left to touch, so a
		// tap on the root layout dismisses instead. Taps on the three text options go to their own
		// listeners and do not reach the root.
		View dialog_layout = view.findViewById(R.id.dialog_layout);
		TextView select_imgage = (TextView)view.findViewById(R.id.select_imgage);
		TextView take_photo = (TextView)view.findViewById(R.id.take_photo);
		TextView cancel = (TextView)view.findViewById(R.id.cancel);		
		take_photo.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
				// Each capture gets a new file under a temp folder on external storage, named
				// after the current time in milliseconds plus .jpg. mkdirs creates that folder on
				// first use.
				File file = new File(Environment.getExternalStorageDirectory(),"/temp/" + System.currentTimeMillis()+".jpg");
				if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
				Uri imageUri = Uri.fromFile(file);
			
				CropOptions.Builder builder=new CropOptions.Builder();
				// An 800 by 800 aspect pair asks TakePhoto for a square 1:1 crop, and the cropped
				// image is written to imageUri.
				builder.setAspectX(800).setAspectY(800);
				builder.setWithOwnCrop(true);
				takePhoto.onPickFromCaptureWithCrop(imageUri, builder.create());
			}
		});
		select_imgage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
				// Uses the same file naming and square crop as the capture path; only the
				// TakePhoto entry point differs, picking from the gallery before cropping.
				File file=new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis()+".jpg");
				if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
					Uri imageUri = Uri.fromFile(file);
				/*******************自己写裁剪*****************************/
					CropOptions.Builder builder=new CropOptions.Builder();
					builder.setAspectX(800).setAspectY(800);
					builder.setWithOwnCrop(true);
					takePhoto.onPickFromGalleryWithCrop(imageUri, builder.create());
			}
		});		
		cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		dialog_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);
	}
	/**
	 * 点读模式选择
	 * @param context
	 */
	public static void createDianDuModeDialog(final Context context,final Handler handler){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(true);			  	
		// 显示对话框
		dialog.show();		 		
		// 新建对话框视图
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_diandu_mode,null,false);		
		// 初始化视图，绑定点击事件
		Button danju  = (Button)view.findViewById(R.id.btn_mode_danju);
		// The four buttons store reading modes 1 to 4 (danju, danyuan, fudu, zhengce, in that
		// order) in the DianDuManager singleton and then send 1048630. The mode is set before the
		// message is queued, so the handler already sees the new value when it handles the
		// message.
		Button danyuan = (Button)view.findViewById(R.id.btn_mode_danyuan);
		Button fudu = (Button)view.findViewById(R.id.btn_mode_fudu);
		Button zhengce = (Button)view.findViewById(R.id.btn_mode_zhengce);
		// 绑定点击事件
		danju.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点读模式
				DianDuManager.getInstance(context).setMode(1);
				// 通知界面更新
				handler.sendEmptyMessage(1048630);
				// 关闭对话框
				dismissDialog(dialog);
			}
		});		
		danyuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点读模式
				DianDuManager.getInstance(context).setMode(2);
				// 通知界面更新
				handler.sendEmptyMessage(1048630);
				// 关闭对话框
				dismissDialog(dialog);
			}
		});			
		fudu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点读模式
				DianDuManager.getInstance(context).setMode(3);
				// 通知界面更新
				handler.sendEmptyMessage(1048630);
				// 关闭对话框
				dismissDialog(dialog);
			}
		});				
		zhengce.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 点读模式
				DianDuManager.getInstance(context).setMode(4);
				// 通知界面更新
				handler.sendEmptyMessage(1048630);
				// 关闭对话框
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);		
	}	
	/**
	 * 听写选择时间
	 * @param context
	 */
	public static void createListeneverTimerDialog(final Context context,final Handler handler,final int select){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// getWindow() works before show() because the dialog's window exists as soon as the dialog
		// is created; the same window is resized after show() below.
		Window window = dialog.getWindow();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		
		//显示在界面底部
		window.setGravity(Gravity.BOTTOM);		
		// 获得屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// context must be an Activity, since the cast above needs its WindowManager. The width
		// becomes the smaller screen side, and the height is that times 1.0773, truncated. On a
		// 1080x1920 screen, in either orientation, w is 1080 and the height is (int)1163.484 =
		// 1163 pixels.
		int w=dm.widthPixels;
		int h=dm.heightPixels;
		if(w>=h){	// 取屏幕宽高中较小的值
			w=h;
		}		
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width= w;
		p.height=(int) (w*1.0773f);
		dialog.getWindow().setAttributes(p);
		// 新建对话框视图
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listenever_timer,null,false);		
		// 初始化视图，绑定点击事件
		ListView selects  = (ListView)view.findViewById(R.id.lv_selects);
		// Back and outside touches are both disabled, so this button is the only way to close the
		// dialog. The time choice is handled by ListeneverTimerAdapter, which receives the handler
		// and the select value, not by this dialog.
		Button close = (Button)view.findViewById(R.id.btn_confirm);
		ListeneverTimerAdapter timerAdapter=new ListeneverTimerAdapter(context,handler,select);
		selects.setAdapter(timerAdapter);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				// 关闭对话框
				dismissDialog(dialog);
			}
		});
		dialog.setContentView(view);		
	}	
	/**
	 * 加入班级 提示跟点击说说卡
	 * @param context
	 * @param handler
	 */
	public static void createJoinClassTipPressShuoshuokanDialog(final Context context,final Handler handler){

		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		// The gif view gets one transition drawable followed by the same normal drawable twice.
		// Confirm sends 1048630 and closes, while the iKnow text only closes.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bundle_class_tips,null,false);	
		// 初始化视图
		MuiltDrawableGifView img=(MuiltDrawableGifView)view.findViewById(R.id.egiv_bundle_class_img);
		Button confirm = (Button)view.findViewById(R.id.btn_bundle_class_confirm);
		TextView iKnow = (TextView)view.findViewById(R.id.tv_bundle_class_i_know);
		img.setGifs(R.drawable.gif_dialog_join_class_transition, R.drawable.gif_dialog_join_class_normal, R.drawable.gif_dialog_join_class_normal);
		confirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048630);
				dismissDialog(dialog);	
			}
		});
		iKnow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
			}
		});
		dialog.setContentView(view);		
	
	}
	/**
	 * 推送通知的Dialog
	 * @param context
	 * @param message
	 */
	public static void createPushNotoficationDialog(final Context context,final NotificationMessage message,final Handler handler){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		// The notification decides which parts show. The image shows only for a non-empty image
		// URL, the title only when getTitleState() equals "1", the text only when non-empty, and
		// the confirm image only when the jump link is non-empty.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_push_notification,null,false);		
		// 初始化视图
		SimpleDraweeView img  = (SimpleDraweeView)view.findViewById(R.id.sdv_notification_img);
		TextView title = (TextView)view.findViewById(R.id.tv_notification_title);
		TextView text = (TextView)view.findViewById(R.id.tv_notification_text);
		SimpleDraweeView confirm = (SimpleDraweeView)view.findViewById(R.id.btn_notification_confirm);
		Button no_more = (Button)view.findViewById(R.id.cb_notification_no_more);
		TextView no_more_tips = (TextView)view.findViewById(R.id.tv_notification_no_more);
		TextView colse= (TextView)view.findViewById(R.id.tv_notification_exit);
		// ScrollingMovementMethod lets a long description scroll inside the text view instead of
		// being cut off.
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 绑定视图
		if(message.getImage()!=null&&(!message.getImage().equals(""))){
			Uri uri=Uri.parse(message.getImage());
			img.setImageURI(uri);
			img.setVisibility(View.VISIBLE);
		}else{
			img.setVisibility(View.GONE);
		}		
		if(message.getTitleState()!=null){
			if(message.getTitleState().equals("1")){
				title.setText(message.getMessageTitle());	
				title.setVisibility(View.VISIBLE);				
			}else{				
				title.setVisibility(View.GONE);				
			}	
		}else{
			title.setVisibility(View.GONE);		
		}
		if(message.getTestDsc()!=null&&!message.getTestDsc().equals("")){
			text.setText(message.getTestDsc());
			text.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.GONE);
		}		
		// A non-empty button image replaces the confirm view's picture, but visibility is decided
		// separately by the jump link below, so a button image without a link stays hidden.
		if(message.getButtonImage()!=null&&!message.getButtonImage().equals("")){
			Uri uri=Uri.parse(message.getButtonImage());
			confirm.setImageURI(uri);
		}
		if(message.getJumpLink()!=null&&!message.getJumpLink().equals("")){
			confirm.setVisibility(View.VISIBLE);
		}else{
			confirm.setVisibility(View.GONE);
		}
		// The no_more toggle starts unselected. Selecting it saves this message's ID under
		// "notificationMessageID" through Utils.sharePreSave, and deselecting overwrites that key
		// with an empty string, so only the latest toggle state is stored.
		no_more.setSelected(false);
		no_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!v.isSelected()){
					v.setSelected(true);
					Utils.sharePreSave(context, "notificationMessageID", message.getID());
				}else{
					v.setSelected(false);
					Utils.sharePreSave(context, "notificationMessageID", "");
				}
			}
		});				
		no_more_tips.setOnClickListener(new OnClickListener() {//设置点击事件
			@Override
			public void onClick(View v) {
				// performClick routes taps on the tip label through no_more's listener, so both
				// views flip the same selected state and write the same preference.
				no_more.performClick();
			}
		});		
		// Confirm sends 1048630 with no object attached, while the colse text only dismisses.
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048630);
				dismissDialog(dialog);	
			}
		});		
		colse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
			}
		});
		// 添加视图并显示
		dialog.setContentView(view);		
	}	
	/**
	 * 操作类确认弹窗
	 * @param context
	 * @param message
	 */
	public static void createSwitchNetworkDialog(final Context context,final LargeModularInfo largeInfo,final ModularInfor infor,final String message,final Handler handler){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		// Shares the dialog_operate_tips layout with the clear-cache, logout and common dialogs:
		// one message text plus confirm and cancel buttons.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips,null,false);		
		// 初始化视图
		TextView text  = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button)view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
		// 初始化视图
		text.setText(message);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm sends 1048599 carrying largeInfo when it is non-null, otherwise infor.
				// For example, largeInfo null with infor set gives msg.obj = infor, and both null
				// give a null obj.
				Message msg= new Message();
				msg.what= 1048599;
				if(largeInfo==null){
					msg.obj= infor;
				}else{
					msg.obj=largeInfo;
				}
				handler.sendMessage(msg);
				dismissDialog(dialog);	
			}
		});		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel also notifies the caller, with 1048624, whereas in most dialogs here
				// cancel only closes.
				handler.sendEmptyMessage(1048624);
				dismissDialog(dialog);	
			}
		});
		// 添加视图并显示
		dialog.setContentView(view);		
	}
	/**
	 * 购买学生角色确认
	 * @param context
	 * @param sureButton
	 */
	public static void createStudentSureRoleDialog(final Activity context,final View.OnClickListener sureButton) {
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		//设置可以外部取消		
		dialog.setCanceledOnTouchOutside(false);
		//设置是否可以取消		
		dialog.setCancelable(false);
		//显示对话框		
		dialog.show();
		//新建对话框视图		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_student_role, null,false);
		//初始化视图		
		Button buy = (Button)view.findViewById(R.id.btn_dialog_buy);
		// The buy button runs the caller's listener directly and does not close the dialog; only
		// cancel dismisses it.
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);		
		//绑定点击事件
		buy.setOnClickListener(sureButton);		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});		
		//添加视图并显示		
		dialog.setContentView(view);
	}
	/**
	 * 确认角色
	 * @param context
	 * @param sureButton
	 */
	public static void createSureRoleDialog(final Activity context,final View.OnClickListener sureButton) {
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		//设置可以外部取消		
		dialog.setCanceledOnTouchOutside(false);
		//设置是否可以取消		
		dialog.setCancelable(false);
		//显示对话框		
		dialog.show();
		//新建对话框视图		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_role, null,false);	
		//初始化视图		
		Button buy = (Button)view.findViewById(R.id.btn_dialog_buy);
		// Same wiring as createStudentSureRoleDialog with a different layout: buy runs sureButton
		// without dismissing, and cancel dismisses.
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);		
		//绑定点击事件
		buy.setOnClickListener(sureButton);	
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});		
		//添加视图并显示		
		dialog.setContentView(view);
	}
	/**
	 * 两个按钮的提示弹窗
	 * @param context
	 * @param tipText
	 * @param sureButton
	 * @return
	 */
	public static AlertDialog createTwoButtonTipsDialog(final Activity context,String tipText,final View.OnClickListener sureButton) {
		// Passes null for sureText, so the confirm button keeps its label from the layout.
		return createTwoButtonTipsDialog(context, tipText, sureButton,null);
	}
	/**
	 * 两个按钮的提示弹窗
	 * @param context
	 * @param tipText
	 * @param sureButton
	 * @param sureText
	 * @return
	 */
	public static AlertDialog createTwoButtonTipsDialog(final Activity context,String tipText,final View.OnClickListener sureButton,String sureText) {
		// Passes null for the cancel listener and cancel text, so cancel only closes the dialog
		// and keeps its layout label.
		return createTwoButtonTipsDialog(context,tipText,null,null,sureButton,sureText);
	}
	/**
	 * 两个按钮的提示弹窗
	 * @param context
	 * @param tipText
	 * @param cancelButton
	 * @param cancelText
	 * @param sureButton
	 * @param sureText
	 * @return
	 */
	public static AlertDialog createTwoButtonTipsDialog(final Activity context,String tipText,final View.OnClickListener cancelButton,String cancelText,final View.OnClickListener sureButton, String sureText) {
		//获取Dialog		
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
		//设置可以外部取消		
		dialog.setCanceledOnTouchOutside(false);
		//设置是否可以取消		
		dialog.setCancelable(false);
		//显示对话框		
		dialog.show();
		//新建对话框视图		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_twobutton_tips, null,false);	
		//初始化视图		
		TextView tv_dialog_tips = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button buy = (Button)view.findViewById(R.id.btn_dialog_buy);
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
		// Each text replaces the layout default only when Utils.isNull does not report it, so
		// passing null keeps the label from the XML; HelperUtil.initSetText does the setting.
		if (!Utils.isNull(tipText)) {
			HelperUtil.initSetText(tv_dialog_tips, tipText);
		}
		if (!Utils.isNull(sureText)) {
			HelperUtil.initSetText(buy, sureText);
		}
		if (!Utils.isNull(cancelText)) {
			HelperUtil.initSetText(cancel, cancelText);
		}
		//绑定点击事件
		buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only forwards the click and leaves the dialog open, so a caller closes it
				// through the returned AlertDialog, for example with dismissDialog.
				sureButton.onClick(v);
			}
		});		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses first and then calls cancelButton, so the callback runs with
				// the dialog already closing; a null cancelButton just closes.
				dismissDialog(dialog);
				if (cancelButton!=null) {
					cancelButton.onClick(v);
				}
			}
		});	
		//添加视图并显示		
		dialog.setContentView(view);
		// Returned so the caller can close the dialog after handling the confirm click.
		return dialog;
	}
	/**
	 * 购买提示
	 * @param context
	 */
	public static void createPurchaseDialog(final Activity context){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();		
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();
		// 新建对话框视图
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_purchase_tips,null,false);		
		// 初始化视图，绑定点击事件
		Button buy  = (Button)view.findViewById(R.id.btn_dialog_buy);
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
		// 绑定点击事件
		buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "ingroeUIPay" preference is stored as "false" before PayActionDo starts the
				// "DianDu" payment flow, and the dialog closes only after that call returns.
				SharedPreferencesUtils.sharePreSave(context, "ingroeUIPay", "false");
				new PayActionDo(context).doPayOptionResult("DianDu");
				dismissDialog(dialog);
			}
		});		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		// 添加视图并显示
		dialog.setContentView(view);		
	}	

	/**
	 * 清空缓存的提示窗口
	 * @param context
	 * @param message
	 * @param handler
	 */
	public static void createClearCacheDialog(final Context context,final String message,final Handler handler,final DialogLoading dialogLoading){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips,null,false);		
		// 初始化视图
		TextView text  = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button)view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
		// 初始化视图
		text.setText(message);
		confirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The loading indicator is posted to the view's queue, so it runs after this click
				// handler returns, by which point 1048613 has been queued and the confirmation
				// dismissed. A null dialogLoading just skips the indicator.
				v.post(new Runnable() {
					@Override
					public void run() {
					if (dialogLoading!=null) {
						dialogLoading.showDialog(context, "");
					}}});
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
		// 添加视图并显示
		dialog.setContentView(view);		
	}
	/**
	 * 注销登录的提示窗口
	 * @param context
	 * @param message
	 * @param handler
	 */
	public static void createLoginOutDialog(final Context context,final String message,final Handler handler){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips,null,false);		
		// 初始化视图
		TextView text  = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button)view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
		// 初始化视图
		text.setText(message);
		confirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Confirm sends 1048614 and closes, while cancel only closes.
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
		// 添加视图并显示
		dialog.setContentView(view);		
	}
		
	/**
	 * 加载失败的对话框
	 * @param context
	 * @param desc
	 */
	public static void createFailedDialog(final Context context,String desc){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_failed,null,false);		
		// 初始化视图
		TextView text  = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button)view.findViewById(R.id.btn_dialog_confirm);
		// A single-button notice: the confirm label is set in code to "点击关闭", the caller's desc
		// becomes the message, and closing sends nothing to any caller.
		confirm.setText("点击关闭");
		// 初始化视图
		text.setText(desc);
		confirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
			}
		});
				
		// 添加视图并显示
		dialog.setContentView(view);		
	} 
	/**
	 * 加载失败的对话框
	 * @param context
	 */
	public static void createFailedDialog(final Context context){
		// Uses the str_loading_failed_tips resource as the message for the one-button version.
		createFailedDialog(context, context.getResources().getString(R.string.str_loading_failed_tips));
	}
	/**
	 * 加载失败的弹窗
	 * @param context
	 * @param handler
	 */
	public static void createLoadingFailedDialog(final Context context,final Handler handler){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_failed,null,false);		
		// 初始化视图
		TextView text  = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button)view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
		// Labels set in code override the layout. Confirm, labelled "重新加载", sends 1048615 and
		// closes, while cancel, labelled "关闭", only closes.
		confirm.setText("重新加载");
		cancel.setText("关闭");
		// 初始化视图
		text.setText(context.getResources().getString(R.string.str_loading_failed_tips));
		confirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1048615);
				dismissDialog(dialog);	
			}
		});		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
			}
		});		
		// 添加视图并显示
		dialog.setContentView(view);		
	}	
	/**
	 * 敬请期待的提示窗口，点击图片关闭
	 * @param context
	 */
	public static void createExpectDialog(final Context context){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();			
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(true);
		// 设置是否可以取消
		dialog.setCancelable(true);			  	
		// 显示对话框
		dialog.show();		 
		// Back, outside touches and a tap on the image each close this notice.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_expect_tips,null,false);		
		// 初始化视图
		ImageView img = (ImageView)view.findViewById(R.id.iv_expect_img);
		img.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
			}
		});
		// 添加视图并显示
		dialog.setContentView(view);		
	}
	/**
	 * 创建Dialog
	 * @param context
	 * @param infor
	 * @param txt
	 * @param mHandler
	 */
	@SuppressWarnings("deprecation")
	public static void createSimpleDialog(final Context context,final ModularInfor infor,final String txt,
			final Handler mHandler) {
		//获取Dialog
		final AlertDialog dialog= new AlertDialog.Builder(context).create();
		//设置属性
		dialog.setCanceledOnTouchOutside(false);
		// Uses the default dialog theme with AlertDialog's built-in message and buttons, so
		// setMessage and setButton come before show() and no content view is set.
		dialog.setCancelable(false);
		dialog.setMessage(txt);			
		//确定
		dialog.setButton(DialogInterface.BUTTON_POSITIVE ,"确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				// Positive sends 1048599 with infor as obj, the same code
				// createSwitchNetworkDialog sends on confirm. AlertDialog also closes itself after
				// a built-in button is clicked, and dismissDialog's isShowing check skips the
				// close when the dialog is already gone.
				Message msg = new Message();
				msg.what = 1048599;
				msg.obj = infor;
				mHandler.sendMessage(msg);
				dismissDialog(dialog);
			}
		});		
		//取消
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {					
			public void onClick(DialogInterface dialogInterface, int which) {
				dismissDialog(dialog);
			}
		});	
		dialog.show();	
	}	
	/**
	 * 通用的弹窗
	 * @param context
	 * @param tipsText
	 * @param leftBtnText
	 * @param rightBtnText
	 * @param handler
	 */
	public static void createCommonDialog(final Context context,final String tipsText,final String leftBtnText,final String rightBtnText,final Handler handler){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		// Reuses dialog_operate_tips with caller labels. Here the left confirm button only closes,
		// while the right cancel button sends 1048630 and closes.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_tips,null,false);		
		// 初始化视图
		TextView text  = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button)view.findViewById(R.id.btn_dialog_confirm);
		Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
		// 初始化视图
		text.setText(tipsText);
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
		// 添加视图并显示
		dialog.setContentView(view);		
	}
	/**
	 * 加入班级
	 * @param context
	 * @param classNameStr
	 * @param handler
	 */
	public static void createJoinClassDialog(final Context context,String classNameStr,final Handler handler){
		
	       // 获取Dialog
			final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
			// 设置可以外部取消
			dialog.setCanceledOnTouchOutside(false);
			// 设置是否可以取消
			dialog.setCancelable(false);			  	
			// 显示对话框
			dialog.show();		 
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_join_class,null,false);		
			// 初始化视图
			TextView className  = (TextView)view.findViewById(R.id.tv_djc_title);
			// Declared final so the confirm listener can read what was typed.
			final EditText trueName = (EditText)view.findViewById(R.id.et_djc_truename);
			TextView tips  = (TextView)view.findViewById(R.id.tv_djc_tips);
			Button confirm  = (Button)view.findViewById(R.id.btn_djc_confirm);
			Button cancel = (Button)view.findViewById(R.id.btn_djc_cancel);
			// LengthFilter(20) caps typed input at 20 characters; together with the 2-character
			// check below, this gives the 2 to 20 range named in the toast.
			InputFilter lengthfilter = new InputFilter.LengthFilter(20);  
			trueName.setFilters(new InputFilter[]{lengthfilter});
			// 初始化视图
			className.setText(classNameStr);
			// When a TrueName is already saved, the name field is hidden and the tip made
			// INVISIBLE, keeping its space. Otherwise both are shown and the field takes focus.
			final String trueNameStr=SharedPreferencesUtils.sharePreGet(context,"TrueName");
			if(trueNameStr!=null&&!"".equals(trueNameStr)){	// 判断真实姓名是否为空
				trueName.setVisibility(View.GONE);
				tips.setVisibility(View.INVISIBLE);
			}else{
				trueName.setVisibility(View.VISIBLE);
				tips.setVisibility(View.VISIBLE);	
				trueName.requestFocus();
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
					// The trimmed input decides the path. "  A " trims to "A", length 1, and shows
					// the length toast. A 3-character entry passes the length check and is sent as
					// obj with 1048630 only if Utils.isReg accepts it. Empty input sends 1048630
					// without obj only when a saved name exists, which is the case whenever the
					// field was hidden.
					String text=trueName.getText().toString().trim();
					if(text!=null&&!"".equals(text)){
							if(text.length()<2){	// 判断真实姓名的最小长度
								Toast_Util.ToastString(context, "请输入2到20个字符~");
							}else if(!Utils.isReg(text)){	// 判断真实姓名是否输入非法字符
								Toast_Util.ToastString(context, "真实姓名不能包含非法字符,仅允许汉语英文和数字，请重新设置~");
							}else{
								Message message=new Message();
								message.what=1048630;
								message.obj=text;
								handler.sendMessage(message);
								dismissDialog(dialog);	
							}
					}else{
						if(trueNameStr!=null&&!"".equals(trueNameStr)){
							handler.sendEmptyMessage(1048630);
							dismissDialog(dialog);	
						}else{
							Toast_Util.ToastString(context, "真实姓名不能为空~");
						}
					}
				}
			});
			// AlertDialog sets ALT_FOCUSABLE_IM when its own layout holds no text input, which
			// keeps the soft keyboard from a custom EditText. Clearing that flag and
			// NOT_FOCUSABLE, then asking for SOFT_INPUT_STATE_VISIBLE, lets the keyboard open with
			// the dialog.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow( ).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// 添加视图并显示
			dialog.setContentView(view);			
	}
	/**
	 * A minimal notice whose only control, tv_ok, closes it; Back and outside touches are
	 * disabled.
	 */
	public static void createNoticDialog(final Context context){
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();		
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_notic,null,false);	
		TextView title = (TextView)view.findViewById(R.id.tv_ok);
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);			
			}
		});
		//添加视图并显示		
		dialog.setContentView(view);
	}
	
	/**
	 * 展示更新资源包的对话框
	 * @param activity
	 */
	public static void showUpdateDialog(final Activity activity,final Handler updateHandler,boolean isForced,int type){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update,null,false);		
		// 初始化视图
		TextView tv_detail = (TextView)view.findViewById(R.id.tv_update_detail);
		PercentRelativeLayout parent_btn = (PercentRelativeLayout)view.findViewById(R.id.parent_btn);
		Button btn_update_now = (Button)view.findViewById(R.id.btn_update_now);
		Button btn_update_later = (Button)view.findViewById(R.id.btn_update_later);
		Button btn_update_forced = (Button)view.findViewById(R.id.btn_update_force);
		// One UpdateListener serves all three buttons and branches on the clicked view's id,
		// sending 100 for now or forced and -100 for later.
		UpdateListener listener=new UpdateListener(updateHandler,dialog);
		btn_update_now.setOnClickListener(listener);
		btn_update_later.setOnClickListener(listener);
		btn_update_forced.setOnClickListener(listener);
		// 设置默认显示内容
		if(type==0){
			tv_detail.setText("发现新版本，建议立即更新");
		}
		// 判断是否是强制更新,如果是，需要隐藏稍后更新按钮
		if(isForced){
			if(type==0){
				tv_detail.setText("发现重大更新，建议立即更新");
			}else{
				tv_detail.setText(activity.getResources().getString(R.string.str_tips_update_res_detail_force));
			}
			parent_btn.setVisibility(View.GONE);
			btn_update_forced.setVisibility(View.VISIBLE);
		}
		// 添加视图并显示
		dialog.setContentView(view);		
	}
	/**
	 * 展示应用更新的对话框
	 * @param activity
	 */
	public static void showAppUpdateDialog(final Activity activity,final Handler updateHandler,JSONObject jsonObject){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();	
		// Gson maps the JSON object's fields onto AppUpdateInfo. The detail text is "最新版本：" plus
		// the version number, then the description on the following lines.
		Gson gson =new Gson();
		AppUpdateInfo appUpdateInfo=gson.fromJson(jsonObject.toString(), new TypeToken<AppUpdateInfo>(){}.getType());
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update,null,false);		
		// 初始化视图
		TextView tv_detail = (TextView)view.findViewById(R.id.tv_update_detail);
		Button btn_update_now = (Button)view.findViewById(R.id.btn_update_now);
		TextView tv_update_later = (TextView)view.findViewById(R.id.tv_uodate_later);
		if(appUpdateInfo!=null){
			String detail="最新版本："+appUpdateInfo.getVersionNumber()+"\n更新内容：\n"+appUpdateInfo.getVersionDescription();
			tv_detail.setText(detail);
			// A mandatory update hides the later option, so with Back disabled, update-now is the
			// only way out.
			if(appUpdateInfo.isMandatoryUpdate()){
				tv_update_later.setVisibility(View.GONE);
			}else{
				tv_update_later.setVisibility(View.VISIBLE);
			}
			// 立即更新
			btn_update_now.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					updateHandler.sendEmptyMessage(100);
					dismissDialog(dialog);
				}
			});
			// 稍后更新
			tv_update_later.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					updateHandler.sendEmptyMessage(-100);
					dismissDialog(dialog);
				}
			});
		}else{// 相当于稍后更新
			// When parsing yields null, this acts as if "later" were pressed: -100 is sent and the
			// dialog is dismissed right after being shown, and setContentView below still runs on
			// the closed dialog.
			updateHandler.sendEmptyMessage(-100);
			dismissDialog(dialog);
		}
	
		// 添加视图并显示
		dialog.setContentView(view);		
	}
	/**
	 * The shared click handler for showUpdateDialog keeps the caller's handler and the dialog it
	 * closes; showUpdateDialog makes one instance per dialog.
	 */
	private static class UpdateListener implements View.OnClickListener{
		private Handler myHandler;
		private AlertDialog dialog;
		public UpdateListener(Handler myHandler,AlertDialog dialog){
			this.myHandler=myHandler;		
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			// The now and force cases fall through to share code 100, later sends -100, and clicks
			// from any other view are ignored.
			switch (v.getId()) {
				case R.id.btn_update_now:	// 立即更新
				case R.id.btn_update_force:	// 强制更新
					myHandler.sendEmptyMessage(100);
					dismissDialog(dialog);
					break;
				case R.id.btn_update_later:	// 稍后更新
					myHandler.sendEmptyMessage(-100);
					dismissDialog(dialog);
					break;
				default:
					break;
			}
		}	
	}
	
	/**
	 * 达标说的Dialog
	 * @param fragment
	 * @param handler
	 */
	public static void createTargetSpeakDialog(final Fragment fragment,final Handler handler,int target,int times){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity(),R.style.CustomDialog).create();		
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_target_speak,null,false);		
		// 初始化视图
		// 达到的目标遍数 		
		String target_num_source = "跟读<font color='#ffffff'>"+target+"</font>遍";
		TextView target_num = (TextView)view.findViewById(R.id.target_num);
		target_num.setText(Html.fromHtml(target_num_source));		
		// 当前达到第几遍
		String target_time_source = "当前第<font color='#ffffff'>"+times+"</font>遍";
		TextView target_time = (TextView)view.findViewById(R.id.target_time);
		target_time.setText(Html.fromHtml(target_time_source));
		// The dialog has no buttons and Back is disabled, so it closes only through this Runnable,
		// which runs on the caller's handler after 1200 ms. It then sends finishDialog to that
		// same handler through a pooled Message.
		handler.postDelayed(new Runnable(){   
		     public void run() {   
		    	 dismissDialog(dialog);
				 Message.obtain(handler, finishDialog).sendToTarget();	
		     }   
		  }, 1200); 
		// 添加视图并显示
		dialog.setContentView(view);		
	}
	/**
	 * 关闭对话框
	 * @param dialog
	 */
	public static void dismissDialog(AlertDialog dialog){
		// Acts only on a non-null dialog that is still showing, so repeated calls do nothing after
		// the first. cancel() fires any cancel listener and dismisses, and dismiss() follows.
		// Exceptions, for example when the owning activity's window is already gone, are printed
		// instead of reaching the click handler.
		try {			
			if(dialog!=null&&dialog.isShowing()){
				dialog.cancel();
				dialog.dismiss();
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	/**
	 * 使用优惠券弹窗
	 * @param context
	 * @param onClick
	 */
	public static void createYHUsedDialog(final Activity context,final View.OnClickListener onClick){
		// 获取Dialog
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.CustomDialog).create();
		// 设置可以外部取消
		dialog.setCanceledOnTouchOutside(false);
		// 设置是否可以取消
		dialog.setCancelable(false);			  	
		// 显示对话框
		dialog.show();		 
		// Reuses the load-failed layout as a one-button notice with fixed texts ("领取失败，优惠券已领取").
		// Confirm dismisses first and then runs the optional caller listener.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_failed,null,false);		
		// 初始化视图
		TextView text  = (TextView)view.findViewById(R.id.tv_dialog_tips);
		Button confirm = (Button)view.findViewById(R.id.btn_dialog_confirm);
		confirm.setText("确定");
		// 初始化视图
		text.setText("领取失败，优惠券已领取");
		confirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);	
				if (onClick!=null) {
					onClick.onClick(v);
				}
			}
		});
				
		// 添加视图并显示
		dialog.setContentView(view);
	}
}
