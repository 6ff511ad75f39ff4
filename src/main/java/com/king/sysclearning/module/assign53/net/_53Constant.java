/*
 * Server endpoint strings for the question task, each built by joining the host with a base path
 * and an action name.
 */
package com.king.sysclearning.module.assign53.net;

public class _53Constant {

    public static final String IP = "http://task.example";
    //旧问答题接口地址
    public static final String APIUrl = IP + "/SunnyTask/Api/";
    //新问答题接口地址
    public static final String APIUrl2 = IP + "/NewAPI/Question/";


    /**
     * Each action URL is the newer base path plus an action name, so changing IP or APIUrl2 moves
     * all five endpoints together.
     */
    public static final String GetStuCatalog = APIUrl2 + "GetStuCatalog";
    public static final String GetBookAndCatalogList = APIUrl2 + "GetBookAndCatalogList";
    public static final String AndroidUploadAudios = APIUrl2 + "AndroidUploadAudios";
    public static final String GetQuestionList = APIUrl2 + "GetQuestionList";
    public static final String UploadStuAnswerList = APIUrl2 + "AndroidUploadStuAnswerList";

    /**
     * 应用程序应用ID
     */
    public final static String AppID = "YOUR_APP_ID";

}
