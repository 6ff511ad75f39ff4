/*
 * Builds a fragment that shows a single web page. newFragment stores the address in the arguments
 * bundle, and initView, after the parent's setup, turns on JavaScript and DOM storage and loads
 * that address.
 */
package com.king.sysclearning.module;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gd.syslearning.R;
import com.sunshine.paypkg.InV;

/**
 * Shows one web page (purchase notes, work details) whose address comes with newFragment. Links
 * open in the same WebView.
 */
public class WebModuleFragment extends SpeakModuleFragment {
	private static final String URL = "url";

	@InV(id = R.id.webview)
	WebView webView;

	public static WebModuleFragment newFragment(String url) {
		WebModuleFragment fragment = new WebModuleFragment();
		Bundle args = new Bundle();
		// Kept in the arguments, which the framework restores when it re-creates the fragment.
		args.putString(URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuction_grade_teacherrole;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		mWebViewDestroier = new WebViewDestroier(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient makes followed links load inside this WebView rather than in
		// another app.
		webView.setWebViewClient(new WebViewClient());
		String url = getArguments() == null ? null : getArguments().getString(URL);
		// With no address, or no arguments, the view stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
