/*
 * Issues a GET through xUtils as soon as it is constructed, shows a loading dialog while the
 * request runs, and reports the raw response text to the caller's Handler. Cancellation and errors
 * both send the same empty message code. A non-null body goes in the message obj with one code,
 * and a null body is sent with a different code. Every callback except onFinished dismisses the
 * dialog before notifying the handler.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.king.sysclearning.module.speak.net.DialogLoading;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpGetFileRequest {
    private final String TAG = "HttpGetFileRequest";

    private Handler handler;
    private String url;
    private DialogLoading dialogLoading = new DialogLoading();

    public HttpGetFileRequest(Context context, String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        Log.e(TAG, "url: " + url);

        // Shown before the request starts, so it is already visible when any callback dismisses
        // it.
        dialogLoading.showDialog(context, "");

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
                    // The body is passed through unparsed, unlike the request classes that check a
                    // JSON Success flag.
                    Message message = new Message();
                    if (arg0 != null) {
                        Log.d(TAG, "result: " + arg0);

                        message.what = 1048577;
                        message.obj = arg0;

                    } else {
                        message.what = 1048578;
                    }

                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached only if building or sending the message throws.
                    handler.sendEmptyMessage(1048580);
                }
            }
        });
    }
}
