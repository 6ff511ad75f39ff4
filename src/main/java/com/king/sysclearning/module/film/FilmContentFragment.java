/*
 * Shows a course web page in a WebView and links it to native code through a bridge client that
 * carries named calls both ways. init() sets up the WebView and, only when a UserID is stored,
 * registers the bridge handlers and loads the page with that ID. A startPayment call from the page
 * goes through doPayDialogAction, which fetches payment methods, to doShowPayDialog, which opens
 * the payment dialog; the outcome goes back to the page as "1" or "0". The enterStudio call opens
 * a live room and sets isOpenRT and lookuser, which onResume later reads to send OutRoom. Back
 * presses from the host activity are passed to the page as returnClick.
 */
package com.king.sysclearning.module.film;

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
import com.google.gson.GsonBuilder;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.film.entity.FilmOption2Entity;
import com.king.sysclearning.module.film.entity.FilmOptionEntity;
import com.king.sysclearning.module.film.net.FilmAction;
import com.king.sysclearning.module.film.net.FilmActionDo;
import com.king.sysclearning.module.pay.CancelFrament;
import com.king.sysclearning.module.pay.CancelNewFrament;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.ResultInterface;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.WVJBWebViewClient;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.PayDescEntity;
import com.sunshine.paypkg.PayMethodEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.ui.PayDialogFragment;
import com.sunshine.paypkg.ui.PayStateListener;
import com.sunshine.paypkg.ui.PayUiCllickListener;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by FilmMainActivity, because onCreateView casts the host to that type.
 */
public class FilmContentFragment extends  SpeakModuleFragment implements  View.OnClickListener {

    /**
     * Host activity, set in onCreateView and used for preferences, the cache directory, the
     * fragment manager and finishing the screen.
     */
    FilmMainActivity acticity;
    /**
     * Most recently shown payment dialog; each doShowPayDialog run replaces it, and disMissDialog
     * dismisses it.
     */
    PayDialogFragment payDialog;
    @InV(id = R.id.webview)
    private WebView webView;
    @InV(id = R.id.bton)
    private Button bton;
    /**
     * Created in init(); handlers registered on it and callHandler messages to the page both go
     * through it.
     */
    private WVJBWebViewClient webViewClient;

    /**
     * Set together with lookuser when the live-room launch reports a result, so the next onResume
     * sends OutRoom once.
     */
    boolean isOpenRT = false;
    FilmOption2Entity lookuser = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_film_content;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // init() reads acticity for the cache path, preferences and the fragment manager, so it is
        // assigned here first; any other host type throws ClassCastException.
        acticity = (FilmMainActivity) getActivity();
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
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        //打开js支持
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webViewClient = new WVJBWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        //这个很关键
        webView.getSettings().setUseWideViewPort(true);
        // 适应屏幕，否则可能会到其它地方，跟初始化时写上设置缩放效果一样
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //这个很关键
        webView.getSettings().setLoadWithOverviewMode(true);
        //开启 DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        // The app cache path is set to the activity's cache directory, though the app cache itself
        // is switched off below.
        String appCachePath = acticity.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(false);
        String userID ;
        userID = SharedPreferencesUtils.sharePreGet(acticity, "UserID");

