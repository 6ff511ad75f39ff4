/*
 * Holds the dub-match module's shared constants: the per-user dub limit and its preferences key,
 * the local folder and cache-file naming pieces, and the server endpoints. Each endpoint is built
 * by appending an API path to one base address.
 */
package com.king.sysclearning.dubmatch.model;

import android.os.Environment;

import com.king.sysclearning.utils.Configure;

import java.io.File;

/*
 *配音接口网址 以及存储的值的key
 */
public class Constant {
    public static final String AppSuffix = "DubMatch";


    /**
     * Built once, when the class loads, from the external storage root plus a separator. It is not
     * final, so it can be reassigned at runtime.
     */
    public static String ROOT_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator;


    // 配音次数
    public static final int DUB_TIMES = 6;

    // 剩余配音次数的Key
    public static final String remainDubTimes = "RemainDubTimes";

    //首页配音资源文件保存地址
    public final static String folder_Root = Configure.folder_Active+AppSuffix + File.separator;

    /**
     * Goes after a user ID to name each per-user JSON cache file in the two folders below.
     */
    public static final String JASON_SUFFIX = ".json";

    /**
     * Relative folder, under the app's files directory, for the cached list of the user's
     * submitted dubbed videos.
     */
    public static final String DUB_MATCH_VIDEO_LIST_INFO_PATH = "dubMatchVideoListInfo"+File.separator;

    /**
     * Relative folder, under the app's files directory, for the cached video list fetched from the
     * list endpoint.
     */
    public static final String VIDEO_LIST_INFO_PATH = "videoListInfo"+File.separator;


    public static final String USER_ID_TEMP = "1250625452";//测试UserId

    /**
     * Every endpoint constant below is this base plus a path, so changing it moves all four
     * requests.
     */
    public static final String ipAddress = "http://dubbing.example/InterestDubbingGameWeb";//域名

    //获取大赛活动首页
    public static final String GetBookDramatList = ipAddress + "/api/InterestDubbingGameMatchApi/GetBookDramatList";

    //获取用户已提交过的视频列表
    public static final String GetUserBookDramaInfo = ipAddress + "/api/InterestDubbingGameMatchApi/GetUserBookDramaInfo";

    //提交用户配音信息
    public static final String InsertUserContentsRecord = ipAddress + "/api/InterestDubbingGameMatchApi/InsertUserContentsRecord";

    //活动热度值统计
    public static final String SetActiveTime = ipAddress + "/api/InterestDubbingGameMatchApi/SetActiveTime";

}
