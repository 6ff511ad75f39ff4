/*
 * Holds the app's shared settings as static fields: server endpoints built by appending a path to
 * ipAddress, key names, and SD-card folder paths. The folder paths chain from ROOT_DIRECTORY,
 * which is evaluated once when the class initializes. Fields are set in declaration order, so
 * folder_Root is built from ROOT_DIRECTORY, folder_Res from folder_Root, folder_Active from
 * folder_Res, and so on. The endpoint fields are compile-time constants, so javac copies their
 * text into every class that reads them; changing ipAddress means rebuilding those classes too.
 * The static methods pass an action key and arguments to Utils.BuildAction, then cast or stringify
 * what it returns.
 */
package com.king.sysclearning.utils;

import android.os.Environment;

import com.sunshine.paypkg.application.ApplicationProxyer;
import com.sunshine.paypkg.application.SharedPreferencesProxyer;

import java.io.File;

/**
 * Every field and method is static, so the class is used only through its name and never needs an
 * instance.
 */
public class Configure {

	/**
	 * isEDebug is a boxed Boolean that is not final, so other code can reassign it at runtime.
	 * Unlike DEBUG or isTestNet, it is not a constant and is not inlined.
	 */
	public static Boolean isEDebug = false;
	// 配音对战地址
	public static final String DubMatchAddress = "http://api.example/InterestDubbingGameWeb";

	// 活动地址
	public static final String ActIpAddress = "http://act.example";
	
	// H5接口地址
	public static final String H5IpAddress = "http://api.example";
	
	// 动画视频URL
	public static final String FilmUrlAddress = "http://film.example";
	// 分享图片文件名
	public static final String img_share_assets = "share.png";
	/**
	 * Both share image names are bare file names with no folder. file_dub_share_img further down
	 * joins the same share_v2.png to folder_Res.
	 */
	public static final String img_share_default = "share_v2.png";
	
	// 是否是测试网
	public static final Boolean isTestNet = false;//false=正式网
	// 是否是测试程序包
	public final static Boolean isTestProgram = false;

	// 接口地址
	public static final String ipAddress = "http://api.example";

	// 存储键
	public static final String App_Version = "App_Version";
	/**
	 * These are key names, not the values stored under them. Two fields holding the same text
	 * would address the same entry, so each new key needs text of its own.
	 */
	public static final String userName = "UserName";
	public static final String userID = "UserID";
	public static final String userType = "UserType";
	public static final String telePhone = "TelePhone";
	public static final String passWord = "PassWord";
	public static final String nickName = "NickName";
	public static final String trueName = "TrueName";
	// 用户码
	public static final String userNum = "UserNum";
	/**
	 * The stored key is the literal text, not the field name; for example, channelCount keeps its
	 * lower-case spelling while its neighbours start with a capital.
	 */
	public static final String channelCount = "channelCount";
	public static final String shareNum = "ShareNum";
	public static final String InvNum = "InvNum";
	public static final String SchoolID = "SchoolID";
	// 用户头像
	public static final String userImage = "UserImage";
	public static final String SchoolName = "SchoolName";
	public static final String ClassName = "ClassName";
	public static final String IsEnableOss = "IsEnableOss";
	// 班级数量
	public static final String classNum = "ClassNum";
	// 老师的班级数量
	public static final String Teacher_Class_Num = "teacher_class_num";
	// Token
	public static final String Token = "user_Token";

	// 清除缓存
	public static final String clearCache = "clearCache";

	/**
	 * These two keys are literals that match their field names exactly, spelled as they stand. Any
	 * lookup depends on these exact characters.
	 */
	public static final String ingroeEndAssignmentReportBottomFuction = "ingroeEndAssignmentReportBottomFuction";
	public static final String ingroeUIPay = "ingroeUIPay";

	/**
	 * fileSercice is a complete base address of its own and is not built from ipAddress, so
	 * changing ipAddress leaves it as it is.
	 */
	public static final String fileSercice = "http://files.example";