       // With no stored UserID no handlers are registered and no page is loaded, so the WebView
       // stays blank.
       if(userID!=null){
           // Handlers are registered before loadUrl so they already exist when the page starts
           // calling them.
           regeditControl();
           String url="https://kykt.app.example/Index?UserID="+userID+"&AppID="+ Configure.AppID+"&Version=V1";
           webView.loadUrl(url);
       }

    }

    /**
     * Registers four page calls: startPayment, finish, shareThirdparty and enterStudio. Only
     * startPayment answers through its callback; the other three leave it unanswered.
     */
    private void regeditControl(){
        webViewClient.registerHandler("startPayment", new WVJBWebViewClient.WVJBHandler() {
                    @Override
                    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                        try {
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            // An empty payload is answered with "0" at once. A null payload turns
                            // into the text "null" here and goes on to the parser. Any exception
                            // while parsing or starting the flow is also answered with "0".
                            if ("".equals("" + data)) {
                                FilmContentFragment.this.callFailed(callback);
                            } else {
                                FilmOptionEntity object = gson.fromJson("" + data, FilmOptionEntity.class);
                                FilmContentFragment.this.doPayDialogAction(object, callback);
                            }
                        } catch (Exception e) {
                            FilmContentFragment.this.callFailed(callback);
                        }

                    }
                }
        );


        webViewClient.registerHandler("finish", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Lets the page close the host activity; the activity consumes the back key and
                // passes it to the page instead.
                FilmContentFragment.this.acticity.finish();
            }
        });

        webViewClient.registerHandler("shareThirdparty", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                try {

                    // Expects a payload shaped like {"data":{"shareUrl":"..."}}; malformed JSON is
                    // only logged and nothing is shared.
                    JSONObject object = new JSONObject(data.toString());
                    JSONObject sharEntity = object.getJSONObject("data");

                    String shareUrl = sharEntity.getString("shareUrl");

                    FilmAction.showShareInfo(acticity, shareUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        webViewClient.registerHandler("enterStudio", new WVJBWebViewClient.WVJBHandler() {

                    @Override
                    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                        try {
                            Gson gson = new Gson();

                            final FilmOption2Entity values = gson.fromJson(data.toString(), FilmOption2Entity.class);

                            // A missing or empty TrueName falls back to the fixed placeholder name
                            // set just above.
                            String trueNameStr = SharedPreferencesUtils.sharePreGet(acticity, "TrueName");
                            String username = "暂未填写";
                            if (trueNameStr != null && !"".equals(trueNameStr)) {
                                username = trueNameStr;
                            }

                            // The room is found by the URL's host plus its last path segment, and
                            // StudioCommand is passed as the room password.
                            URI url = URI.create(values.StudioUrl);

                            String host = url.getHost();
                            String paht = url.getPath();
                            String code = getCodeByPath(paht);
                            String password = values.StudioCommand;

                            // The result callback is the only place that sets lookuser and
                            // isOpenRT, so a launch that never reports a result sends no OutRoom
                            // later.
                            FilmAction.gotoRtPalyer(acticity, username, host, code, password,
                                    new ResultInterface() {

                                        @Override
                                        public void onResult(String msg) {
                                            lookuser = values;
                                            isOpenRT = true;

                                        }
                                    }
                            );

                        } catch (Exception e) {
                            // Bad JSON or a null or malformed StudioUrl ends here with a short
                            // toast, and no room is opened.
                            e.printStackTrace();
                            Toast.makeText(acticity, "进入直播间失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires once per room visit: the flag and lookuser are cleared after sending, so later
        // resumes send nothing.
        if (isOpenRT) {
            if (lookuser != null) {
                callFinishOver(lookuser.UserID, lookuser.CoursePeriodTimeID, lookuser.CourseID);
                isOpenRT = false;
                lookuser = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Called by FilmMainActivity on the back key; the page decides what back means and may reply
     * with its finish call.
     */
    public void clickReturn() {
        callclickReturn();

    }

    public void callclickReturn() {
        // Sends an empty JSON object as the payload and ignores the page's reply.
        webViewClient.callHandler("returnClick", "{}", new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    /**
     * Packs the three IDs into one JSON object with keys UserID, CoursePeriodTimeID and CourseID,
     * and sends it to the page's OutRoom handler, ignoring any reply.
     */
    public void callFinishOver(String UserID, String CoursePeriodTimeID, String CourseID) {
        HashMap<String, String> value = new HashMap<>();
        value.put("UserID", UserID);
        value.put("CoursePeriodTimeID", CoursePeriodTimeID);
        value.put("CourseID", CourseID);
        Gson gson = new Gson();
        String values = gson.toJson(value);
        webViewClient.callHandler("OutRoom", values, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    /**
     * Returns the text after the last slash: "/live/8842" gives "8842" and "/" gives "". A path
     * with no slash gets a fixed fallback code. A null path throws, and the enterStudio handler
     * catches that.
     */
    protected String getCodeByPath(String paht) {

        if (paht.lastIndexOf("/") != -1) {
            return paht.substring(paht.lastIndexOf("/") + 1);
        } else {
            return "1213578";
        }
    }

    /**
     * Payment outcomes reach the page as the string "0" for failure here and "1" for success in
     * callSuccess.
     */
    protected void callFailed(WVJBWebViewClient.WVJBResponseCallback callback) {
        callback.callback("0");
    }

    protected void callSuccess(WVJBWebViewClient.WVJBResponseCallback callback) {
        callback.callback("1");
    }

    /**
     * Fetches the payment method list; once it arrives, the dialog opens, and any failure shows a
     * failure dialog and answers "0".
     */
    private void doPayDialogAction(final FilmOptionEntity object, final WVJBWebViewClient.WVJBResponseCallback callback) {
        new FilmActionDo(acticity)
                .setListener(new NetSuccessFailedListener() {
                    @Override
                    public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                        try {
                            // The receiver's entity type gives the list type, so msg is parsed
                            // straight into ArrayList<PayMethodEntity>; a failed cast or bad JSON
                            // goes to onFailed.
                            TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            final ArrayList<PayMethodEntity> payMethods = gson.fromJson(msg, recevier.getEntity().type);

                            FilmContentFragment.this.doShowPayDialog(payMethods, object, callback);

                        } catch (Exception e) {
                            // Exceptions thrown inside doShowPayDialog land here too, so they also
                            // end in the failure dialog and a "0" answer.
                            this.onFailed(abstractNetRecevier, url, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                        DialogUtil.createFailedDialog(rootActivity);
                        FilmContentFragment.this.callFailed(callback);
                    }
                })
                .doGetPayList();


    }

    /**
     * Builds the payment description, attaches the fetched methods and shows a new
     * PayDialogFragment, then wires the cancel and result listeners to the page's callback.
     */
    protected void doShowPayDialog(final ArrayList<PayMethodEntity> payMethods,
                                   final FilmOptionEntity object, final WVJBWebViewClient.WVJBResponseCallback callback) {
        String userID = Utils.sharePreGet(rootActivity, "UserID");
        // With no stored UserID nothing is shown and the page's callback is never answered.
        if (userID != null) {
            payDialog = new PayDialogFragment();
            Bundle args = new Bundle();
            PayDescEntity payDesc = new PayDescEntity();

            payDesc.reqParams = "FilmContentFragment";
            payDesc.payName = getFeeName(object.FeeName);
            payDesc.payDesc = "";
            payDesc.AppId_Wx = Configure.AppId_WX;
            // A nonzero Discount is charged instead of FeePrice: FeePrice 99.0 with Discount 0
            // charges 99.0, and Discount 49.5 charges 49.5.
            Double payMoney = 0.0;
            if(object.Discount==0){
                payMoney = object.FeePrice;
            }else {
                payMoney = object.Discount;
            }

            // payFee is the display text and realFee the number, both built from the same
            // formatted string: 49.5 gives "￥49.50" and 49.5, and 99.0 gives "￥99" and 99.0.
            payDesc.payFee = "￥"+getMoney(payMoney);
            payDesc.realFee = Double.valueOf(getMoney(payMoney));
            payDesc.UserID = userID;
            payDesc.payUrl = "http://ot.tbx.app.example/api/PaySpokenBroadcas/GetOrderID";
            // 业务参数
            payDesc.payUrlOptions = new PayDescEntity.PayUrlOptions();
            payDesc.payUrlOptions.httpMethod = "get";
            // The order request sends FeeComboID under the name CoursePeriodTimeID; the confirm
            // request below sends the same value plus the UserID.
            payDesc.payUrlOptions.httpParams.put("CoursePeriodTimeID", object.FeeComboID);

            // 确认支付的地址及参数
            payDesc.surePayUrl = "http://ot.tbx.app.example/api/PaySpokenBroadcas/PaySuccess";
            payDesc.surePayUrlOptions = new PayDescEntity.SurePayUrlOptions();
            payDesc.surePayUrlOptions.httpMethod = "get";
            payDesc.surePayUrlOptions.httpParams.put("UserID", userID);
            payDesc.surePayUrlOptions.httpParams.put("CoursePeriodTimeID", object.FeeComboID);


            // Both entries travel to the dialog as Serializable arguments.
            args.putSerializable("PayDescEntity", payDesc);
            args.putSerializable("PayMethodEntitys", payMethods);

            payDialog.setArguments(args);

            // Cancelling the payment opens a second dialog that lets the user either go back to
            // paying or give up.
            payDialog.setPayUiCllickListener(new PayUiCllickListener() {

                @Override
                public void onCancel() {
                    CancelNewFrament cancelDialog = new CancelNewFrament();
                    cancelDialog.setDialogListener(new CancelFrament.DialogListener() {
                        @Override
                        public void payOrRefuse(int number) {
                            // 0 reopens a fresh payment dialog with the same methods and replaces
                            // payDialog. Any other value answers "0" and dismisses the last
                            // payment dialog.
                            if (number==0) {
                                FilmContentFragment.this.doShowPayDialog(payMethods, object, callback);
                            } else {
                                FilmContentFragment.this.callFailed(callback);
                                FilmContentFragment.this.disMissDialog();
                            }
                        }
                    });
                    cancelDialog.show(acticity.getSupportFragmentManager(), "CancelFrament");
                }
            });

            // On success "1" is answered without dismissing here; on failure "0" is answered and
            // the dialog is dismissed.
            payDialog.setPayStateListener(new PayStateListener() {
                @Override
                public void onSuccess(PayDescEntity payDescEntity, String msg) {
                    FilmContentFragment.this.callSuccess(callback);
                }

                @Override
                public void onFailed(PayDescEntity payDescEntity) {
                    FilmContentFragment.this.callFailed(callback);
                    FilmContentFragment.this.disMissDialog();
                }
            });
            payDialog.show(acticity.getSupportFragmentManager(), "PayDialogFragment");
        }
    }


    private String getFeeName(String oldName) {
        try {
            String feeName = oldName;
            if (feeName.startsWith("u")) {
                oldName = unicode2String(feeName.replaceAll("u", "\\\\u"));
            } else if (feeName.startsWith("\\u")) {
                oldName = FilmContentFragment.unicode2String(feeName);

            }
        } catch (Exception e) {
        }
        return oldName;
    }

    public static String unicode2String(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // i < maxLoop - 5 makes sure indexes i+1 to i+5 exist, so the four-digit substring
                // is in range.
                if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        // Jumps past the 'u' and the four digits; the loop's own i++ then moves
                        // beyond the last digit.
                        i += 5;
                    } catch (NumberFormatException e) {
                        // On bad hex only the backslash is appended; the 'u' and the following
                        // characters are copied on later passes.
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else {
                    retBuf.append(unicodeStr.charAt(i));
                    continue;
                }
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    /**
     * Does nothing when no dialog was shown. Allowing state loss lets the dismissal run even after
     * the activity has saved its state.
     */
    private void disMissDialog() {
        if (payDialog != null) {
            payDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Formats an amount for display: whole amounts lose their fraction, and all others get exactly
     * two decimals.
     */
    private String getMoney(double  discount){
        // Double.toString keeps a '.' for finite values, so this normally splits into whole and
        // fraction parts; only NaN and Infinity give a single part.
        String[] vas = (Double.valueOf(discount).toString()+"").split("\\.");
        String result;
        if((vas.length==2)) {
            boolean isAllZero = true;
            if(vas[1]!=null){
                for (int i=0;i<vas[1].length();i++){
                    if(vas[1].charAt(i)!='0'){
                        isAllZero=false;
                    }
                }
            }
            // An all-zero fraction keeps just the whole part, so 99.0 gives "99"; otherwise 49.5
            // gives "49.50". Exponent forms such as 1.0E10 have an 'E' in the fraction, so they
            // also go through DecimalFormat and give "10000000000.00".
            if(isAllZero){
                result = vas[0];
            }else {
                DecimalFormat df = new DecimalFormat("######0.00");
                result = df.format(discount);
            }
        }else if (vas.length==1){
            // Reached for NaN and Infinity, whose text is returned unchanged.
            result = vas[0];
        }else {
            DecimalFormat df = new DecimalFormat("######0.00");
            result = df.format(discount);
        }
        return  result;
    }
}
