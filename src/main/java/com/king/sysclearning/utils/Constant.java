/*
 * Collects shared constants: integer message codes, sound asset paths, key and action strings,
 * module id strings with display names, and int arrays of R fields. Module ids are numeric strings
 * such as "1" or "51", so they must be compared with equals, not ==. MODULAR_ID,
 * MODULAR_DEFAULT_GIF, MODULAR_PRESSED_GIF and MODULAR_SOUND each have 14 entries that line up by
 * position, as do the two 9-entry personal-center arrays; adding a module in one array means
 * inserting at the same index in the others to keep that alignment. LARGE_MODULAR_IDS and
 * MODULAR_IDS share no id, and together they cover exactly MODULAR_ID.
 */
package com.king.sysclearning.utils;

import com.gd.syslearning.R;

/**
 * Every member is static final, so the class holds no state and is read only through its name.
 */
public class Constant {

	/**
	 * The version tag is the fixed literal V1 and does not change at runtime.
	 */
	public static final String YHVersion = "V1";
	
	// 消息标识
	// 请求成功
	public static final int REQUEST_POST_SUCCESS = 0x100001;
	// 请求失败
	public static final int REQUEST_POST_FAILED = 0x100002;
	// 网络错误
	public static final int REQUEST_CONNECT_ERROR = 0x100003;
	// 解析错误
	public static final int REQUEST_ANALYSIS_ERROR = 0x100004;
	// 定制教材切换(避免一边下载一边切换教材造成的错乱)
	public static final int OPERATE_SELECT_EDITION = 0x100005;
	// 获取版本列表
	public static final int GET_EDITION_LIST = 0x100006;
	// 获取课程列表
	public static final int POST_COURSE_LIST = 0x100007;
	// 账号管理选择界面
	public static final int ACCOUNT_MANAGER_SELECTOR = 0x100008;
	// 账号管理修改昵称
	public static final int ACCOUNT_MANAGER_MODIFY_NICKNAME = 0x100009;
	// 模块列表点击
	public static final int MAIN_MODULE_LIST = 0x100012;
	// 个人中心--点击列表
	public static final int MAIN_PERSONAL_CENTER = 0x100013;
	// 添加课程是否正确
	public static final int MAIN_ADD_COURSE = 0x100014;
	// 添加模块解压缩
	public static final int DOWNLOAD_START_UNZIP = 0x100015;
	// 添加模块解压缩结果
	public static final int DOWNLOAD_UNZIP_RESULT = 0x100016;
	// 非WiFi下载
	public static final int DOWNLOAD_NOT_WIFI = 0x100017;
	// 下载界面中断(网络变化)
	public static final int DOWNLOAD_NOT_NETWORK = 0x100019;
	// 解压空间不足
	public static final int UNZIP_NO_SPACE = 0x100018;
	// 下载空间不足
	public static final int DOWNLOAD_NO_SPACE = 0x100044;
	// 获取数据
	public static final int GET_DATA = 2;
	// 图库
	public static final int IMAGE_OPEN = 1;
	// 拍照
	public static final int TAKE_PHOTO = 3;
	// 关联班级
	public static final int BUNDLE_CLASS_REQUEST_CODE = 4;
	/**
	 * The hex codes are written in hexadecimal, so 0x100010 is 1048592, seven above 0x100009
	 * (1048585), not the next integer. As written, no two hex codes are equal, and none clashes
	 * with the small codes 1 to 4; a new code must avoid every existing value.
	 */
	public static final int DOWNLOAD_NOT_WIFI_CANCEL = 0x100030;
	/**
	 * These two codes fill the gap after 0x100009 but are declared out of order. A code that
	 * reused either value could not be told apart from it by value.
	 */
	public static final int ACCOUNT_MANAGER_MODIFY_PHONE = 0x100011;
	public static final int ACCOUNT_MANAGER_MODIFY_PASSWORD = 0x100010;
	/**
	 * Reading codes 0x100020 to 0x100024 form one consecutive block, split across the frame,
	 * auto-read, turn-page and interrupt fields.
	 */
	public static final int AUTO_READING_ALL_PAGE = 0x100022;
	public static final int READING_TURN_PAGE = 0x100023;
	public static final int PAGELAYOUT_DRAW_FRAME = 0x100020;
	public static final int PAGELAYOUT_REMOVE_FRAME = 0x100021;
	public static final int INTERRUPT_READING_ALL_PAGE = 0x100024;
	/**
	 * REQUEST_CONNECT_RESTART belongs with the request codes 0x100001 to 0x100004 but uses
	 * 0x100027, outside their run.
	 */
	public static final int REQUEST_CONNECT_RESTART = 0x100027;
	//点读输入信息各自对应
		public static final int LOAD_POINT_READ_SUCCESS = 0x100031;
		/**
		 * The three point-read codes are consecutive, 0x100031 to 0x100033.
		 */
		public static final int LOAD_POINT_READ_FAILED = 0x100032;
		public static final int LOAD_POINT_REFRESH_TITLE = 0x100033;


