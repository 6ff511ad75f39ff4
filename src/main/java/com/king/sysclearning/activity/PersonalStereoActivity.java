/*
 * Shows a web page in a WebView whose setup waits for a sticky JSONObject event from EventBus, not
 * for onCreate. onCreate shows a loading dialog and registers for the event. onMessageEvent
 * enables JavaScript, loads the page and hands the JSON object and the activity handler to a
 * bridge client. The page can then post message 1048633 to that handler, which destroys the
 * WebView and finishes the activity. The subscriber uses webView, so initView must have assigned
 * it before the event is delivered.
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gd.syslearning.R;
import com.king.sysclearning.widght.ExtWVJBWebViewClient;
import com.king.sysclearning.widght.WVJBWebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
/**
 * 个人录音机
 */
public class PersonalStereoActivity extends BaseActivity{
	
	private WebView webView;
	private WVJBWebViewClient webViewClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DialogLoading.showDialog(mContext, "");
		
		// Because the subscriber is sticky, registering here delivers the last JSONObject already
		// posted, even one posted before this activity was created.
		EventBus.getDefault().register(this);
	}
	
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(JSONObject jsonObject) {
		
		webView.getSettings().setJavaScriptEnabled(true);
		WebChromeClient chromeClient = new WebChromeClient();
		webView.setWebChromeClient(chromeClient);
		
		
		webView.loadUrl("http://203.0.113.10:8000/");
		
		// The bridge client receives the handler so that calls from the page arrive back here as
		// handler messages.
		webViewClient = new ExtWVJBWebViewClient(webView, jsonObject, handler);
		webViewClient.enableLogging();
		webView.setWebViewClient(webViewClient);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_personal_stereo;
	}

	@Override
	protected void createHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Sent through the bridge when the page asks to leave; the web view is closed the
				// same way as with cancel.
				case 1048633:	//退出网页
					exit();
					break;
				}
			}
		};
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.wv_content);
	}
	
	/**
	 * The null check covers an exit that comes before initView has run; the WebView is destroyed
	 * before finish so it stops working at once.
	 */
	private void exit(){
		if (webView != null) {
			webView.destroy();
		}
		finish();
	}

	@Override
	protected void onKeyCaccel() {
		exit();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops later events from reaching an activity that is already destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