	/**
	 * Each goto method sends its own name as the action key, together with the unchanged varargs,
	 * and ignores whatever BuildAction returns. Called with no arguments, params is an empty
	 * array, not null.
	 */
	public static void gotoRJYXDiandu(final Object... params) {
		Utils.BuildAction("gotoRJYXDiandu", params);
	}

	public static void gotoRJYXQuPeiYin(final Object... params) {
		Utils.BuildAction("gotoRJYXQuPeiYin", params);
	}
	
	public static void gotoRJYXSuiShenTing(final Object... params) {
		Utils.BuildAction("gotoRJYXSuiShenTing", params);
	}
	
	public static void gotoRJYXLianXiCe(final Object... params) {
		Utils.BuildAction("gotoRJYXLianXiCe", params);
	}

	/**
	 * The key sent is the literal geProxyertInstance, which is not this method's name, so a
	 * handler must match that literal. The cast means a non-null result of another type throws
	 * ClassCastException, while null passes through as null.
	 */
	public static ApplicationProxyer getProxyertInstance(final Object... params) {
		return (ApplicationProxyer) Utils.BuildAction("geProxyertInstance", params);
	}

	/**
	 * Called with the key alone, so BuildAction's varargs array is empty; the result is cast the
	 * same way as in getProxyertInstance.
	 */
	public static SharedPreferencesProxyer getSharedPreferencesProxyer() {
		return (SharedPreferencesProxyer) Utils.BuildAction("getSharedPreferencesProxyer");
	}

	/**
	 * AppId_WX and AppID are not final, so they are not inlined and can be reassigned at runtime;
	 * readers see the current value.
	 */
	public static String AppId_WX = "YOUR_WX_APP_ID";

	public static String AppID = "YOUR_APP_ID";

	/**
	 * Prefixing "" builds a String by concatenation, so a null result becomes the four-letter text
	 * "null" rather than a null reference, and any other object becomes its toString().
	 */
	public static final String ipPluginAppId_rjyx() {
		return "" + Utils.BuildAction("getAppId", "YOUR_PLUGIN_APP_ID");
	}
	
	/**
	 * Sends the clearYouXueData key with the same argument that ipPluginAppId_rjyx uses, and
	 * stringifies the reply the same way, including the null-to-"null" case.
	 */
	public static final String clearYouXueData(){
		return "" + Utils.BuildAction("clearYouXueData", "YOUR_PLUGIN_APP_ID");
	}
	
	/**
	 * Passes ipAddress as the argument, but callers get whatever text BuildAction returns, which
	 * need not equal ipAddress.
	 */
	public static String ipAddress_rjyx() {
		return "" + Utils.BuildAction("getIpAddress", ipAddress);
	}
	
	// App常用地址后缀
	public static final String AppSuffix = "SyscLearning";
	
	// 应用市场推荐地址
	public static final String RECOMMEND_FRIEND_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=";
	
	// SD卡根目录
	public static String ROOT_DIRECTORY =  Environment.getExternalStorageDirectory() + File.separator;
	
	// 本地日志保存地址
	public static final String CRASH_BUG_LOG = AppSuffix + "_Bug_Logs";
	/**
	 * Endpoints join ipAddress and a path with no separator added, so every path must start with a
	 * slash. The text is kept verbatim, including its case.
	 */
	public static final String GetEditionList = ipAddress + "/Api/DataHand/GetEditionList";
	
	// oss图片地址
	public static final String OSSURL = "http://cdn.example" + File.separator + "SynchronousStudy/UpLoadFile" + File.separator;
	// 录音文件夹
	public static final String FOLDER_RECORD = "record" + File.separator;

	// 名称
	public static final String folderName = "STUDY_SZ_DEMO";

	// SD卡根目录文件夹
	public static final String folder_Root = ROOT_DIRECTORY + "SyscLearning" + File.separator;
	// SD卡资源目录
	public static final String folder_Res = folder_Root + "Res" + File.separator;
	// SD卡临时文件存放目录
	public static final String folder_Temp = folder_Root + "Temp" + File.separator;
	// SD卡活动资源目录
	public static final String folder_Active = folder_Res + "Active" + File.separator;
	// SD卡用户头像存放目录
	public static final String folder_Portrait = folder_Root + "Portrait" + File.separator;
	// SD卡缓存文件根目录
	public static final String folder_cache = folder_Root + "Cache" + File.separator;
	// SD卡缓存目录文件夹
	public static final String folder_cache_Catalogue = folder_cache + "Catalogue" + File.separator;
	// SD卡缓存模块文件夹
	public static final String folder_cache_Module = folder_cache + "Module" + File.separator;
	
