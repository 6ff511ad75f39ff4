/*
 * Sends one statistics record: the constructor stores the target URL and Gson object, logs them
 * and posts at once through xUtils. The JSON is sent as the form field "Data". The reply is parsed
 * as JSON and only logged, either its "data" or its "Message" depending on the "Success" flag;
 * failures and cancels are logged too. Nothing is returned to the caller.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StatisticsTimeAgent{

    private final String TAG = "StatisticsTimeAgent";
    private String url;
    private JsonObject data;
    /**
     *@param url 上传数据到的url
     *@param data 上传的数据
     **/
    public StatisticsTimeAgent(Context context,String url,
                               JsonObject data){


        this.url = url;
        this.data = data;
        Log.e(TAG,"data: "+data);
        Log.e(TAG,"url: "+url);
        // Creating the object is enough to send the record; the request runs asynchronously
        // through xUtils.
        startRequest();
    }

    public static void setStatisticsTime(Context context, int state){
    }




    private void startRequest() {
        RequestParams params = new RequestParams(url);
        // The whole object goes as one string form field, so a null data throws here before any
        // request.
        params.addBodyParameter("Data",data.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e(TAG,""+cex);
                Log.d(TAG, "连接失败！");
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e(TAG,throwable+"-----"+isOnCallback);
                Log.d(TAG, "连接失败！");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject jsonObject;
                    try {
                        Log.d(TAG, "result: "+result);
                        jsonObject= new JSONObject(result);
                        Message msg = new Message();
                        // getBoolean throws when "Success" is missing; that exception is caught
                        // below and only printed.
                        if (jsonObject.getBoolean("Success")){
                            Log.d(TAG, jsonObject.getString("data"));
                        } else {
                            Log.d(TAG, jsonObject.getString("Message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }
}
