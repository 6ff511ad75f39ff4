/*
 * Posts one JSON payload as the form field Data through xUtils and turns the reply into messages
 * for the caller's Handler. The payload is either a Gson JsonObject sent as its text or any
 * Serializable converted to JSON with Gson. When a loading dialog is shown, results that arrive
 * within delayTime of the start are held on an internal Handler until delayTime has passed, so the
 * dialog stays up at least that long. Without a dialog, results are handled at once.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.king.sysclearning.module.speak.net.DialogLoading;

import java.io.Serializable;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpPostRequest {
    private final String TAG = "HttpPostRequest";

    private Handler handler;
    private String serializableData;
    private JsonObject data;
    private String url;

    private boolean showDialog = false;
    private DialogLoading dialogLoading = new DialogLoading();

    /**
     * Start time in milliseconds, set in init before the dialog and the request; judgePeriod and
     * every delay are measured from it.
     */
    private long exitTime = 0;
    private long delayTime = 1500;

    /**
     * These codes are used only by mhandler and are separate from the codes sent to the caller's
     * handler.
     */
    private final int CANCEL = -1;
    private final int ERROR = -2;
    private final int SUCCESS = 1;

    /**
     * Uses the no-argument Handler constructor, so deferred results run on the looper of the
     * thread that built the request.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CANCEL:
                    onCancelOperate();

                    break;
                case ERROR:
                    onErrorOperate();

                    break;
                case SUCCESS:
                    String result = (String) msg.obj;
                    onSuccessOperate(result);

                    break;
            }
        }
    };

    public HttpPostRequest(Context context, String url, JsonObject data, Handler handler, boolean showDialog) {
        init(context, url, data, null, handler, showDialog);
    }

    public HttpPostRequest(Context context, String url, Serializable serializableData, Handler handler, boolean showDialog) {
        init(context, url, null, serializableData, handler, showDialog);
    }

    private void init(Context context, String url, JsonObject data, Serializable serializableData, Handler handler, boolean showDialog) {
        this.url = url;
        this.data = data;
        this.handler = handler;
        this.showDialog = showDialog;

        // Each constructor passes null for one payload, so at most one of data and
        // serializableData is set.
        if (serializableData != null) {
            Gson gson = new Gson();
            this.serializableData = gson.toJson(serializableData);
        }

        Log.e(TAG, "data: " + data);
        Log.e(TAG, "url: " + url);

        this.exitTime = System.currentTimeMillis();

        if (showDialog) {
            dialogLoading.showDialog(context, "");
        }

        startRequest();
    }

    private void startRequest() {
        RequestParams params = new RequestParams(url);
        // data is checked first; with neither payload set, the POST carries no body fields.
        if (data != null) {
            params.addBodyParameter("Data", data.toString());
        } else if (serializableData != null) {
            params.addBodyParameter("Data", serializableData);
        }

        // 加载框显示不足 delayTime 时，延迟到满 delayTime 再处理结果
        x.http().post(params, new Callback.CommonCallback<String>() {   //RequestParams为要连接的URL
            @Override
            public void onCancelled(CancelledException arg0) {
                Log.e(TAG, "" + arg0);
                Log.d(TAG, "连接失败！");

                if (!(judgePeriod()) && showDialog) {
                    // The delay is what remains of delayTime: a reply at 400 ms waits 1500 - 400 =
                    // 1100 ms more before onCancelOperate runs.
                    mhandler.sendEmptyMessageDelayed(CANCEL, delayTime - (System.currentTimeMillis() - exitTime));
                } else {
                    onCancelOperate();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, arg0 + "-----" + arg1);
                Log.d(TAG, "连接失败！");

                if (!(judgePeriod()) && showDialog) {
                    mhandler.sendEmptyMessageDelayed(ERROR, delayTime - (System.currentTimeMillis() - exitTime));
                } else {
                    onErrorOperate();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                if (!(judgePeriod()) && showDialog) {
                    Message message = new Message();
                    message.what = SUCCESS;
                    message.obj = arg0;

                    // The result string travels in message obj, so onSuccessOperate receives it
                    // after the delay.
                    mhandler.sendMessageDelayed(message, delayTime - (System.currentTimeMillis() - exitTime));
                } else {
                    onSuccessOperate(arg0);
                }
            }
        });
    }

    /**
     * True once at least delayTime ms have passed since exitTime; at exactly 1500 ms the result is
     * handled without delay.
     */
    private boolean judgePeriod() {
        boolean doExit = true;

        long gapTime = System.currentTimeMillis() - exitTime;
        if (gapTime >= delayTime) {
            doExit = true;
        } else {
            doExit = false;
        }

        return doExit;
    }


    /**
     * Cancel and error both send the same code and the same fixed text to the caller.
     */
    private void onCancelOperate() {
        if (showDialog) {
            dialogLoading.dismissDialog();
        }

        Message message = new Message();
        message.what = 1048579;
        message.obj = "连接失败，请检查您的网络！";

        handler.sendMessage(message);
    }

    private void onErrorOperate() {
        if (showDialog) {
            dialogLoading.dismissDialog();
        }

        Message message = new Message();
        message.what = 1048579;
        message.obj = "连接失败，请检查您的网络！";

        handler.sendMessage(message);
    }

    private void onSuccessOperate(String result) {
        if (showDialog) {
            dialogLoading.dismissDialog();
        }

        try {
            if (result != null) {
                Log.d(TAG, "result: " + result);

                JSONObject jsonObject = new JSONObject(result);

                Message message = new Message();
                // On failure the server's Message string is forwarded; a missing Success, data or
                // Message field throws and is reported as a parse error below.
                if (jsonObject.getBoolean("Success")) {
                    message.what = 1048577;
                    message.obj = jsonObject.getString("data");
                } else {
                    message.what = 1048578;
                    message.obj = jsonObject.getString("Message");
                }

                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Message message = new Message();
            message.what = 1048580;
            message.obj = "解析出错！";

            handler.sendMessage(message);
        }
    }

}