	//搜索班级
	public static final int  SEARCH_CLASS = 0x100034;
	//展示搜索班级列表
	public static final int  SHOW_CLASS = 0x100035;
	//弹框
	public static final int  DIALOG_BUTTON_CPNFIRM = 0x100036;//确认
	/**
	 * The two dialog button codes differ only in the last hex digit, 6 for confirm and 7 for
	 * input.
	 */
	public static final int  DIALOG_BUTTON_INPUT = 0x100037;//输入
	//关联班级成功
	public static final int  BOUNDING_SUCCESS = 0x100038;
	//退出随身听模块
	public static final int  EXIT_SUISHENTING_MODULE = 0x100039;
	
	// 默认声音
	public static final String SOUND_MAIN_BACKGROUND = "soundEffect/bg.mp3";
	/**
	 * The sound paths are relative and use a literal forward slash, unlike Configure's paths built
	 * with File.separator, so a caller resolves them against its own base.
	 */
	public static final String SOUND_ADD_COURSE = "soundEffect/add.mp3";
	public static final String SOUND_MODULAR_DOWNLOADED = "soundEffect/downloaded.mp3";
	

	// 选择课程图标
	public static final int[] SELECT_COURSE_DRAWABLES = { R.drawable.icon_select_course_anchor, R.drawable.icon_select_course_crab,
			R.drawable.icon_select_course_fish, R.drawable.icon_select_course_star, R.drawable.icon_select_course_whale };

	// 个人信息中心图标
	public static final int[] PERSONAL_CENTER_LIST_ICON = { R.drawable.bg_img_recommend_friend, R.drawable.bg_img_account_manager,
			R.drawable.bg_img_change_course, R.drawable.bg_img_feedback, R.drawable.bg_img_system_setting, R.drawable.bg_img_order_history, R.drawable.bg_img_bundle_class,
			R.drawable.bg_img_product_action, R.drawable.bg_img_discount_coupon };

	// 个人信息中心字符串
	public static final int[] PERSONAL_CENTER_LIST_STR = { R.string.str_recommend_friend, R.string.str_account_manager, R.string.str_change_course,
			R.string.str_feedback, R.string.str_system_setting, R.string.str_order_history, R.string.str_my_class,
			R.string.str_action_record, R.string.str_discount_coupon };

	// 账号管理中心字符串
	public static final int[] ACCOUNT_MANAGER_LIST_STR = { R.string.str_nick_name, R.string.str_school, R.string.str_class };

	// 系统设置中心字符串
	public static final int[] SYSTEM_SETTING_STR = { R.string.str_clear_cache, R.string.str_background_music, R.string.str_now_current_version };

	// 读写易模块
	public static final String[] MODULAR_ID_RJYX = { Constant.Diandu_RJYX, Constant.QuPeiYin_RJYX, Constant.SuiShenTing_RJYX,Constant.LianXiCe_RJYX};
	// 模块id
	public static final String[] MODULAR_ID = { Constant.DianDu, Constant.Diandu_RJYX, Constant.QuPeiYin, Constant.QuPeiYin_RJYX, Constant.QuPeiYinBaoMing, 
			Constant.ShuoShuoKan, Constant.SuiShenTin, Constant.SuiShenTing_RJYX, Constant.XiWanZhongGuo, Constant._53TianTianLian, Constant.XianXiCe, Constant.LianXiCe_RJYX, Constant.QiMoCePing, Constant.WaiJiaoZhiBo };

	// 大模块id
	public static final String[] LARGE_MODULAR_IDS = { Constant.DianDu, Constant.Diandu_RJYX, Constant._53TianTianLian, Constant.XianXiCe, Constant.LianXiCe_RJYX, Constant.QiMoCePing };

