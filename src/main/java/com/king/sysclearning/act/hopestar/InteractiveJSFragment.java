/*
 * Shows a fixed H5 page in a WebView and links it to native code through a WVJBWebViewClient
 * bridge. During initView it configures the WebView, starts the page load, sends the stored user
 * id to the page's startWebPage handler, and then registers the native handlers the page can call.
 * Those handlers close or restart the host ChoiceToReadActivity, post an ActivitiveMsg, record
 * statistics events, ask HopeStarActionDo for the finish result, or show a failure dialog built
 * from the page's message. The host activity set in onAttach is used throughout, so onAttach must
 * run before initView.
 */
package com.king.sysclearning.act.hopestar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.act.hopestar.net.HopeStarActionDo;
import com.king.sysclearning.bean.ActivitiveMsg;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.WVJBWebViewClient;
import com.sunshine.paypkg.InV;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveJSFragment extends SpeakModuleFragment implements View.OnClickListener {
    @InV(id = R.id.webview)
    private WebView webView;
    private ChoiceToReadActivity choiceToReadActivity;
    private WVJBWebViewClient webViewClient;

    @Override
    protected int getLayoutId() {
        return R.layout.act_fragment_hopestar_interactivejs;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        choiceToReadActivity = (ChoiceToReadActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the WebView's default long-press
                // handling such as text selection does not begin.
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The bridge wraps this WebView and must exist before loadDataStart and loadData, which
        // call callHandler and registerHandler on it.
        webViewClient = new WVJBWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // DOM storage lets the page use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);

        String appCachePath = choiceToReadActivity.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        //用GET方式提交
        webView.loadUrl("https://h5.example/h5/starpage.aspx");
        // startWebPage is called right after loadUrl and before loadData registers the native
        // handlers.
        loadDataStart();

        loadData();
    }

    // passes the current user id to the web page
    private void loadDataStart() {

        // Example: with UserID stored as 42, Gson turns this map into {"UserId":"42"}.
        Map<String, String> today = new HashMap<String, String>();
        today.put("UserId", Utils.sharePreGet(choiceToReadActivity, "UserID"));
        Gson gson = new Gson();
        String jsonString = gson.toJson(today);
        // The page's response to startWebPage is ignored.
        webViewClient.callHandler("startWebPage", jsonString, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view that uses this fragment as its listener resend the user id to the
        // page.
        loadDataStart();
    }

    private void loadData() {
        webViewClient.registerHandler("finishPage", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // The payload is only logged; the page's call just closes the host activity.
                choiceToReadActivity.finish();
                Log.e("finishPage", "" + data);
            }
        });
        webViewClient.registerHandler("trainingChannel", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                Statistics.onEvent(rootActivity, "btn_xwzg_training");
                // The message is posted for subscribers elsewhere before the host activity closes.
                ActivitiveMsg acActivitiveMsg = new ActivitiveMsg(1, "SSK");
                EventBus.getDefault().post(acActivitiveMsg);
                choiceToReadActivity.finish();
                Log.e("trainingChannel", "" + data);
            }
        });
        webViewClient.registerHandler("startMatch", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Starting the new ChoiceToReadActivity with index 1 before finishing rootActivity
                // means rootActivity does not remain beneath it on the back stack.
                Intent intent = new Intent(rootActivity, ChoiceToReadActivity.class);
                intent.putExtra("index", 1);
                rootActivity.startActivity(intent);
                rootActivity.finish();
            }
        });
        webViewClient.registerHandler("continueMatch", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
            }
        });
        webViewClient.registerHandler("loadFailed", new WVJBWebViewClient.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                    // Expects text such as {"data":{"MessageStr":"..."}}; if the text is not JSON
                    // or a key is missing, the JSONException is only printed and no dialog
                    // appears.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    createFailedDialog(choiceToReadActivity, jsonObject.getJSONObject("data").getString("MessageStr"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webViewClient.registerHandler("inquireResult", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Fetching the finish result is left to HopeStarActionDo, created afresh for each
                // call.
                new HopeStarActionDo(choiceToReadActivity).doGetFinishResult();
                Log.e("inquireResult", "" + data);
            }
        });
        webViewClient.registerHandler("startSign", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Only a statistics event is recorded and the call is logged.
                Statistics.onEvent(rootActivity, "btn_xwzg_start_sign");
                Log.e("startSign", "12121212121212121212121212");
            }
        });
    }


    /**
     * Shows a non-cancelable dialog with the given cause, whose OK button is the only way to
     * dismiss it.
     */
    public void createFailedDialog(final Activity activity, String cause) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.setCancelable(false);
        // show() comes before setContentView because an AlertDialog builds its window content when
        // first shown; setting the layout afterwards replaces that default content.
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.act_dialog_hopestar_handerfail, null);
        Button btn_ok = (Button) layout.findViewById(R.id.btn_dial_ok);
        TextView tv_cause = (TextView) layout.findViewById(R.id.dialog_view);
        tv_cause.setText(cause);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
    }


}
