/*
 * Shows a web page inside a WebView and links it to native screens through a JavaScript bridge.
 * init() sets up the WebView. If a user ID is stored, it registers the bridge handlers in
 * regeditControl() and then loads the page with that ID and the app ID. The page can close the
 * activity, announce a registration on EventBus, open a share dialog or open class selection. When
 * a ChangeClassEventMsg arrives on the bus, the stored user ID, the telephone and the app ID are
 * sent back to the page. The host activity passes back-key presses in through clickReturn().
 */
package com.king.sysclearning.act.dubaudio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.act.dubaudio.net.DubAudioAction;
import com.king.sysclearning.act.hopestar.entity.RegeditSuccessEvent;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.bean.ChangeClassEventMsg;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.WebViewDestroier;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.widght.WVJBWebViewClient;
import com.sunshine.paypkg.InV;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WVJBResponseCallback so the bridge client can call callback() on this fragment, which
 * turns on back-key forwarding to the page.
 */
public class DubAudioContentFragment extends SpeakModuleFragment implements View.OnClickListener, WVJBWebViewClient.WVJBResponseCallback {

    @InV(id = R.id.bton)
    private Button bton;
    @InV(id = R.id.webview)
    private WebView webView;
    private WVJBWebViewClient webViewClient;
    /**
     * Host activity, cast from getActivity() in onCreateView. init(), the bridge handlers and
     * selectClassInfo() all read it.
     */
    DubAudioMainActivity acticity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_film_content;
    }

    /**
     * 注册事件
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * 创建视图
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the base view creation because init() reads acticity for the cache
        // directory and preferences, so it must be set before initView runs.
        acticity = (DubAudioMainActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initData();
        init();
    }

    private void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
            mWebViewDestroier=new WebViewDestroier(webView);
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // The bridge client is created and installed before regeditControl() registers handlers on
        // this same instance. Handlers added to any other client would never be reached by the
        // page.
        webViewClient = new WVJBWebViewClient(webView);
        webViewClient.enableLogging();
        webViewClient.setAddScriptCallBack(this);
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDomStorageEnabled(true);
        String appCachePath = acticity.getCacheDir().getAbsolutePath();

        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(false);
        String userID= SharedPreferencesUtils.sharePreGet(acticity,"UserID");
        // With no stored user ID, no handlers are registered and no page is loaded, so the WebView
        // stays empty.
        if (userID!=null){
            regeditControl();
            // The query string carries the stored user ID, Configure.AppID and a fixed version
            // value.
            String url= "https://dubbing.example/InterestDubbingGameWeb/Apply/Index?UserID="
                    +userID+"&AppID="+Configure.AppID+"&Version=V1";
            webView.loadUrl(url);
        }
    }
    /**
     * web注册回调事件  监听
     */
    private void regeditControl() {
        // Ignores the payload and never answers the callback; it only closes the host activity.
        webViewClient.registerHandler("finish", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                 acticity.finish();
            }
        });
        /**
         * 注册成功后回调
         */
        webViewClient.registerHandler("regeditSuccess", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
              // DubAudioGameStartFragment subscribes to this event and reloads its page when it
              // arrives.
              EventBus.getDefault().post(new RegeditSuccessEvent());//注册成功
            }
        });



        /***
         *  分享事件回调
         */
        webViewClient.registerHandler("shareThirdparty", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                  // Expects a payload shaped like {"data":{"shareUrl":...,"shareType":...}}. A
                  // missing key throws JSONException, which is only logged, and nothing is shared.
                  final  JSONObject jsonObject=new JSONObject(data.toString());
                    String shareUrl=jsonObject.getJSONObject("data").getString("shareUrl");
                    // shareType "0" picks showShare0Info. Any other value, for example "1" or "2",
                    // picks showShare1Info.
                    if ("0".equals(jsonObject.getJSONObject("data").getString("shareType"))){
                        DubAudioAction.showShare0Info(acticity,shareUrl);//分享点击事件
                    }else {
                        DubAudioAction.showShare1Info(acticity,shareUrl);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 重新选择班级
         */
        webViewClient.registerHandler("ChangeClass", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                    final  JSONObject jsonObject=new JSONObject(""+data);
                    String shareUrl=jsonObject.getString("Telephone");
                    // The telephone is kept for selectClassInfo(). If parsing fails, phone keeps
                    // its previous value, and the class screen still opens below.
                    phone=""+shareUrl;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent=new Intent(acticity, JoinClassActivity.class);
                // The comIn extra tells JoinClassActivity which screen opened it. It holds this
                // class's simple name.
                intent.putExtra("comIn",DubAudioContentFragment.class.getSimpleName());
                startActivity(intent);
            }
        });
    }
    /**
     * Delivered on the main thread, which lets the WebView bridge call in selectClassInfo() run on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeClassEventMsg moduuleId) {

        selectClassInfo();
    }
    /**
     * 切换班级
     */
    String phone="";
    /**
     * Builds a string map and lets Gson turn it into one JSON object string. For example, UserID
     * u1 with an empty phone becomes {"UserID":"u1","Telephone":"",...}. It then calls the page's
     * selectClassInfo handler. The reply is ignored.
     */
    public void selectClassInfo() {
        HashMap<String, String> value = new HashMap<>();
        String userID = SharedPreferencesUtils.sharePreGet(acticity, "UserID");
        value.put("UserID", userID);
        value.put("Telephone", "" + phone);
        value.put("AppID", "" + Configure.AppID);
        webViewClient.callHandler("selectClassInfo", new Gson().toJson(value), data -> {

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        /**
         * 反注册事件
         */
        EventBus.getDefault().unregister(this);
        super.onDetach();

    }

    /**
     * Stays false until the bridge client calls callback(). Until then, back presses are not
     * forwarded to the page.
     */
    boolean enableCall = false;

    @Override
    public void callback(Object data) {
        enableCall = true;
    }

    /**
     * Returns true when the back press was handed to the page and the activity should consume the
     * key. Returns false when the activity should apply its default back handling.
     */
    public boolean clickReturn() {
        if (!enableCall) {
            return false;
        } else {
            callclickReturn();
            return true;
        }
    }

    public void callclickReturn() {
        // Sends an empty JSON object to the page's returnClick handler and ignores the reply. The
        // page decides what going back means.
        webViewClient.callHandler("returnClick", "{}", new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

}
