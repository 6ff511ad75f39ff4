/*
 * Maps the edition selected in Configure.AppID to edition-specific settings. initEditionConfig
 * copies the matching WeChat app id into Configure.AppId_WX, and getAppEdition turns the same id
 * into a numeric edition code. An id that matches none of the branches leaves AppId_WX untouched
 * and yields edition 1. The JSYL and 3Q ids have no WeChat counterpart, so initEditionConfig never
 * changes AppId_WX for them.
 */
package com.king.sysclearning.application;

import android.content.Context;

import com.king.sysclearning.utils.Configure;

public class AppConfig {
//    上海版APP_ID
    public static final String AppID_SHQG = "YOUR_APP_ID_SHQG";
    public static final String AppId_WX_SHQG = "YOUR_WX_APP_ID_SHQG";
//    上海版APP_ID
    public static final String AppID_SHBD= "YOUR_APP_ID_SHBD";
    public static final String AppId_WX_SHBD = "YOUR_WX_APP_ID_SHBD";
//    广西版APP_ID
    public static final String AppID_GZ = "YOUR_APP_ID_GZ";
    public static final String AppId_WX_GZ ="YOUR_WX_APP_ID_GZ" ;
//    广东版APP_ID
    public static final String AppID_GD = "YOUR_APP_ID_GD";
    public static final String APPID_WX_GD = "YOUR_WX_APP_ID_GD";
//    人教版APP_ID
    public static final String AppID_RJPEP = "YOUR_APP_ID_RJPEP";
    public static final String AppId_WX_RJPEP = "YOUR_WX_APP_ID_RJPEP";
//    北京版APP_ID
    public static final String AppID_BJ = "YOUR_APP_ID_BJ";
    public static final String AppId_WX_BJ = "YOUR_WX_APP_ID_BJ";
//    北京版（3Q）
    public static final String AppID_WYXBZ_3Q = "YOUR_APP_ID_WYXBZ_3Q";
//    苏州版APP_ID
    public static final String AppID_SZ = "YOUR_APP_ID_SZ";
    public static final String AppId_WX_SZ = "YOUR_WX_APP_ID_SZ";
//    江苏译林版APP_ID
    public static final String AppID_JSYL = "YOUR_APP_ID_JSYL";

    /**
     * Mutates the global Configure.AppId_WX in place, so callers that need the edition's WeChat id
     * must run this first; SysApplication calls it during onCreate.
     */
    public static void initEditionConfig(Context context) {
        if (Configure.AppID.equals(AppID_SZ)){
            Configure.AppId_WX = AppId_WX_SZ;
        } else if (Configure.AppID.equals(AppID_BJ)){
            Configure.AppId_WX = AppId_WX_BJ;
        } else if (Configure.AppID.equals(AppID_GZ)){
            Configure.AppId_WX = AppId_WX_GZ;
        } else if (Configure.AppID.equals(AppID_SHQG)){
            Configure.AppId_WX = AppId_WX_SHQG;
        } else if (Configure.AppID.equals(AppID_SHBD)){
            Configure.AppId_WX = AppId_WX_SHBD;
        } else if (Configure.AppID.equals(AppID_GD)){
            Configure.AppId_WX = APPID_WX_GD;
        } else if (Configure.AppID.equals(AppID_RJPEP)){
            Configure.AppId_WX = AppId_WX_RJPEP;
        }
    }

    /**
     *
     * @return 江苏译林版：8, 其他（默认）：1, 上海版(SHQG)：2，上海版(SHBD)：3,
     * 广西版：4, 广东版：5，人教版：6, 北京版：7
     */
    public static int getAppEdition() {
        // Default code 1, returned for any AppID not listed below, including the 3Q id, which this
        // method does not check.
        int appEditon = 1;
        if (Configure.AppID.equals(AppID_SHQG)) {
            appEditon = 2;
        } else if (Configure.AppID.equals(AppID_SHBD)) {
            appEditon = 3;
        } else if(Configure.AppID.equals(AppID_GZ)){
            appEditon = 4;
        } else if (Configure.AppID.equals(AppID_GD)){
            appEditon = 5;
        } else if (Configure.AppID.equals(AppID_RJPEP)){
            appEditon = 6;
        } else if (Configure.AppID.equals(AppID_BJ)){
            appEditon = 7;
        } else if (Configure.AppID.equals(AppID_JSYL)){
            appEditon = 8;
        }
        return appEditon;
    }
}
