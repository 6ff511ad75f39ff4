/*
 * Holds the module's service endpoints as public, mutable static strings. Most are relative API
 * paths to be appended to a host such as HTTP_HEAD. A few are complete upload, image and video
 * addresses, and the login and verification-code entries are already prefixed with HTTP_HEAD.
 */
package com.valrelio.sysclearning.dub.utils;

import com.valrelio.sysclearning.fuction.BuildConfig;

public class HttpLocRenJiao {
        /**
         * CODELOGIN and GETCODE further down are concatenated from this value when the class
         * initializes, so reassigning this non-final field afterwards leaves those two strings
         * unchanged.
         */
        public static String HTTP_HEAD = BuildConfig.YouXueH5IpAddress;
        public static String HTTP_HEAD_FENXIAN = BuildConfig.YouXueH5IpAddress;

        public static String UPLOAD_IMG = "http://files.example/UploadHandler.ashx";
        public static String UPLOAD_FILE = "http://files.example/UploadHandler.ashx";
        /**
         * Ends with the FileID query parameter, so a file id is appended directly to form the
         * image address.
         */
        public static String IMG_HEAD = "http://files.example/GetFiles.ashx?FileID=";

        /**
         * Relative path; callers prepend a host, since no host is included here.
         */
        public static String MODEL_LIST = "/api/VedioInfo/GetVideoInforList";

        public static String GETLIST = "/api/VedioInfo/VideoRankingInfo";
        public static String IsZan = "/api/VedioInfo/SelectPraise";
        public static String ZAN = "/api/VedioInfo/AddNumberOfOraise";
        public static String DELZAN = "/api/VedioInfo/DeleteNumberOfOraise";

        public static String SEND = "/api/VedioInfo/GetVideoList";
        // 删除
        public static String DELLIST = "/api/VedioInfo/UpdateVedioInfo";

        public static String SENDED = "/api/VedioInfo/VideoAchievementInfo";

        public static String INSTER = "/api/VedioInfo/InsertVideoInfo";

        /**
         * Base address ending in a slash, so a relative file path can be appended.
         */
        public static String PLAYMP4 = "http://video.example/";


        // 万圣节活动列表
        public static String HALLOWEENLIST = "/api/ActiveVideoInfo/GetActiveVideoInforList";

        /***检测升级接口***/
        public  static  String  DOWNLOAD="/api/ActiveVideoInfo/GetModularLatestVersion";

        /*****活动广场*****/
        public  static  String  ACTIONLIST="/api/ActiveVideoInfo/GetActiveRecord";

        /**** 广场列表****/
        public  static  String  SQUARELIST="/api/ActiveVideoInfo/GetSquareRecord";


        /****手机登陆注册****/
        public static String CODELOGIN = HTTP_HEAD + "/api/ClassInfo/MobilePhone";

        /****获取验证码****/
        public static String GETCODE = HTTP_HEAD + "/api/Account/SendShortMessages";

        /****获取用户信息****/
        public static String GETCLASSINFO = "/api/BanJiQuan/GetUserInfo";

        /****加入班级****/
        public static String ADDCLASS = "/api/BanJiQuan/StudentAddClass";

        /****已加入班级****/
        public static String GETCLASS = "/api/BanJiQuan/GetStuList";


}
