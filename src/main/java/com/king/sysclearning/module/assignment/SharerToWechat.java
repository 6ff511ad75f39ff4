/*
 * Shows a custom dialog with two share targets and a close button, and sends a fixed webpage
 * message to WeChat through the Tencent SDK. The constructor creates the SDK handle in the static
 * api field, and share() builds the dialog and wires each button. A share button calls share2Wx
 * with true for a chat or false for the timeline, then closes the dialog. share2Wx builds the
 * message, turns the app icon into thumbnail bytes with bmpToByteArray, and sends the request
 * through api.
 */
package com.king.sysclearning.module.assignment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.utils.Configure;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class SharerToWechat {
	AssignmentMainActivity schoolMainActivity;
	public static String WX_APP_ID = Configure.AppId_WX;;
    /**
     * Static, so every instance shares one handle and each new SharerToWechat replaces it;
     * share2Wx sends through whichever handle was created last.
     */
    public static IWXAPI api;
    PercentRelativeLayout prl_shared_weixin_friend;
    PercentRelativeLayout prl_shared_weixin_zone;
    PercentRelativeLayout prl_close;

	public SharerToWechat(Context context) {
		// The context must be an AssignmentMainActivity, or this cast throws ClassCastException.
		schoolMainActivity =(AssignmentMainActivity)context; 
		api = WXAPIFactory.createWXAPI(schoolMainActivity, WX_APP_ID,false);
	}

	public void share() {
		AlertDialog.Builder builder = new AlertDialog.Builder(schoolMainActivity,
				R.style.CustomDialog);
		final AlertDialog dialog = builder.create();
		SharerToWechat.dismissDialog(dialog);
		dialog.setCancelable(true);
		// The back key closes the dialog, but a tap outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		View view = LayoutInflater.from(this.schoolMainActivity).inflate(
				R.layout.activity_fuction_school_endssigment_dialog_shared,
				null);
		prl_shared_weixin_friend = (PercentRelativeLayout) view
				.findViewById(R.id.prl_shared_weixin_friend);
		prl_shared_weixin_zone = (PercentRelativeLayout) view
				.findViewById(R.id.prl_shared_weixin_zone);
		prl_close = (PercentRelativeLayout) view.findViewById(R.id.prl_close);

		prl_shared_weixin_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share2Wx(true);
				SharerToWechat.dismissDialog(dialog);
			}
		});
		prl_shared_weixin_zone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share2Wx(false);
				SharerToWechat.dismissDialog(dialog);
			}
		});
		prl_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharerToWechat.dismissDialog(dialog);
			}
		});
		// Set after show(), because AlertDialog installs its own layout when first shown and would
		// replace a view set earlier.
		dialog.setContentView(view);
	}

	/**
	 * 分享到微信
	 * 
	 * @param shareFriend
	 *            true为好友，否则为朋友圈
	 */
	private void share2Wx(boolean shareFriend) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://open.weixin.qq.com/"; // 这里是分享的网址
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "网页标题";
		msg.description = "网页描述";
		Bitmap thumb = BitmapFactory.decodeResource(
				this.schoolMainActivity.getResources(),
				R.drawable.ic_lanuch_address);
		// Scaled to 150 by 150 pixels; the full-size decode is recycled at once, and the scaled
		// copy is recycled inside bmpToByteArray because needRecycle is true.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		thumb.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webPage");
		req.message = msg;
		req.scene = shareFriend ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond count, so type "webPage" at 12345 ms gives
		// "webPage12345", while a null type yields just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored; the bitmap can be recycled only
		// after this call has written its bytes.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private static void dismissDialog(AlertDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				// Checking isShowing first makes repeated calls harmless; any exception from
				// cancel or dismiss is printed and swallowed.
				dialog.cancel();
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