	// 用户头像名称
	public static final String file_portrait = "portrait.jpg";
	// 配音草稿文件
	public static final String file_dub_drafts = folder_Res + "dub_drafts.json";
	// 配音分享图片(本地)
	public static final String file_dub_share_img = folder_Res + "share_v2.png";
	// SD卡数据库存放目录
	public static final String folder_db = folder_Root + "db" + File.separator;

	/**
	 * The next two names have no folder, unlike file_dub_drafts, so a caller must join them to a
	 * directory itself before opening them.
	 */
	public static final String GetModularList = ipAddress + "/Api/DataHand/GetModuleConfigurationByFirstIDSecondID";
	public static final String FREE_RANGE_JSON = "freeRange.json";
	public static final String DIANDU_TRANSLATE_JSON = "reciteTranslate.json";

	// 课本目录
	public static final String GetCatalogueLists = ipAddress + "/Api/DataHand/GetCatalogueLists";
	// 本地存放课本目录文件名称
	public static final String CATALOGUE_JSON_NAME = "catalogue.json";

	// 获取点读资源
	public static final String GetPointReadAssetsWithBookID = ipAddress + "/Api/DataHand/GetPointReadAssetsWithBookID";

	/**
	 * This path and GetNewVersions use lower-case /api/, while the DataHand paths use /Api/. Each
	 * string is sent exactly as written, so the case of each path must be kept as it is.
	 */
	public static final String CheckCourseUpdate = ipAddress + "/api/Course/CheckCourseUpdate";

	public static final String GetNewVersions = ipAddress + "/api/ApplicationVersion/GetNewVersions";
	// 菜单栏课程列表：
	public static final String GetCourseList = ipAddress + "/Api/DataHand/GetCourseList";
	// 切换目录滑动读取目录参数
	public static final String currCourseID = "CurrentCourseID";
	/**
	 * The curr* keys come in pairs of ID and name or title: course, edition, stair and secondary
	 * each have one of each. Stair and secondary also have an index key below.
	 */
	public static final String currCourseName = "CurrentCourseName";
	public static final String currEditionID = "CurrentEditionID";
	public static final String currEditionName = "CurrentEditionName";
	public static final String currStairID = "CurrStairID";
	public static final String currStairTitle = "CurrStairTitle";
	public static final String currSecondaryID = "CurrSecondaryID";
	public static final String currSecondaryTitle = "CurrSecondaryTitle";
	// 切换目录滑动读取目录位置
	public static final String currStairIndex = "currStairIndex";
	/**
	 * The index keys store list positions, not IDs. They sit beside currStairID and
	 * currSecondaryID but hold a different kind of data.
	 */
	public static final String currSecondaryIndex = "currSecondaryIndex";
	
	/**
	 * The stored key is teacherViewClass, which differs from the field name viewClass.
	 */
	public static final String viewClass = "teacherViewClass";

	// 分享App页面
	public static final String GetShareAppLoad = ipAddress + "/ShareApp/ShareApp.aspx";

	// 调试开关
	public static final boolean DEBUG = false;