	// 模块id(含有下载)
	public static final String[] MODULAR_IDS = {Constant.QuPeiYin, Constant.QuPeiYin_RJYX, Constant.QuPeiYinBaoMing, Constant.ShuoShuoKan, Constant.SuiShenTin, Constant.SuiShenTing_RJYX,
			Constant.XiWanZhongGuo, Constant.WaiJiaoZhiBo };
	
	// 模块id(含有下载解压缩)
	public static final String[] UNZIP_MODULAR_IDS = { Constant.QuPeiYinBaoMing, Constant.SuiShenTin, Constant.SuiShenTing_RJYX,
		Constant.XiWanZhongGuo, Constant.WaiJiaoZhiBo };

	// 模块默认GIF图
	public static final int[] MODULAR_DEFAULT_GIF = { R.drawable.bg_module_talking_default, R.drawable.bg_module_diandu_rjyx_default,
			R.drawable.bg_module_dub_default, R.drawable.bg_module_qupeiyin_rjyx_default, R.drawable.bg_module_dub_match_default, R.drawable.bg_module_speak_default,
			R.drawable.bg_module_suishenting_default, R.drawable.bg_module_suishenting_rjyx_default, R.drawable.bg_module_xiwangzhongguo_default, R.drawable.bg_module_53ttl_default,
			R.drawable.bg_module_exercise_default, R.drawable.bg_module_lianxice_rjyx_default, R.drawable.bg_module_qimokaoshi_default, R.drawable.bg_module_kouyuzhiboi_default, 
			};

	// 模块按下GIF图
	public static final int[] MODULAR_PRESSED_GIF = { R.drawable.bg_module_talking_pressed, R.drawable.bg_module_diandu_rjyx_pressed,
			R.drawable.bg_module_dub_pressed, R.drawable.bg_module_qupeiyin_rjyx_pressed, R.drawable.bg_module_dub_match_pressed, R.drawable.bg_module_speak_pressed,
			R.drawable.bg_module_suishenting_pressed, R.drawable.bg_module_suishenting_rjyx_pressed, R.drawable.bg_module_xiwangzhongguo_pressed, R.drawable.bg_module_53ttl_pressed,
			R.drawable.bg_module_exercise_pressed, R.drawable.bg_module_lianxice_rjyx_pressed, R.drawable.bg_module_qimokaoshi_pressed, R.drawable.bg_module_kouyuzhiboi_pressed, 
			};
	// 模块默认音乐
	public static final String[] MODULAR_SOUND = { "soundEffect/point_reading.mp3", "soundEffect/point_reading.mp3", "soundEffect/interesting_dub.mp3",
			"soundEffect/interesting_dub.mp3", "soundEffect/interesting_dub.mp3", "soundEffect/say_say_look.mp3", "soundEffect/word_study.mp3", "soundEffect/word_study.mp3",
			"soundEffect/word_study.mp3", "soundEffect/53_ttl.mp3", "soundEffect/exercise.mp3","soundEffect/exercise.mp3", "soundEffect/qimokaoshi.mp3","soundEffect/kouyuzhibo.mp3"};

	// 播放按钮状态Action
	public static final String ACTION_LISTENEVER_PLAYBUTTON_STATE = "action.listenever.playbutton.state";

	// 倒计时Action
	public static final String ACTION_LISTENEVER_COUNT_DOWN = "action.listenever.COUNT_DOWN";
	
	/**
	 * Actions are matched by value, and this value spells listenever even though the field name
	 * does not.
	 */
	public static final String ACTION_LIATENEVER_REFRESH_TRUMPET = "action.listenever.refresh.trumpet";
	// 自动播放开关
	public static final String listeneverModel = "listeneverModel";
	/**
	 * LISTENEVER_MODEL has the same value as listeneverModel, so both names address one entry and
	 * can be used interchangeably.
	 */
	public static final String LISTENEVER_MODEL = "listeneverModel";

	/**
	 * listeneverTimer is a key name, while LISTEN_EVER_TIMER below is a message code; the two are
	 * different kinds of value.
	 */
	public static final String listeneverTimer = "listeneverTimer";
	// 自动播放跳转
	public static final String listeneverStairIndex = "listeneverStairIndex";
	/**
	 * These index keys store positions in the stair and secondary lists, in the same way as
	 * Configure's currStairIndex and currSecondaryIndex.
	 */
	public static final String listeneverSecondaryIndex = "listeneverSecondaryIndex";

