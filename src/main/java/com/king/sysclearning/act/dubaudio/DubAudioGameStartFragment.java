/*
 * Shows the start page of the web game in a WebView with caching turned off. It joins that page to
 * native screens through JavaScript bridge handlers. init() registers the handlers and loads the
 * page only when a user ID is stored. The handlers start dubbing, reading, sharing, contest-detail
 * and class-selection screens through helper classes. EventBus subscriptions reload the page after
 * a class change or a registration. They also tell the page when reading or dubbing has finished.
 * The host activity passes back-key presses in through clickReturn(). The fragment is registered
 * on EventBus in onAttach and unregistered in onDetach.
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
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.act.dubaudio.net.DubAudioAction;
import com.king.sysclearning.act.hopestar.entity.ChoiceToDubFinishEvent;
import com.king.sysclearning.act.hopestar.entity.ChoiceToReadFinishEvent;
import com.king.sysclearning.act.hopestar.entity.RegeditSuccessEvent;
import com.king.sysclearning.act.hopestar.net.HopeStarActionDo;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.bean.ChangeClassEventMsg;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.WebViewDestroier;
import com.king.sysclearning.module.entity.ShareEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.WVJBWebViewClient;
import com.sunshine.paypkg.InV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WVJBResponseCallback so the bridge client can call callback(), which turns on
 * back-key forwarding to the page.
 */
public class DubAudioGameStartFragment extends SpeakModuleFragment implements View.OnClickListener, WVJBWebViewClient.WVJBResponseCallback {

    @InV(id = R.id.bton)
    private Button bton;
    @InV(id = R.id.webview)
    private WebView webView;
    private WVJBWebViewClient webViewClient;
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
        // Set before the base view creation because init() reads acticity when the view is
        // initialised.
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
        // Returning true consumes long presses, so the WebView never starts its own long-press
        // handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Handlers are registered on this client in regeditControl(), so it must be installed on
        // the WebView before the page loads.
        webViewClient = new WVJBWebViewClient(webView);
        webViewClient.enableLogging();
        webViewClient.setAddScriptCallBack(this);
        webView.setWebViewClient(webViewClient);
        // LOAD_NO_CACHE makes the WebView fetch from the network each time. A reload after a class
        // change or registration therefore shows fresh content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDomStorageEnabled(true);
        String appCachePath = acticity.getCacheDir().getAbsolutePath();

        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(false);
        String userID= SharedPreferencesUtils.sharePreGet(acticity,"UserID");
        // Without a stored user ID, nothing is registered or loaded.
        if (userID!=null){
            regeditControl();
        // The query string carries the stored user ID, Configure.AppID and a fixed version value.
        String urlTiyan= "https://dubbing.example/InterestDubbingGameWeb/StartIndex/Index?UserID="
                    +userID+"&AppID="+Configure.AppID+"&Version=V1";
            webView.loadUrl(urlTiyan);
        }


    }
    /**
     * web注册回调事件  监听
     */
    private void regeditControl() {
        webViewClient.registerHandler("finish", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Closes the host activity. The payload is ignored and the callback is not
                // answered.
                acticity.finish();
            }
        });

        webViewClient.registerHandler("gotoDubAudio", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                // Uses rootActivity from the base class rather than acticity to start the dubbing
                // flow.
                DubAudioAction.gotoDubAudio(rootActivity);

            }
        });
        /**
         * 跳转选读界面
         */
        webViewClient.registerHandler("goToStarAction", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
              new HopeStarActionDo(rootActivity).goToStarAction();

            }
        });
        /**
         * 跳转配音界面
         */
        webViewClient.registerHandler("gotoDubAction", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
            // gotoDubAction and searchDubAction reach the same method and differ only in the
            // argument, 0 here and 1 below.
            new HopeStarActionDo(rootActivity).gotoDubAction(0);

            }
        });
        /**
         * 跳转选配音buttion
         */
        webViewClient.registerHandler("searchDubAction", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                new HopeStarActionDo(rootActivity).gotoDubAction(1);

            }
        });
        /**
         * 搜索选读内容
         */
        webViewClient.registerHandler("searchStarAction", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Asks HopeStarActionDo to look up the user's story-reading info. No result is
                // passed back through the callback.
                new HopeStarActionDo(rootActivity).getUserStoryReadInfo();//搜索有没有选读内容

            }
        });
        /**
         * app内部分享
         */
        webViewClient.registerHandler("gotoDefaultShareDialog", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                    // Gson maps the payload's JSON fields onto ShareEntity. Any exception here or
                    // in the share call, including a malformed payload, falls through to the toast
                    // below.
                    ShareEntity shareEntity = new Gson().fromJson(data.toString(), ShareEntity.class);

                    // A share with no linkUrl is silently skipped, and no toast is shown.
                    if (shareEntity.linkUrl != null) {//不为空即可分享

                       Utils.gotoDefaultShareDialog(rootActivity,shareEntity.title,shareEntity.content,shareEntity.linkUrl,shareEntity.shares);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(rootActivity, "分享解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         * 跳转比赛详情
         */
        webViewClient.registerHandler("goToMatchDetail", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                // String concatenation passes whatever the page sent as text, so a null payload
                // arrives as "null".
                MGradeAction.goToDramaContestDetail(rootActivity,""+data);
            }
        });
        /**
         * 切换班级
         */
        webViewClient.registerHandler("ChangeClass", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                Intent intent=new Intent(acticity, JoinClassActivity.class);
                // Uses the same comIn tag as DubAudioContentFragment, so JoinClassActivity cannot
                // tell the two callers apart by this extra.
                intent.putExtra("comIn",DubAudioContentFragment.class.getSimpleName());
                startActivity(intent);
            }
        });
    }
    /**
     * EventBus picks among the onMessageEvent overloads by parameter type. All of them run on the
     * main thread because they touch the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeClassEventMsg moduuleId) {
        webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RegeditSuccessEvent moduuleId) {
        // Handles the event posted by DubAudioContentFragment's regeditSuccess handler, so the
        // start page refreshes after a registration.
        webView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * False until the bridge client calls callback(). While false, clickReturn() leaves the back
     * key to the activity.
     */
    boolean enableCall = false;

    @Override
    public void callback(Object data) {
        enableCall = true;
    }

    /**
     * Returns true only after forwarding the back press to the page. The activity then consumes
     * the key instead of closing.
     */
    public boolean clickReturn() {
        if (!enableCall) {
            return false;
        } else {
            callclickReturn();
            return true;
        }
    }

    /**
     * 选读完成
     * @param moduuleId
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoiceToReadFinishEvent moduuleId) {
        // Tells the page that reading has finished by calling goToStarActionOver with an empty
        // JSON object. The reply is ignored.
        webViewClient.callHandler("goToStarActionOver", "{}", new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    /**
     * 配音完成
     * @param moduuleId
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoiceToDubFinishEvent moduuleId) {
        // Tells the page that dubbing has finished by calling gotoDubActionOver. The reply is
        // ignored.
        webViewClient.callHandler("gotoDubActionOver", "{}", new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    public void callclickReturn() {
        // Forwards the back press to the page's returnClick handler, which decides what to do
        // next.
        webViewClient.callHandler("returnClick", "{}", new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        /**
         * 反注册事件
         */
        EventBus.getDefault().unregister(this);
    }
}
