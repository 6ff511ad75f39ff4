/*
 * Hosts a web page for adding teacher information and answers calls the page makes through a
 * JavaScript bridge. initView sets up the WebView, registers four named handlers on the bridge
 * client, then loads a URL carrying the stored user id and the app id. The handlers return those
 * ids as JSON, send a student to class info or class joining based on a stored class number, close
 * the host activity, or open a share sheet with values from the page.
 */
package com.king.sysclearning.module.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.activity.ClassInfoAty;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.king.sysclearning.fragment.PersonalCenterFragment;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.WVJBWebViewClient;
import com.sunshine.paypkg.InV;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCreateClassHtmlFragment extends SpeakModuleFragment {
	@InV(id = R.id.webview)
	private WebView webView;
	/**
	 * Host activity captured in onAttach; every handler and the share call use it, so they rely on
	 * the fragment being attached.
	 */
	Activity classInfoJSActy;
	private WVJBWebViewClient webViewClient;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuction_grade_teacherrole;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		classInfoJSActy = activity;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		// Returning true consumes long presses, so the WebView does not start its own long-press
		// handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// The bridge client is also the WebView's client, and loadData registers handlers on it
		// before loadUrl so they exist once the page runs.
		webViewClient = new WVJBWebViewClient(webView);
		webViewClient.enableLogging();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setUseWideViewPort(true);// 关键点
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		String appCachePath = classInfoJSActy.getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		loadData();
		String teacherUrl = "http://portal.example/StudyReportManagement/AddInformation.aspx?UserID="
				+ SharedPreferencesUtils.sharePreGet(classInfoJSActy, "UserID")
				+ "&AppID=" + Configure.AppID;

		webView.loadUrl(teacherUrl);
	}

	private void loadData() {

		// 获取原生的userid和appid
		webViewClient.registerHandler("startWebPage", new WVJBWebViewClient.WVJBHandler() {

			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				// Replies with a JSON object of two string keys, UserId and AppId.
				HashMap<String, String> value = new HashMap<String, String>();
				value.put("UserId", Utils.sharePreGet(classInfoJSActy, "UserID"));
				value.put("AppId", Configure.AppID);
				String values = new Gson().toJson(value);
				callback.callback(values);
			}
		});

		// 学生身份：已有班级则打开班级信息，否则进入加入班级页
		webViewClient.registerHandler("studentIdentity", new WVJBWebViewClient.WVJBHandler() {
			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				// A stored ClassNum that is neither missing nor "" sends the user to ClassInfoAty;
				// otherwise the user goes to JoinClassActivity. Either way the host activity then
				// finishes.
				if (Utils.sharePreGet(classInfoJSActy, "ClassNum") != null
						&& !Utils.sharePreGet(classInfoJSActy, "ClassNum").equals("")) {
					Intent intent = new Intent(classInfoJSActy, ClassInfoAty.class);
					startActivity(intent);
					classInfoJSActy.finish();
				} else {
					// A sticky event with null module info is posted first, so subscribers that
					// register later still receive the cleared state.
					ReadingEventMsg eventMsg = new ReadingEventMsg();
					// 清空模块信息
					eventMsg.setModularInfor(null);
					EventBus.getDefault().postSticky(eventMsg);
					Intent intent = new Intent(classInfoJSActy, JoinClassActivity.class);
					intent.putExtra("Flag", PersonalCenterFragment.class.getSimpleName());
					startActivity(intent);
					classInfoJSActy.finish();
				}
			}
		});

		// 关闭页面
		webViewClient.registerHandler("finish", new WVJBWebViewClient.WVJBHandler() {
			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				classInfoJSActy.finish();
				Log.e("finish", "finish调用成功");
				return;
			}
		});

		// 分享
		webViewClient.registerHandler("shareThirdparty", new WVJBWebViewClient.WVJBHandler() {

			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				Log.e("finish", "分享时调用");
				try {
					// Expects the string form of data to be JSON with a data object holding
					// shareUrl, text and title; a missing key or bad JSON is logged and no share
					// opens.
					JSONObject jsonObject = new JSONObject(data.toString());
					String shareUrl = jsonObject.getJSONObject("data").getString("shareUrl");
					String text = jsonObject.getJSONObject("data").getString("text");
					String title = jsonObject.getJSONObject("data").getString("title");
					showShare(shareUrl, title, text);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Opens a share sheet with the given title and text, using vedioUrl as the title link, the
	 * link and the site link.
	 */
	public void showShare(String vedioUrl, String title, String content) {
		System.out.println("vedioUrl ==>" + vedioUrl);
		Utils.sharePreSave(classInfoJSActy, "ShareNum", "5");
		ShareSDK.initSDK(classInfoJSActy);
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(vedioUrl);
		oks.setText(content);
		// Creates the resource folder first so the asset copy has somewhere to go; the copy runs
		// only when Configure.file_dub_share_img is absent.
		File path = new File(Configure.folder_Res);
		if (!path.exists())
			path.mkdirs();
		// 将分享默认图片从assets拷贝到资源目录
		if (!new File(Configure.file_dub_share_img).exists())
			AssetsCopyer.copy(classInfoJSActy, "share.png", Configure.folder_Res, "share_v2.png");
		oks.setImagePath(Configure.file_dub_share_img);
		oks.setUrl(vedioUrl);
		oks.setSite(getResources().getString(xl.kings.gif.R.string.app_name));
		oks.setSiteUrl(vedioUrl);
		oks.show(classInfoJSActy);
	}
}