	// 自动播放倒计时
	public static final int LISTEN_EVER_TIMER = 0x100042;

	// 大模块名称
	public static final String LARGE_MODULE_NAME = "largeModuleName";

	/**
	 * IS_BG_MUSIC holds the key name isBgMusic, not the setting itself.
	 */
	public static final String IS_BG_MUSIC = "isBgMusic";

	// 推送跳转地址
	public static final String ACTIVITY_URL = "ACTIVITY_URL";

	public static final String EBOOK_NAME = "E-Book";

	/**
	 * 0x100127 lies well outside the 0x100001 to 0x100044 run of the other codes, at 1048871 in
	 * decimal.
	 */
	public static final int SYSTEM_SETTING_GETCACHE = 0x100127;

	// 系统设置清除缓存
	public static final int SYSTEM_SETTING_CLEAR_CACHE = 0x100025;

	// 退出登录
	public static final int SYSTEM_SETTING_LOGIN_OUT = 0x100026;

	/**
	 * 点读Msg
	 */
	public static final String MODULE_NAME = "moduleName";
	/**
	 * START_PAGE and END_PAGE are key names that go with MODULE_NAME under the point-read message
	 * group.
	 */
	public static final String START_PAGE = "startPage";
	public static final String END_PAGE = "endPage";

	// 听读播音系列
	public static final int LISTEN_EVER_PLAY = 0x100040;
	/**
	 * LISTEN_EVER_PLAY, STOP, TIMER and PLAY_FAILED take the consecutive codes 0x100040 to
	 * 0x100043.
	 */
	public static final int LISTEN_EVER_STOP = 0x100041;
	
	public static final int LISTEN_EVER_PLAY_FAILED = 0x100043;
	
	/**
	 * 点读
	 */
	public final static String DianDu = "1";
	/**
	 * The arrays above read these ids before they are declared. That compiles only because the
	 * references are qualified with Constant., and it works because the ids are compile-time
	 * constants whose text is inlined. An id computed at runtime would still be null when an
	 * earlier array is built.
	 */
	public final static String DianDu_CH = "点读";
	
	/**
	 * 点读_读写易
	 */
	public final static String Diandu_RJYX = "51";
	/**
	 * The RJYX ids 51, 52, 58 and 63 each pair with a base id (1, 2, 8 and 13), and both members
	 * of each pair appear in MODULAR_ID.
	 */
	public final static String Diandu_RJYX_CH = "听读";
	
	/**
	 * 趣配音
	 */
	public final static String QuPeiYin = "2";
	/**
	 * This display name equals QuPeiYin_RJYX_CH, so display names do not identify a module; look
	 * modules up by id.
	 */
	public final static String QuPeiYin_CH = "课本剧";
	/**
	 * Id 16 appears in both MODULAR_IDS and UNZIP_MODULAR_IDS; every id in the unzip list is also
	 * in MODULAR_IDS.
	 */
	public final static String QuPeiYinBaoMing = "16";
	public final static String QuPeiYinBaoMing_CH = "趣配音报名";

	/**
	 * 课内配音
	 */
	public final static String QuPeiYin_KeNeiPeiYin = "201";
	/**
	 * The ids 201 and 202 begin with QuPeiYin's id 2 but are separate strings, and neither appears
	 * in any module id array.
	 */
	public final static String QuPeiYin_KeNeiPeiYin_CH = "课内配音";
	
	/**
	 * 电影配音
	 */
	public final static String QuPeiYin_DianYinPeiYin = "202";
	public final static String QuPeiYin_DianYinPeiYin_CH = "电影配音";

	/**
	 * 趣配音-读写易
	 */
	public final static String QuPeiYin_RJYX = "52";
	public final static String QuPeiYin_RJYX_CH = "课本剧";
	
	/**
	 * 对话交流
	 */
	public final static String DuiHuaJiaoLiu = "3";
	/**
	 * The ids 3, 4, 5, 6, 7, 9 and 1101 have display names but appear in none of the module id
	 * arrays.
	 */
	public final static String DuiHuaJiaoLiu_CH = "对话交流";
	
	/**
	 * 卡啦OK
	 */
	public final static String KaLaOK = "6";
	public final static String KaLaOK_CH = "卡啦OK";
	
