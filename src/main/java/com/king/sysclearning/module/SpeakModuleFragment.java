/*
 * Base class for module fragments. It keeps the host activity and runs HelperUtil.injectView over
 * the inflated layout. It also forwards pause, resume and view teardown to a WebViewDestroier when
 * a subclass has set mWebViewDestroier, and otherwise does nothing extra.
 */
package com.king.sysclearning.module;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.king.sysclearning.fragment.BaseFragment;
import com.sunshine.paypkg.HelperUtil;
import com.sz.syslearning.R;

public abstract class SpeakModuleFragment extends BaseFragment {

	public Activity rootActivity;
	protected WebViewDestroier mWebViewDestroier;

	@Override
	public void onAttach (Activity activity){
		super.onAttach(activity);
		// Kept from the Activity form of onAttach, so it is set only when that callback fires.
		this.rootActivity = activity;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Passes the R.id class of the com.sz.syslearning package to HelperUtil.injectView.
		HelperUtil.injectView(this, view, R.id.class);
	}

	@Override
	protected void getDataSuccess(Message msg) {
	}

	@Override
	protected void getDatafailed(Message msg) {
	}


	@Override
	public void onPause() {
		// The WebView is paused before super.onPause and resumed after super.onResume, so it is
		// active only while the fragment is.
		if(getWebViewDestroier() != null){
			getWebViewDestroier().onPause();
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(getWebViewDestroier() != null){
			getWebViewDestroier().onResume();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Teardown runs after super.onDestroyView; with no destroier set this is skipped.
		if(getWebViewDestroier() != null){
			getWebViewDestroier().onDestroyView();
		}
	}

	/**
	 * 如果模块有WebView，子类需要自己new出WebViewDestroier赋给mWebViewDestroier，
	 * 在onPause,onResume,onDestroyView中会执行WebView的相关操作
	 */
	public WebViewDestroier getWebViewDestroier() {
		return mWebViewDestroier;
	}
	
	
	
	

}
