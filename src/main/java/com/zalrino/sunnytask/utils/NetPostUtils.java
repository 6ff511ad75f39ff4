/*
 * Sends a form-encoded POST of a key/value map with OkHttp and reports the outcome as a Message to
 * a caller-supplied MyHandler. A loading dialog is shown from init until a result is sent.
 * doInBackground builds the body and enqueues the call. The OkHttp callback either parses the
 * reply in onSuccessOperate or sends ERROR to the class's own handler, whose handleMessage turns
 * it into a failure message. The result codes are 1048577 for success with the data string,
 * 1048578 for a server failure with its Message, 1048579 for a connection failure and 1048580 for
 * a parse error; arg1 carries the tag.
 */
package com.zalrino.sunnytask.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.king.sysclearning.module.speak.net.DialogLoading;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.callback.MyHandlerCallBack;
import com.zalrino.sunnytask.widgets.MyHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NetPostUtils extends AsyncTask implements MyHandlerCallBack {

    private int mTag;
    HashMap<Object,Object> data;
    private DialogLoading dialogLoading = new DialogLoading();
    private Context context;
    WeakReference<Activity> weakReference;
    String url = "";
    private  MyHandler myHandler;
    /**
     * mhandler has this object as its callback, so CANCEL, ERROR and SUCCESS sent to it come back
     * to handleMessage below.
     */
    private Handler mhandler = new MyHandler(this);
    /**
     * Set in init and used as the start time for judgePeriod and for the empty-data delay.
     */
    private long exitTime = 0;
    private long delayTime = 1500;
    private final  int CANCEL=-1;
    private final  int ERROR=-2;
    private final  int SUCCESS=1;



    /**
     * Passes the field mTag, still at its default 0, as the tag.
     */
    public NetPostUtils(Context context, String url,HashMap<Object,Object> data, MyHandler myHandler) {
        init(context, url,data,myHandler, mTag);
    }
    public NetPostUtils(Context context ,String url, HashMap<Object,Object> data, MyHandler myHandler, int tag) {
        init(context ,url,data,myHandler, tag);
    }

    public void init(Context context ,String url,HashMap<Object,Object> data, MyHandler myHandler, int tag) {
        dialogLoading.showDialog(context, "");
        this.context = context;
        this.url=url;
        this.data=data;
        // The cast needs context to be an Activity, otherwise a ClassCastException is thrown. The
        // weak reference is only used when myHandler is null.
        weakReference= new WeakReference<Activity>((Activity) context);
        Log.e("DataCleanManager", "data: "+data);
        Log.e("DataCleanManager", "url: "+url);
        exitTime = System.currentTimeMillis();
        mTag = tag;
        this.myHandler=myHandler;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder fb=new FormBody.Builder();
        // data must be non-null. Keys and values are turned into strings by concatenation, so a
        // null becomes "null".
        Set<Map.Entry<Object,Object>> set= data.entrySet();
        for (Map.Entry<Object, Object> entry : set) {
            fb.add(""+entry.getKey(),""+entry.getValue());
        }
        RequestBody requestBody=fb.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the call on OkHttp's threads, and doInBackground returns null at once, so
        // the task finishes before any response arrives.
        okHttpClient.newCall(request).enqueue(new Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("=====数据","失败");
                dialogLoading.dismissDialog();
                // ERROR goes through handleMessage to onErrorOperate, which sends 1048579. The
                // toast is posted to the main looper because this callback does not run on it.
                mhandler.sendEmptyMessage(ERROR);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast_Util.ToastString(context, "请求失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                onSuccessOperate(result);
            }
        });
        return null;
    }

    /**
     * Returns true once delayTime (1500 ms) has passed since init; for example, with init at t = 0
     * it is true from t = 1500.
     */
    private boolean judgePeriod() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - exitTime >= delayTime) {
            return true;
        } else {
            return false;
        }
    }
    private void onCancelOperate (){
        Message message = Message.obtain();
        message.what = 1048579;
        message.arg1 = mTag;
        message.obj = "连接失败，请检查您的网络！";
        myHandler.sendMessage(message);
        dialogLoading.dismissDialog();
    }

    private void onErrorOperate (){
        Message message = Message.obtain();
        message.what = 1048579;
        message.arg1 = mTag;
        message.obj = "连接失败，请检查您的网络！";
        myHandler.sendMessage(message);
        dialogLoading.dismissDialog();
    }

    private void onSuccessOperate(String result){
        Message message;
        try {
            if (result!=null){
                JSONObject jsonObject = new JSONObject(result);
                message = Message.obtain();
                // A missing or non-boolean "Success" throws and ends in the 1048580 parse-error
                // message.
                if (jsonObject.getBoolean("Success")) {
                    message.what = 1048577;
                    message.arg1 = mTag;
                    try {
                        // Tries the key "data" first and falls back to "Data"; if both are absent,
                        // the second getString throws and the parse-error path runs.
                        message.obj = jsonObject.getString("data");
                    }catch (Exception e){
                        message.obj = jsonObject.getString("Data");
                    }
                    if (StringUtils.isEmpty(message.obj.toString())) {
                        // Empty data is not delivered as a success. mhandler gets ERROR (-2)
                        // after a delay equal to the time since init, e.g. 800 ms for a request
                        // that took 800 ms.
                        mhandler.sendEmptyMessageDelayed(ERROR,
                                System.currentTimeMillis() - exitTime);
                        return;
                    }
                } else {
                    message.what = 1048578;
                    message.arg1 = mTag;
                    message.obj = jsonObject.getString("Message");
                }
                // The dialog is dismissed before the result is sent, for both the success and the
                // server-failure case.
                dialogLoading.dismissDialog();
                myHandler.sendMessage(message);
            }
        }catch (Exception e){
            e.printStackTrace();
            message = Message.obtain();
            message.what = 1048580;
            message.arg1 = mTag;
            message.obj = "解析出错！";
            myHandler.sendMessage(message);
            dialogLoading.dismissDialog();
        }
    }





    @Override
    public void handleMessage(Message msg) {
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
            // These codes reach this handler only if they are sent to mhandler. They are forwarded
            // to myHandler, or else to the Activity, which must then implement MyHandlerCallBack.
            case 1048577: // 如果联网请求成功返回成功 Message
            case 1048578: // 如果联网请求成功返回错误信息 Message
            case 1048579:
            case 1048580:
                dialogLoading.dismissDialog();
                if (myHandler!=null){
                    myHandler.handleMessage(msg);
                }else{
                    Activity activity = weakReference.get();
                    MyHandlerCallBack myHandlerCallBack=(MyHandlerCallBack) activity;
                    myHandlerCallBack.handleMessage(msg);
                }

        }
    }
}