	/**
	 * 字母语音
	 */
	public final static String ZiMuYuYin = "5";
	public final static String ZiMuYuYin_CH = "字母语音";
	
	/**
	 * 趣阅读
	 */
	public final static String QuYueDu = "7";
	public final static String QuYueDu_CH = "趣阅读";
	
	/**
	 * 随身听
	 */
	public final static String SuiShenTin = "8";
	/**
	 * SuiShenTin_CH and SuiShenTing_RJYX_CH are both 随身听, and ids 8 and 58 are both in the unzip
	 * list.
	 */
	public final static String SuiShenTin_CH = "随身听";
	
	/**
	 * 随身听-读写易
	 */
	public final static String SuiShenTing_RJYX = "58";
	public final static String SuiShenTing_RJYX_CH = "随身听";
	
	/**
	 * 活动手册
	 */
	public final static String HuoDongShouCe = "9";
	public final static String HuoDongShouCe_CH = "活动手册";
	
	/**
	 * 说说看
	 */
	public final static String ShuoShuoKan = "10";
	/**
	 * Id 10 is in MODULAR_IDS but not in UNZIP_MODULAR_IDS.
	 */
	public final static String ShuoShuoKan_CH = "说说看";
	
	/**
	 * 说说看-生词跟读
	 */
	public final static String ShuoShuoKan_GenDuDanCi = "1001";
	/**
	 * The ids 1001 to 1004 all start with "10", ShuoShuoKan's id, so a startsWith("10") check
	 * matches them all, while equals("10") matches none of them.
	 */
	public final static String ShuoShuoKan_GenDuDanCi_CH = "跟读单词";
	/**
	 * 说说看-句子跟读
	 */
	public final static String ShuoShuoKan_GenDuJuZi = "1002";
	public final static String ShuoShuoKan_GenDuJuZi_CH = "跟读句子";
	/**
	 * 说说看-课文跟读
	 */
	public final static String ShuoShuoKan_GenDuKeWen = "1003";
	public final static String ShuoShuoKan_GenDuKeWen_CH = "跟读课文";
	/**
	 * 说说看-语音评测
	 */
	public final static String ShuoShuoKan_GenDuYuYin = "1004";
	public final static String ShuoShuoKan_GenDuYuYin_CH = "跟读语音";
	
	/**
	 * 单词拼写
	 */
	public final static String DanCiPinXie = "1101";
	public final static String DanCiPinXie_CH = "单词拼写";
	
	
	/**
	 * 希望中国
	 */
	public final static String XiWanZhongGuo = "11";
	public final static String XiWanZhongGuo_CH = "希望中国";
	
	
    /**
     * 外教直播
     */
    public final static String WaiJiaoZhiBo = "15";
    /**
     * Id 15 is the last entry of MODULAR_ID, at index 13, matching the kouyuzhiboi images and
     * kouyuzhibo.mp3 at the same index.
     */
    public final static String WaiJiaoZhiBo_CH = "外教直播";

	/**
	 * 53天天练
	 */
	public final static String _53TianTianLian = "12";
	/**
	 * Id 12 sits at index 9 of MODULAR_ID, beside the 53ttl images and 53_ttl.mp3 at index 9, and
	 * it is also in LARGE_MODULAR_IDS.
	 */
	public final static String _53TianTianLian_CH = "53天天练";
	/**
	 * 练习册
	 */
	public final static String XianXiCe = "13";
	/**
	 * XianXiCe_CH and LianXiCe_RJYX_CH both read 练习册, and both ids 13 and 63 are in
	 * LARGE_MODULAR_IDS.
	 */
	public final static String XianXiCe_CH = "练习册";
	
	/**
	 * 练习册-读写易
	 */
	public final static String LianXiCe_RJYX = "63";
	public final static String LianXiCe_RJYX_CH = "练习册";
	
	/**
	 * 期末测评
	 */
	public final static String QiMoCePing = "14";
	/**
	 * Id 14 is shown as 单元测试, and it is the last id in LARGE_MODULAR_IDS.
	 */
	public final static String QiMoCePing_CH = "单元测试";
	

	/**
	 * 词汇学习
	 */
	public final static String CiHuiXueXi = "4";
	/**
	 * Id 4 is declared last but is lower than most ids; declaration order has no effect on the
	 * values.
	 */
	public final static String CiHuiXueXi_CH = "词汇学习";
}
