/*
 * Sends one HTTP POST through the xUtils library and reports the result to an optional
 * RequestCallback. The constructor fixes the URL, the body and its format. setRequestCallback
 * attaches the receiver and returns this for chaining, and start sends the request. The callback
 * field is read only when the response arrives, so a callback left null makes the outcome silent.
 */
package com.king.sysclearning.net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpPostRequest {
    private final String TAG = "HttpPostRequest";
    private String url;
    private String jsonStr;
    /**
     * When true, the JSON goes into a form field named Data. When false, it is sent as the raw
     * JSON body.
     */
    private boolean isDataWrap;
    private RequestCallback requestCallback;

    public HttpPostRequest(String url, String jsonStr, boolean isDataWrap) {
        this.url = url;
        this.isDataWrap = isDataWrap;
        this.jsonStr = jsonStr;
    }

    public HttpPostRequest setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public void start() {
        RequestParams params = new RequestParams(url);
        // A null jsonStr sends the POST with no body at all, whatever isDataWrap says.
        if (jsonStr != null) {
            if (!isDataWrap) {
                params.setAsJsonContent(true);
                params.setBodyContent(jsonStr);
            } else {
                params.addBodyParameter("Data", jsonStr);
            }
        }
        // Cancellation and errors both reach onFailed with the same fixed message. onSuccess
        // passes the raw response text on unchanged, and onFinished does nothing.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                if (requestCallback != null) {
                    requestCallback.onFailed("请求数据出错~");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (requestCallback != null) {
                    requestCallback.onFailed("请求数据出错~");
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (requestCallback != null) {
                    requestCallback.onSuccess(result);
                }
            }
        });
    }
}
