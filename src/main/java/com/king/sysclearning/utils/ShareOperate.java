/*
 * Builds and shows a ShareSDK one-key share sheet for a link with a title, text and an image.
 * share() completes the link, asks CheckUrlUtil whether the image URL answers, and only in its
 * callback calls doShare with or without that image. showShare fills the same fields for one named
 * platform and skips the image check. When no web image is used, saveImg copies the bundled
 * share.png from assets into Configure.folder_Res and the sheet is given the local path
 * Configure.file_dub_share_img instead. Sina Weibo is hidden from the sheet in both paths.
 */
package com.king.sysclearning.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.king.sysclearning.dub.utils.AssetsCopyer;

import java.io.File;

import xl.kings.gif.R;

public class ShareOperate {
	private static final String TAG = "ShareOperate";
	
	/**
	 * Used for the package name, SDK start-up, the app-name string resource and showing the sheet.
	 */
	private Context context;
	
	
	public ShareOperate(Context context){
		
		this.context = context;
	}
	
	public void share(final String url,final String title, final String content,final String img){
		final String newUrl;
		
		// Only a url exactly equal to this fixed prefix gets the app's package name appended; any
		// other url is shared unchanged.
		if("http://a.app.qq.com/o/simple.jsp?pkgname=".equals(url)){
			newUrl = url + context.getPackageName();
		}
		else{
			newUrl = url;
		}
		
		// A blank image, or one containing this fixed identifier string, skips the URL check and
		// shares with the local image.
		if(Utils.isNull(img) || img.contains("00000000-0000-0000-0000-000000000000")){
			doShare(newUrl, title, content, null);
		}else{
			
			// Sharing waits for the check: disable() falls back to the local image and available()
			// keeps the web image.
			CheckUrlUtil checkUrlUtil = new CheckUrlUtil(img, new CheckUrlUtil.CheckUrlCallBack() {
				@Override
				public void disable() {
					doShare(newUrl, title, content, null);
				}

				@Override
				public void available() {
					doShare(newUrl, title, content, img);
				}
			});
			checkUrlUtil.checkURL();
		}

	}
	
	private void doShare(String url,String title, String content,String img){
		// The SDK is started again before every share, so doShare needs no earlier set-up call.
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(SinaWeibo.NAME);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(content);
		// 没有网络图片时使用本地分享图片
		
		if (Utils.isNull(img)) {
			// The asset is copied before its path is handed to the sheet, so the local image
			// exists when the sheet reads it.
			saveImg();
			oks.setImagePath(Configure.file_dub_share_img);
		}else{
			oks.setImageUrl(img);
		}
		
		// 分享链接
		oks.setUrl(url);
		// site是分享此内容的网站名称
		oks.setSite(context.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI界面
		oks.show(context);
	}
	/**
	 * Creates the resource folder when missing, then copies share.png there as share_v2.png; the
	 * copy runs on every share that has no web image.
	 */
	private void saveImg(){
		
		File path = new File(Configure.folder_Res);
		if(!path.exists()){
			path.mkdirs();
		}
		AssetsCopyer.copy(context, "share.png", Configure.folder_Res, "share_v2.png");
	}
	/**
	 * Like doShare, but setPlatform sends straight to the given platform, and any non-blank img is
	 * used as a web image without checking it.
	 */
	public void showShare(String platform, String url,String title, String content,String img) {      
	     ShareSDK.initSDK(context);
	     OnekeyShare oks = new OnekeyShare();
	     oks.addHiddenPlatform(SinaWeibo.NAME);

		 //指定平台
		 oks.setPlatform(platform);
		 
		 // 关闭sso授权
		 oks.disableSSOWhenAuthorize();
		 
	     // title标题
	     oks.setTitle(title);
	     // titleUrl是标题的网络链接
	     oks.setTitleUrl(url);
	     // text是分享文本
	     oks.setText(content);
	     // 没有网络图片时使用本地分享图片
	     if (Utils.isNull(img)) {
	    	saveImg();
			oks.setImagePath(Configure.file_dub_share_img);
		 }else{
			oks.setImageUrl(img);
		 }
	     
	     // 分享链接
	     oks.setUrl(url);
	     // site是分享此内容的网站名称
	     oks.setSite(context.getResources().getString(R.string.app_name));
	     // siteUrl是分享此内容的网站地址
	     oks.setSiteUrl(url);
	     // 启动分享GUI
	     oks.show(context);
	}
}