	// 用户行为
	// 查询是否优惠卷
	public static final String GetCouponStatus = ipAddress + "/api/Activity/GetCouponStatus";
	// 关联班级
	public static final String BundleUserAndClass = ipAddress + "/api/ClassInfo/BundleUserAndClass";
	// 获取用户学校和班级
	public static final String GetUserSchoolAndClass = ipAddress + "/api/ClassInfo/GetUserSchoolAndClass";
	// 课程查询
	public static final String QueryCourse = ipAddress + "/api/Course/QueryCourse";
	/**
	 * NeedImproveSource is a key name placed among the endpoints; it is not prefixed with
	 * ipAddress.
	 */
	public final static String NeedImproveSource = "User_NeedImproveSource";
	// 获取练习册信息
	public static final String GetExerciseBookInfo = ipAddress + "/api/Course/GetExerciseBookInfo";
	/**
	 * GetBookResources is under /api/HearResources/, even though it sits among the Course
	 * endpoints.
	 */
	public static final String GetBookResources = ipAddress + "/api/HearResources/GetBookResources";
	// 获取班级信息
	public final static String GetClassInfor = ipAddress + "/api/ClassInfo/GetClassInfor";
	// 练习册更新
	public final static String GetExerciseBookUpdate = ipAddress + "/api/Course/GetExerciseBookUpdate";
	public final static String SetEbookConfig = ipAddress + "/api/Account/SetEbookConfig";

	// 用户行为登录
	public final static String CreateToken = ipAddress + "/api/Account/CreateToken";
	/**
	 * The account endpoints all share ipAddress + "/api/Account/" and differ only in the last
	 * segment. Moving that group to another path means editing each line.
	 */
	public final static String AppLogin = ipAddress + "/api/Account/AppLogin";
	public final static String AppCheckUserState = ipAddress + "/api/Account/AppCheckUserState";
	public final static String AppRegister = ipAddress + "/api/Account/AppRegister";
	public final static String AppLoginOut = ipAddress + "/api/Account/AppLoginOut";
	public final static String AppModifyPassWord = ipAddress + "/api/Account/AppModifyPassWord";
	public final static String AppResetPassWord = ipAddress + "/api/Account/AppResetPassWord";
	public final static String SendShortMessages = ipAddress + "/api/Account/SendShortMessages";
	public final static String VerificationToken = ipAddress + "/api/Account/VerificationToken";
	public final static String QueryUserCombo = ipAddress + "/api/Account/QueryUserCombo";
	// 检查手机号
	 public final static String CheckPhone = ipAddress + "/api/Account/CheckPhone";
	// 判定正确验证码
	 public final static String DecidePhoneCode = ipAddress + "/api/Account/DecidePhoneCode";
	// 修改手机号码
	 public final static String ModifyPhoneCode = ipAddress + "/api/Account/ModifyPhoneCode";
	// 修改昵称班级头像
	 public final static String UpdateUsers = ipAddress + "/api/Account/UpdateUsers";

	// 首页模块相关
	// 获取模块最新版本号
	public final static String GetModularLatestVersion = ipAddress + "/Api/DataHand/GetModularLatestVersion";
	// 模块是否有更新
	public final static String GetModularUpdate = ipAddress + "/Api/DataHand/GetModularUpdate";

	// 获取消息通知列表
	public final static String GetNotificationMessage = ipAddress + "/api/MessagePush/GetNewMessage";
	// 统计通知是否开启API
	public final static String AddOpenMessageNumber = ipAddress + "/api/MessagePush/AddOpenMessageNumber";
	// 通告列表
	public final static String MessageList = ipAddress + "/api/MessagePush/MessageList";
	// 推送相关
	public final static String notificationMessageID = "notificationMessageID";

	// 用户反馈
	public final static String AddUserFeedback = ipAddress + "/api/ApplicationVersion/AddUserFeedback";

	// 获取用户使用时长
	public static final String GetUserUseTimeTest = ipAddress + "/api/VedioInfo/GetUserUseTime";

	// 页面配置文件名
	public final static String pageConfigsJson = "pageConfigs.json";
	
	// 53天天练
	public final static String TtlAddress = "http://practice.example";
	/**
	 * Both practice endpoints repeat TtlAddress's base as literal text instead of concatenating
	 * TtlAddress, so changing TtlAddress does not move them. Each equals TtlAddress followed by
	 * /NewAPI/Question/ and the action name.
	 */
	public final static String GetLatestResource = "http://practice.example/NewAPI/Question/GetLatestResource";// 获取最新资源
	public final static String GetUpdatedResource = "http://practice.example/NewAPI/Question/GetUpdatedResource";// 从上次更新时间之后的数据

	// 引导页显示标记
	public static final String Guide_SHOW = "guide_show2";
}
