/*
 * Shows a web page with a JavaScript bridge inside DubAudioMainActivity. newFragment stores the
 * url in the arguments; initView reads it, and init then configures the WebView and installs the
 * WVJBWebViewClient. init registers the finish and share handlers and loads the page only if a
 * UserID is stored. Once the bridge reports through callback, clickReturn forwards back presses to
 * the page's returnClick handler.
 */
package com.king.sysclearning.act.hopestar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.act.dubaudio.DubAudioMainActivity;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.WebViewDestroier;
import com.king.sysclearning.module.entity.ShareEntity;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.WVJBWebViewClient;
import com.sunshine.paypkg.InV;

/**
 * 上传结果结果Fragment
 */
public class HopeResultDetailFragment extends SpeakModuleFragment implements View.OnClickListener, WVJBWebViewClient.WVJBResponseCallback{
    @InV(id= R.id.webview)
    private WebView webView;
    @InV(id = R.id.bton)
    private Button bton;
    private String url;
    /**
     * Set by callback once the bridge reports its script added. Until then clickReturn leaves the
     * back press to the caller.
     */
    boolean enableCall = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_film_content;
    }


    /**
     * Use this factory, because initData reads the url from the arguments, and without them
     * getArguments() returns null and initData throws a NullPointerException.
     */
    public static HopeResultDetailFragment newFragment(String url)
    {
        HopeResultDetailFragment f = new HopeResultDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        f.setArguments(bundle);
        return f;
    }

    DubAudioMainActivity acticity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before delegating to super, and init reads it for the cache directory and the
        // UserID. A host of another type throws ClassCastException here.
        acticity = (DubAudioMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // initData must run first because init loads url.
        initData();
        init();
    }
    private void initData() {

        url = getArguments().getString("url");

    }
    private WVJBWebViewClient webViewClient;
    @SuppressLint("SetJavaScriptEnabled")
    private void init()
    {
        mWebViewDestroier = new WebViewDestroier(webView);

        // Consuming every long press keeps the WebView's own long-press handling from running.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        webViewClient = new WVJBWebViewClient(webView);
        webViewClient.enableLogging();

        // Registers this fragment's callback, which sets enableCall.
        webViewClient.setAddScriptCallBack(this);
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setUseWideViewPort( true );
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode( true );
        webView.getSettings().setDomStorageEnabled(true);
        String appCachePath = acticity.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(false);


        // Without a stored UserID no handlers are registered and the page never loads, so the
        // WebView stays blank.
        String UserID = SharedPreferencesUtils.sharePreGet(acticity,"UserID");
        if(UserID!=null)
        {
            // Handlers are registered before loadUrl so they exist when the page starts calling
            // them.
            regeditControl();
            webView.loadUrl(url);
        }
    }
    private void regeditControl() {
        webViewClient.registerHandler("finish", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // When the page asks to close, the whole host activity finishes, not just this
                // fragment.
                acticity.finish();
            }
        });

        //分享统一按钮
        webViewClient.registerHandler("gotoDefaultShareDialog", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                try
                {
                    // The data is turned into a string and parsed as a ShareEntity JSON object.
                    // Any failure, including null data, is printed and shown as a toast instead of
                    // crashing.
                    ShareEntity shareEntity  = new Gson().fromJson(data.toString(),ShareEntity.class);
                    Utils.gotoDefaultShareDialog(rootActivity,shareEntity.title,shareEntity.content,shareEntity.linkUrl,shareEntity.shares);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(rootActivity,"分享解析失败",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Returns false before the bridge is ready, which tells the caller that the page has not taken
     * the press. Otherwise the page handles back and true is returned.
     */
    public boolean clickReturn() {
        if(!enableCall) {
           return  false;
        }
        callclickReturn();
        return true;
    }


    public void callclickReturn() {
        // The page's reply is ignored.
        webViewClient.callHandler("returnClick", "{}", new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    @Override
    public void callback(Object data) {
        enableCall = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
