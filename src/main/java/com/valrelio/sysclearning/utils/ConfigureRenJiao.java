/*
 * Global constants: storage folder paths built on the external storage root, named string keys,
 * and service endpoint URLs formed by appending API paths to a few base addresses. Several static
 * methods pass an action name and arguments to HelperUtil.BuildAction and cast the result where a
 * typed object is needed. The derived folder paths and URLs are computed once, when the class
 * initializes.
 */
package com.valrelio.sysclearning.utils;

import android.os.Environment;

import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoRenJiao;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.application.ApplicationProxyer;
import com.sunshine.paypkg.application.SharedPreferencesProxyer;

import java.io.File;

public class ConfigureRenJiao {
    /**
     * DEBUG and isneedPay are primitive compile-time constants. isTestNet and isTestProgram are
     * boxed Boolean and are not.
     */
    public static final boolean DEBUG = false;
    public static final String CRASH_BUG_LOG = "SyscLearning_Bug_Logs";
    public static final boolean isneedPay = true;
    public static final String ingroeUIPay = "ingroeUIPay";
    public static final String ingroeEndAssignmentReportBottomFuction = "ingroeEndAssignmentReportBottomFuction";
    public static final Boolean isTestNet = false;
    public static final Boolean isTestProgram = false;
    /**
     * Not final, but folder_Root and every path built from it copy this value at class
     * initialization. Reassigning it later changes only code that reads ROOT_DIRECTORY directly,
     * such as the free-space checks.
     */
    public static String ROOT_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator;
    /**
     * With a root of "/storage/emulated/0/" this becomes "/storage/emulated/0/SyscLearning/", and
     * folder_Res becomes that plus "Res/".
     */
    public static final String folder_Root = ROOT_DIRECTORY + "SyscLearning" + File.separator;
    public static final String folder_Res = folder_Root + "Res" + File.separator;
    public static final String folder_Temp = folder_Root + "Temp" + File.separator;

    public static final String folder_Active = folder_Res + "Active" + File.separator;
    public static final String file_portrait = "portrait.jpg";
    /**
     * These are full paths inside folder_Res. file_portrait and img_share_default are bare file
     * names.
     */
    public static final String file_dub_drafts = folder_Res + "dub_drafts.json";
    public static final String img_share_default = "share_v2.png";
    public static final String file_dub_share_img = folder_Res + img_share_default;

    public static final String folderName = "STUDY_SZ_DEMO";
    /**
     * A relative segment that already ends in a separator, so a file name can be appended
     * directly.
     */
    public static final String FOLDER_RECORD = "record"+File.separator;

    public static final String folder_Portrait = folder_Root + "Portrait" + File.separator;
    public static final String folder_db = folder_Root + "db" + File.separator;

    public static final String img_share_assets = "share.png";

    public static final String IsEnableOss = "IsEnableOss";
    public static final String clearCache = "clearCache";
    public static final String classNum = "ClassNum";
    public static final String shareNum = "ShareNum";
    public static final String folder_cache = folder_Root + "Cache" + File.separator;
    public static final String AppSuffix = "YouXue";
    public static final String channelCount = "channelCount";

    /**
     * Package-private. One instance is created at class initialization and shared through this
     * static field.
     */
    static DownloadKeyInfoRenJiao downloadKeyInfoRenJiao = new DownloadKeyInfoRenJiao();
    public static final String ipAddress = "http://app.learning.example";
    public static final String zfActivateIpAddress = "http://activate.learning.example";

    public static final String fileSercice = "http://file.learning.example";





    public static String AppId_WX = "YOUR_WECHAT_APP_ID";
    public static String AppID = "YOUR_APP_ID";

    /**
     * Each goto method passes its own name as the action string, plus the caller's arguments, to
     * HelperUtil.BuildAction and ignores any result.
     */
    public static void gotoRJYXDiandu(final Object... objects) {
        HelperUtil.BuildAction("gotoRJYXDiandu", objects);
    }

    public static void gotoRJYXQuPeiYin(final Object... objects) {
        HelperUtil.BuildAction("gotoRJYXQuPeiYin", objects);
    }

    public static void gotoRJYXSuiShenTing(final Object... objects) {
        HelperUtil.BuildAction("gotoRJYXSuiShenTing", objects);
    }
    public static void gotoRJYXLianXiCe(final Object... objects) {
        HelperUtil.BuildAction("gotoRJYXLianXiCe", objects);
    }

    /**
     * The cast throws ClassCastException if BuildAction returns another type. A null result is
     * returned as null.
     */
    public static ApplicationProxyer getProxyertInstance(final Object... objects) {
        return (ApplicationProxyer)HelperUtil.BuildAction("geProxyertInstance", objects);
    }


    public static SharedPreferencesProxyer getSharedPreferencesProxyer() {
        return (SharedPreferencesProxyer) HelperUtil.BuildAction("getSharedPreferencesProxyer");
    }

    /**
     * Appending "" makes the result a String, so a null result becomes the text "null".
     */
    public static String ipAddress_rjyx() {
        return HelperUtil.BuildAction("getIpAddress", ipAddress) + "";
    }

