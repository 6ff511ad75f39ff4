/*
 * Holds a base address and relative API paths. HopeStarActionDo joins ActIpAddress with a path to
 * form each request URL and matches replies by path.
 */
package com.king.sysclearning.act.hopestar.net;

/**
 * 希望之星Action 常量管理
 */

public class HopeStarConstant {

    // 上传阿里云的用户Action
    public static final String doUploadAudioFile = "/api/api/HopeChina/doUploadAudioFile";

    /**
     * Not final, so it can be reassigned at runtime, and every URL built from it afterwards
     * follows the new value.
     */
    public static String ActIpAddress = "http://dubbing.example/InterestDubbingGameWeb";

    // 获取故事朗读列表
    public static String GetStoryReadList = "/api/InterestDubbingGameMatchApi/GetStoryReadList";

    // 获取用户故事朗读数据
    public static String GetUserStoryReadInfo = "/api/InterestDubbingGameMatchApi/GetUserStoryReadInfo";

    // 比赛详情页地址
    public static String UserGameMatchDetail_View = "/InterestDubbingGameMatch/UserGameMatchDetail_View";
    // 插入用户成绩
    public static String InsertUserContentsRecord = "/api/InterestDubbingGameMatchApi/InsertUserContentsRecord";
    // 获取比赛结束时间
    public static String SetActiveTime = "/api/InterestDubbingGameMatchApi/SetActiveTime";

}
