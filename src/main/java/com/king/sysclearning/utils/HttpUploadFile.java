/*
 * Uploads one file to a URL as a multipart POST and reports the outcome to a caller's Handler as a
 * Message. The constructor stores its arguments, optionally shows a loading dialog and starts the
 * request at once, so creating an instance is what sends the upload. The response callback closes
 * the dialog, then parses a JSON reply with Success, Data and ErrorMsg fields and picks the
 * message code and payload from it. Connection errors and cancellation share one code, and a reply
 * that cannot be parsed gets its own.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.king.sysclearning.module.speak.net.DialogLoading;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 上传文件
 *
 */
public class HttpUploadFile
{
    private final String TAG = "HttpUploadFile";
    private File          file;
    private String        url;
    private Handler       handler;
    private DialogLoading dialogLoading;


    /**
     * The handler must be non-null, since every outcome except a null response body is sent to it.
     */
    public HttpUploadFile(Context context, String url, File file, Handler handler, boolean isShowDialog)
    {
        dialogLoading = new DialogLoading();
        this.url = url;
        this.file = file;
        this.handler = handler;
        Log.e(TAG, "url: " + this.url);
        // 显示提示框
        if(isShowDialog)
        {
            dialogLoading.showDialog(context, "");
        }

        startUpload();
    }

    /**
     * 开始上传
     */
    private void startUpload()
    {
        RequestParams params = new RequestParams(url);

        // Multipart is needed so the File body parameter is sent as file content under the part
        // name "file".
        params.setMultipart(true); // 有上传文件时使用multipart表单

        params.addBodyParameter("file", this.file);

        x.http().post(params, new Callback.CommonCallback<String>()
        {

            @Override
            public void onSuccess(String result)
            {
                dialogLoading.dismissDialog();
                try
                {
                    // A null body sends no message at all, so the caller hears nothing in that
                    // case even though the dialog has been dismissed.
                    if(result != null)
                    {
                        Log.d(TAG, "result: " + result);
                        JSONObject json = new JSONObject(result); // 生成json对象
                        Message msg = new Message();
                        // getBoolean and getString throw JSONException when the key is missing or
                        // has the wrong type, which lands in the catch below.
                        if(json.getBoolean("Success"))
                        {
                            msg.what = 1048577;
                            msg.obj = json.getString("Data");
                        }
                        else
                        {
                            msg.what = 1048578;
                            msg.obj = json.getString("ErrorMsg");
                        }

                        handler.sendMessage(msg);
                    }
                }
                catch(Exception e)
                {
                    // Any parsing failure, including a body that is not JSON, is reported with a
                    // separate code and fixed text in obj.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1048580;
                    msg.obj = "\u89e3\u6790\u51fa\u9519\uff01";
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Log.e(TAG, ex + "-----" + isOnCallback);
                Log.d(TAG, "\u8fde\u63a5\u5931\u8d25\uff01");
                dialogLoading.dismissDialog();
                Message msg = new Message();
                // Connection errors and cancellation send the same code and text, so the receiver
                // cannot tell them apart.
                msg.what = 1048579;
                msg.obj = "\u8fde\u63a5\u5931\u8d25\uff01";
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
                Log.e(TAG, cex + "");
                Log.d(TAG, "\u8fde\u63a5\u5931\u8d25\uff01");
                dialogLoading.dismissDialog();
                Message msg = new Message();
                msg.what = 1048579;
                msg.obj = "\u8fde\u63a5\u5931\u8d25\uff01";
                handler.sendMessage(msg);
            }

            @Override
            public void onFinished()
            {

            }

        });
    }
}
