/*
 * Sends one form POST through xUtils as soon as it is constructed and turns its asynchronous
 * outcome into a Message that is handled on the main thread through MyHandler. The constructor
 * shows the loading dialog and starts the post. xUtils success goes to onResult, which reads the
 * JSON reply, while errors and cancellation go straight to send. Every outcome reaches send, which
 * dismisses the dialog and posts the Message.
 */
package com.zalrino.sunnytask.utils;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.king.sysclearning.module.speak.net.DialogLoading;
import com.zalrino.sunnytask.callback.MyHandlerCallBack;
import com.zalrino.sunnytask.widgets.MyHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts the params as form fields as soon as it is made, and reports to the activity, which must
 * be a MyHandlerCallBack, with arg1 set to the tag: 1048577 with the reply's data, 1048578 with its
 * Message when Success is false, 1048579 when the server cannot be reached, 1048580 when the reply
 * cannot be read.
 */
public class TTHttpPostRequest {
	private static final String TAG = "TTHttpPostRequest";

	private final MyHandler handler;
	private final int tag;
	private final boolean showDialog;
	/**
	 * Created per request and dismissed in send, but only when showDialog is true.
	 */
	private final DialogLoading dialogLoading = new DialogLoading();

	public TTHttpPostRequest(Activity activity, String url, HashMap<String, String> params, boolean showDialog) {
		// Tag 0 means every request made this way has the same arg1, so its replies cannot be told
		// apart by tag.
		this(activity, url, params, showDialog, 0);
	}

	public TTHttpPostRequest(Activity activity, String url, HashMap<String, String> params, boolean showDialog, int tag) {
		// The cast throws if the activity is not a MyHandlerCallBack, and it throws before any
		// dialog or request starts.
		this.handler = new MyHandler((MyHandlerCallBack) activity);
		this.tag = tag;
		this.showDialog = showDialog;
		if (showDialog) {
			dialogLoading.showDialog(activity, "");
		}
		RequestParams requestParams = new RequestParams(url);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.addBodyParameter(entry.getKey(), entry.getValue());
		}
		Log.e(TAG, "url: " + url + " params: " + params);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				onResult(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e(TAG, "request failed", ex);
				// An error and a cancellation give the same code and text.
				send(1048579, "连接失败，请检查您的网络！");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				send(1048579, "连接失败，请检查您的网络！");
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void onResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing or non-boolean Success throws and ends up as 1048580. For example,
			// {"Success":true,"Data":"x"} has no lowercase data, so "x" is sent with 1048577.
			if (jsonObject.getBoolean("Success")) {
				send(1048577, jsonObject.has("data") ? jsonObject.getString("data") : jsonObject.getString("Data"));
			} else {
				send(1048578, jsonObject.getString("Message"));
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + result, e);
			send(1048580, "解析出错！");
		}
	}

	private void send(int what, String obj) {
		// The dialog was only shown when showDialog was set.
		if (showDialog) {
			dialogLoading.dismissDialog();
		}
		Message message = Message.obtain();
		message.what = what;
		message.arg1 = tag;
		message.obj = obj;
		handler.sendMessage(message);
	}
}
