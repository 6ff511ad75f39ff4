/*
 * Opens the ShareSDK one-key share sheet for a link, with QQ, QZone and Sina Weibo hidden. The
 * outcome is reported to the caller's Handler as message 334 for an error, 335 for a cancel and
 * 336 for completion. Every outcome also passes through statics, which logs an event for WeChat or
 * Moments. Without an image URL, a bundled asset is copied out and used as a local image.
 */
package com.king.sysclearning.module.pay;

import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Statistics;

import java.io.File;
import java.util.HashMap;

import xl.kings.gif.R;

public class PayFragmentSharer {

	PayFragmentActivity activity;
	Handler handler;
	public PayFragmentSharer(PayFragmentActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void share(String vedioUrl, String title, String content, String img) {
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		// 隐藏QQ、QQ空间和新浪微博
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(SinaWeibo.NAME);
		
		oks.disableSSOWhenAuthorize();
		
		// 标题
		oks.setTitle(title);
		// 标题链接
		oks.setTitleUrl(vedioUrl);
		// 分享文本
		oks.setText(content);
		// 没有图片地址时使用本地图片
		if (isNull(img)) {
			// The asset copy runs before setImagePath points the share at
			// Configure.file_dub_share_img.
			saveImg();
			oks.setImagePath(Configure.file_dub_share_img);
		} else {
			oks.setImageUrl(img);
		}
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				handler.sendEmptyMessage(334);
				statics(arg0);
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				handler.sendEmptyMessage(336);
				statics(arg0);
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				handler.sendEmptyMessage(335);
				statics(arg0);
			}
		});
		oks.setUrl(vedioUrl);
		// 网站名称
		oks.setSite(activity.getResources().getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl(vedioUrl);
		// 启动分享GUI
		oks.show(activity);
	}
	
	private void statics(Platform arg0) {
		// A null platform or platform name logs nothing, and so do platforms other than the two
		// WeChat targets.
		if (arg0 == null || arg0.getName() == null) {
			return;
		}

		if (arg0.getName().contains(Wechat.NAME)) {
			Statistics.onEvent(activity, "btn_lingyuangou_share_weixin");
		} else if (arg0.getName().contains(WechatMoments.NAME)) {
			Statistics.onEvent(activity, "btn_lingyuangou_share_pengyouquan");
		}

	}
	
	public void saveImg() {
		File path = new File(Configure.folder_Res);
		// Creates the resource folder when it is missing so the asset copy has a destination.
		if (!path.exists()) {
			path.mkdirs();
		}
		AssetsCopyer.copy(activity, "share.png", Configure.folder_Res, "share_v2.png");
	}
	
	public static boolean isNull(String info) {
		// Treats null, the empty string and the literal text "null" as missing.
		return info == null || info.equals("") || info.equals("null");

	}
}
