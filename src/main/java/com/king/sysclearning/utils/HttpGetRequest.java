/*
 * Sends a GET through xUtils on construction, optionally behind a loading dialog, and expects a
 * JSON body with a boolean Success field. When Success is true, the string under data is delivered
 * to the caller's Handler with the success code. When it is false, a message with no payload
 * carries a different code. Cancellation and network errors share a third code. A body that is not
 * JSON or lacks those fields leads to a fourth code through the catch block.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.king.sysclearning.module.speak.net.DialogLoading;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpGetRequest {
    private final String TAG = "HttpGetRequest";

    private Handler handler;
    private String url;
    private DialogLoading dialogLoading = new DialogLoading();

    public HttpGetRequest(Context context, String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        Log.e(TAG, "url: " + url);

        dialogLoading.showDialog(context, "");

        startRequest();
    }

    /**
     * Same flow as the other constructor, except that the dialog is shown only when showDialog is
     * true; the callbacks dismiss it in either case.
     */
    public HttpGetRequest(Context context, String url, Handler handler, boolean showDialog) {
        this.url = url;
        this.handler = handler;
        Log.e(TAG, "url: " + url);

        if (showDialog) {
            dialogLoading.showDialog(context, "");
        }

        startRequest();
    }

    private void startRequest() {
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {   //RequestParams为要连接的URL

            @Override
            public void onCancelled(CancelledException arg0) {
                Log.e(TAG, "" + arg0);
                Log.d(TAG, "连接取消！");

                dialogLoading.dismissDialog();
                handler.sendEmptyMessage(1048579);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, arg0 + "-----" + arg1);
                Log.d(TAG, "连接失败！");

                dialogLoading.dismissDialog();
                handler.sendEmptyMessage(1048579);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                dialogLoading.dismissDialog();
                try {
                    if (arg0 != null) {
                        Log.d(TAG, "result: " + arg0);

                        // Throws JSONException for text that is not JSON, which goes to the catch
                        // and sends the parse-failure code.
                        JSONObject jsonObject = new JSONObject(arg0);

                        Message message = new Message();
                        // getBoolean throws if Success is missing or not a boolean, and getString
                        // throws if data is missing; both cases end in the catch.
                        if (jsonObject.getBoolean("Success")) {
                            message.what = 1048577;
                            message.obj = jsonObject.getString("data");
                        } else {
                            message.what = 1048578;
                        }

                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1048580);
                }
            }
        });
    }
}
