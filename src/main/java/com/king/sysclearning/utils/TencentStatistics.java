/*
 * Wraps the Tencent MTA StatService: launch starts the service and onResume and onPause record
 * page visits. Each of the three calls does something only when Configure.AppID equals the exact
 * string "YOUR_APP_ID"; for any other ID they do nothing.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

public class TencentStatistics {
    /**
     * 腾讯，QQ移动联运mta初始化
     * @param mContext 上下文
     * */
    public static void launch (Context mContext) {
        if (Configure.AppID.equals("YOUR_APP_ID")) {
            String appkey = "YOUR_MTA_APP_KEY";
            try {
                // Starts MTA with the fixed app key and the SDK version string "3.0.1"; a start
                // failure is only logged, so the app keeps running.
                StatService.startStatService(mContext, appkey,
                        "3.0.1");
                Log.d("MTA", "MTA初始化成功");
            } catch (MtaSDkException e) {
                // MTA初始化失败
                Log.d("MTA", "MTA初始化失败"+ e);
            }
        }
    }


    /**
     * QQ移动联运mta界面打点
     * @param mContext 上下文
     *
     * */
    public static void onResume(Context mContext) {
        if (Configure.AppID.equals("YOUR_APP_ID")) {
            // Call from the activity's own onResume and onPause so MTA can pair page entry and
            // exit.
            StatService.onResume(mContext);
        }
    }

    /**
     * QQ移动联运mta界面打点
     * @param mContext 上下文
     *
     * */
    public static void onPause(Context mContext) {
        if (Configure.AppID.equals("YOUR_APP_ID")) {
            StatService.onPause(mContext);
        }
    }
}