    /**
     * Fixed key strings whose text does not always match the field name: currEditionID holds
     * "CurrentEditionID" and viewClass holds "teacherViewClass".
     */
    public final static String trueName = "TrueName";
    public final static String userImage = "UserImage";
    public final static String userType = "UserType";
    public final static String passWord = "PassWord";
    public final static String userNum = "UserNum";
    public final static String nickName = "NickName";
    public final static String telePhone = "TelePhone";
    public final static String userName = "UserName";
    public final static String userID = "UserID";
    public final static String currEditionID = "CurrentEditionID";
    public final static String currEditionName = "CurrentEditionName";
    public final static String currCourseID = "CurrentCourseID";
    public final static String currCourseName = "CurrentCourseName";
    public final static String currStairID = "CurrStairID";
    public final static String currStairTitle = "CurrStairTitle";
    public final static String currSecondaryID = "CurrSecondaryID";
    public final static String currSecondaryTitle = "CurrSecondaryTitle";
    public final static String firstStairID = "FirstStairID";
    public static final String currStairIndex = "currStairIndex";
    public static final String currSecondaryIndex = "currSecondaryIndex";
    public static final String currDianDuPosition = "currDianDuPosition";
    public static final String viewClass = "teacherViewClass";
    public final static String notificationMessageID = "notificationMessageID";
    /**
     * Mutable and boxed, unlike DEBUG, so it can change at run time.
     */
    public static Boolean isEDebug = false;
    /**
     * TtlAddress is declared further down, but as a constant String its value is inlined here.
     * This yields the full ttl address plus the path, not "null" plus the path.
     */
    public static final String GetLatestResource = ConfigureRenJiao.TtlAddress + "/Api/Question/GetLatestResource";
    public static final String GetUpdatedResource = ConfigureRenJiao.TtlAddress + "/Api/Question/GetUpdatedResource";
    /**
     * Each endpoint is ipAddress with an API path appended. The path starts with a slash because
     * ipAddress has no trailing one.
     */
    public static final String AppRegister = ipAddress + "/api/Account/FZAppRegister";
    public static final String GetNewVersions = ipAddress + "/api/ApplicationVersion/GetNewVersions";
    public static final String AddUserFeedback = ipAddress + "/api/ApplicationVersion/AddUserFeedback";

    public static final String AppLogin = ipAddress + "/api/Account/FZAppLogin";
    public static final String AppLoginOut = ipAddress + "/api/Account/AppLoginOut";
    public static final String AppResetPassWord = ipAddress + "/api/Account/FZAppResetPassWord";
    public static final String AppModifyPassWord = ipAddress + "/api/Account/AppModifyPassWord";

    public static final String CheckPhone = ipAddress + "/api/Account/CheckPhone";
    public static final String UpdateUsers = ipAddress + "/api/Account/UpdateUsers";
    public static final String AppCheckUserState = ipAddress + "/api/Account/AppCheckUserState";
    public static final String QueryUserCombo = ipAddress + "/api/Account/QueryUserCombo";

    public static final String DecidePhoneCode = ipAddress + "/api/Account/DecidePhoneCode";
    public static final String SendShortMessages = ipAddress + "/api/Account/FzSendMessages";
    public static final String ModifyPhoneCode = ipAddress + "/api/Account/ModifyPhoneCode";
    public static final String GetUserUseTimeTest = ipAddress + "/api/VedioInfo/GetUserUseTime";

    public static final String GetUserSchoolAndClass = ipAddress + "/api/ClassInfo/GetUserSchoolAndClass";
    public static final String GetClassInfor = ipAddress + "/api/ClassInfo/GetClassInfor";
    public static final String CATALOGUE_JSON_NAME = "catalogue.json";
    public static final String TtlAddress = "http://ttl.learning.example";

    public static final String BundleUserAndClass = ipAddress + "/api/ClassInfo/BundleUserAndClass";

    public static final String GetCouponStatus = ipAddress + "/api/Activity/GetCouponStatus";

    /**
     * Built on HttpLocRenJiao.HTTP_HEAD_FENXIAN instead of ipAddress.
     */
    public static final String GetShareAppLoad = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/ShareApp/ShareApp.aspx";
    public static final String YouXueH5IpAddress = "http://app.learning.example";


    public static final String GetNotificationMessage = ipAddress + "/api/MessagePush/GetNewMessage";

    public static final String AddOpenMessageNumber = ipAddress + "/api/MessagePush/AddOpenMessageNumber";
    public static final String MessageList = ipAddress + "/api/MessagePush/MessageList";



    public static final String GetEditionList = ipAddress + "/Api/DataHand/GetEditionList";
    public static final String GetCourseList = ipAddress + "/Api/DataHand/GetCourseList";
    public static final String GetModularList = ipAddress + "/Api/DataHand/GetModuleConfigurationByFirstIDSecondID";
    public static final String GetModularUpdate = ipAddress + "/Api/DataHand/GetModularUpdate";
    public static final String GetModularLatestVersion = ipAddress + "/Api/DataHand/GetModularLatestVersion";



    public final static String GetCatalogueLists = ipAddress + "/Api/DataHand/GetCatalogueLists";
    public final static String GetPointReadAssetsWithBookID = ipAddress + "/Api/DataHand/GetPointReadAssetsWithBookID";
    public static final String GetBookResources = ipAddress + "/api/HearResources/GetBookResources";
    public static final String TINGDU_JSON = "td_config.json";
    public static final String DIANDU_TRANSLATE_JSON = "reciteTranslate.json";





    public static final String QueryCourse = ipAddress + "/api/Course/QueryCourse";
    public static final String CheckCourseUpdate = ipAddress + "/api/Course/CheckCourseUpdate";
    public static final String GetExerciseBookInfo = ipAddress + "/api/Course/GetExerciseBookInfo";
    public static final String GetExerciseBookUpdate = ipAddress + "/api/Course/GetExerciseBookUpdate";


    public static final String RECOMMEND_FRIEND_URL = "http://www.learning.example/downloadList.html?from=timeline";


    public static final String pageConfigsJson = "pageConfigs.json";


    /**
     * File.separator is "/" on Android, so this ends in "/SynchronousStudy/UpLoadFile/", ready for
     * a file name to be appended.
     */
    public static final String OSSURL = "http://cdn.learning.example" + File.separator + "SynchronousStudy/UpLoadFile"
            + File.separator;
}
