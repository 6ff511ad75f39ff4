/*
 * Chooses per-edition settings from the value of ConfigureRenJiao.AppID. There are four editions,
 * each with its own AppID, AppId_WX value and analytics key. initEditionConfig writes the matching
 * AppId_WX into ConfigureRenJiao and sets up analytics for that edition. getAppEdition maps the
 * same four AppIDs to an edition number.
 */
package com.valrelio.sysclearning.application;

import android.content.Context;

import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.umeng.analytics.MobclickAgent;

/**
 *  App 配置
 *  AppId_WX
 *  AppID
 *  Appkey_YM
 *  UMENG_CHANNEL 友盟
 */

public class AppConfigRenJiao {

    /**　以下是四个版本的AppID*/
    public static final String AppID_RJPEP = "YOUR_APPID_RJPEP";

    public static final String AppID_RJJT = "YOUR_APPID_RJJT";

    public static final String AppID_RJXQD = "YOUR_APPID_RJXQD";

    public static final String AppID_RJXMB = "YOUR_APPID_RJXMB";

    /**　以下是四个版本的AppId_WX*/
    public static final String AppId_WX_RJPEP = "YOUR_WX_APPID_RJPEP";

    public static final String AppId_WX_RJJT = "YOUR_WX_APPID_RJJT";

    public static final String AppId_WX_RJXQD = "YOUR_WX_APPID_RJXQD";

    public static final String APPID_WX_RJXMB = "YOUR_WX_APPID_RJXMB";

    /**　以下是四个版本的Appkey_YM*/
    public static  final String Appkey_YM_RJPEP = "";

    public static  final String Appkey_YM_RJJT = "";

    public static  final String Appkey_YM_RJXQD = "";

    public static  final String Appkey_YM_RJXMB = "";

    /**　友盟渠道*/
    public static final String UMENG_CHANNEL = "Umeng";

    /**
     * 初始化版本配置信息
     * @param context
     */
    public static void initEditionConfig(Context context) {
        // Needs SysApplicationRenJiao to be constructed first, since getRenjiaoInstance returns
        // null before that. For this edition only, an "app_AppId_WX" value registered at runtime
        // takes priority, and in that case no analytics config is created.
        if (ConfigureRenJiao.AppID.equals(AppID_RJPEP)) {
            if (SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_AppId_WX") == null) {
                ConfigureRenJiao.AppId_WX = AppId_WX_RJPEP;
                new MobclickAgent.UMAnalyticsConfig(context, Appkey_YM_RJPEP, UMENG_CHANNEL);
            } else {
                ConfigureRenJiao.AppId_WX = SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_AppId_WX");
            }
        }else if (ConfigureRenJiao.AppID.equals(AppID_RJJT)) {
            ConfigureRenJiao.AppId_WX = AppId_WX_RJJT;
            new MobclickAgent.UMAnalyticsConfig(context, Appkey_YM_RJJT, UMENG_CHANNEL);
        }else if (ConfigureRenJiao.AppID.equals(AppID_RJXQD)) {
            ConfigureRenJiao.AppId_WX = AppId_WX_RJXQD;
            new MobclickAgent.UMAnalyticsConfig(context, Appkey_YM_RJXQD, UMENG_CHANNEL);
        }else if (ConfigureRenJiao.AppID.equals(AppID_RJXMB)) {
            // An AppID that matches none of the four leaves ConfigureRenJiao.AppId_WX unchanged
            // and sets up no analytics.
            ConfigureRenJiao.AppId_WX = APPID_WX_RJXMB;
            new MobclickAgent.UMAnalyticsConfig(context, Appkey_YM_RJXMB, UMENG_CHANNEL);
        }
    }

    public static int getAppEdition(){
        // 6 is both the first edition's number and the fallback for an unknown AppID.
        int edition = 6;

        if (ConfigureRenJiao.AppID.equals(AppConfigRenJiao.AppID_RJPEP)) {
            edition = 6;
        }else if (ConfigureRenJiao.AppID.equals(AppConfigRenJiao.AppID_RJJT)) {
            edition = 9;
        }else if (ConfigureRenJiao.AppID.equals(AppConfigRenJiao.AppID_RJXQD)) {
            edition = 10;
        }else if (ConfigureRenJiao.AppID.equals(AppConfigRenJiao.AppID_RJXMB)) {
            edition = 11;
        }
        return edition;
    }
}
