/*
 * Connects JavaScript in a WebView to native code through the WVJB bridge base class. The
 * constructor stores a JSON payload and an Android Handler, then registers two named handlers.
 * getNativeData answers the page with that payload, and exit answers and then posts a message to
 * the Handler. Both handlers parse the incoming data only to log it.
 */
package com.king.sysclearning.widght;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtWVJBWebViewClient extends WVJBWebViewClient {

    private static final String TAG = "ExtWVJBWebViewClient";
    private JSONObject jsonData;
    private Handler handler;

    public ExtWVJBWebViewClient(WebView webView, JSONObject jsonData, Handler handler) {
        // The handler passed to the base class can use only the static TAG, because it is created
        // before this object's fields are assigned. It logs each message and replies with a fixed
        // string.
        super(webView, new WVJBHandler() {

            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Log.d(TAG, "ObjC Received message from JS:" + data);
                callback.callback("Response for message from ObjC!");
            }
        });
        this.jsonData = jsonData;
        this.handler = handler;
        enableLogging();
        registerFunctions();
    }

    private void registerFunctions() {

        registerHandler("getNativeData", new WVJBHandler() {

            @Override
            public void request(Object data, WVJBResponseCallback callback) {

                Log.i(TAG, "handler = getNativeData, data from web = " + data);
                // A JSONException from non-JSON data is only printed, and the reply below is sent
                // either way.
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    Log.e(TAG, "getNativeData: "+jsonObject );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.callback(jsonData);
            }
        });

        registerHandler("exit", new WVJBHandler() {

            @Override
            public void request(Object data, WVJBResponseCallback callback) {

                Log.i(TAG, "handler = exit, data from web = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    Log.e(TAG, "exit: "+jsonObject );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.callback("退出");
                // Message code 1048633 goes to the Handler given at construction, after the reply
                // call returns.
                handler.sendEmptyMessage(1048633);
            }
        });

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
