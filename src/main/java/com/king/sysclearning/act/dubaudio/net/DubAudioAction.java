/*
 * Static helpers that open the dubbing screen in one of two modes and show a one-key share panel.
 * gotoDubAudioMatch opens DubAudioMainActivity with index 2 in one of two ways: at once, when a
 * saved preference string exists and a coin flip passes, or after a HopeStarActionDo
 * doSetActiveTime request succeeds and its response has been saved. The share methods store
 * ShareNum, make sure the share image exists on disk, and fill an OnekeyShare with the given video
 * URL before showing it.
 */
package com.king.sysclearning.act.dubaudio.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.king.sysclearning.act.dubaudio.DubAudioGameStartFragment;
import com.king.sysclearning.act.dubaudio.DubAudioMainActivity;
import com.king.sysclearning.act.hopestar.net.HopeStarActionDo;
import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import java.io.File;

import xl.kings.gif.R;

public class DubAudioAction {
	
	public static void gotoDubAudioMatch(final Activity activity) {

		// The key is DubAudioGameStartFragment's canonical class name. onSuccess below writes to
		// the same key, so one successful request lets later calls skip the network.
		String shareStr = Utils.sharePreGet(activity, DubAudioGameStartFragment.class.getCanonicalName());
		// 已有缓存时随机跳过网络请求，直接进入比赛页
		if(!Utils.isNull(shareStr) && Math.random() > 0.5){
			Intent intent = new Intent(activity, DubAudioMainActivity.class);
			// The receiving activity reads "index". This method passes 2 and gotoDubAudio passes
			// 1.
			intent.putExtra("index", 2);
			activity.startActivity(intent);
		}else{
			new HopeStarActionDo(activity).setListener(new NetSuccessFailedListener() {
				@Override
				public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
					// The raw response message is saved before navigating, which fills the cache
					// checked at the top of this method.
					Utils.sharePreSave(activity, DubAudioGameStartFragment.class.getCanonicalName(),msg);
					Intent intent = new Intent(activity, DubAudioMainActivity.class);
					intent.putExtra("index", 2);
					activity.startActivity(intent);
				}
				@Override
				public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
				}
			}).doSetActiveTime();
		}
	}

	public static void gotoDubAudio(final Activity activity) {
			Intent intent = new Intent(activity, DubAudioMainActivity.class);
			intent.putExtra("index", 1);
			activity.startActivity(intent);
	}
	
	public static void showShare0Info(Context _context,String vedioUrl) {
		// ShareNum is written as the string "4" on every call, replacing any earlier value.
		int shareNum = 4; 
		Utils.sharePreSave(_context, "ShareNum","" + shareNum);
		
		// initSDK is called on every share, before the OnekeyShare is built.
		ShareSDK.initSDK(_context);
		OnekeyShare oks = new OnekeyShare();
		// Sina Weibo is left out of the offered platforms.
		oks.addHiddenPlatform(SinaWeibo.NAME);

		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		oks.setTitle("2017北京市小学生英语配音比赛");
		oks.setTitleUrl(vedioUrl);
		oks.setText("同学们快来跟我一起参加比赛");
		File path=new File(Configure.folder_Res);
		// The resource folder is created first so the assets copy below has a directory to write
		// into.
		if(!path.exists())path.mkdirs();
		// 分享图片不存在时从assets复制
		if(!new File(Configure.file_dub_share_img).exists()){
			// The copy writes share_v2.png into Configure.folder_Res, while the check above tests
			// Configure.file_dub_share_img. The copy stops repeating only if these two name the
			// same file.
			AssetsCopyer.copy(_context, "share.png", Configure.folder_Res, "share_v2.png");
		}
		oks.setImagePath(Configure.file_dub_share_img);
		oks.setUrl(vedioUrl);
		// The site name is the app_name string resource. The title URL, link URL and site URL all
		// use the same video URL.
		oks.setSite(_context.getResources().getString(R.string.app_name));
		oks.setSiteUrl(vedioUrl);
		oks.show(_context);
	}
	
	
	
	/**
	 * Runs the same steps with the same texts as showShare0Info, including resetting ShareNum to
	 * 4.
	 */
	public static void showShare1Info(Context _context,String vedioUrl) {
		int shareNum = 4; 
		Utils.sharePreSave(_context, "ShareNum","" + shareNum);
		
		ShareSDK.initSDK(_context);
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(SinaWeibo.NAME);

		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		oks.setTitle("2017北京市小学生英语配音比赛");
		oks.setTitleUrl(vedioUrl);
		oks.setText("同学们快来跟我一起参加比赛");
		File path=new File(Configure.folder_Res);
		if(!path.exists())path.mkdirs();
		// 分享图片不存在时从assets复制
		if(!new File(Configure.file_dub_share_img).exists()){
			AssetsCopyer.copy(_context, "share.png", Configure.folder_Res, "share_v2.png");
		}
		oks.setImagePath(Configure.file_dub_share_img);
		oks.setUrl(vedioUrl);
		oks.setSite(_context.getResources().getString(R.string.app_name));
		oks.setSiteUrl(vedioUrl);
		oks.show(_context);
	}
	


}
