/*
 * Process-wide Application singleton that sets up the app's libraries once in onCreate: crash
 * handler, Fresco image pipeline, analytics, xUtils, edition ids, fonts, the main database config
 * plus one config per module database key, push client, and an optional proxyer. Each
 * activity-stack method forwards to that proxyer when Configure supplies one and otherwise works
 * on its own local list. It also holds shared state that screens set and read through plain
 * getters and setters.
 */
package com.king.sysclearning.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.utils.Configure;
import com.zalrino.sunnytask.config.EnterConfig;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.sunshine.paypkg.application.ApplicationProxyer;
import com.sunshine.paypkg.service.server.PushServiceClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class SysApplication extends Application implements ApplicationProxyer{
	/**
	 * Assigned at the start of onCreate, so getInstance returns null before then.
	 */
	private static SysApplication instance;

	/**
	 * Filled once in onCreate; on API 21 and above they come from font assets, and below that they
	 * are Typeface.DEFAULT.
	 */
	private static Typeface mSHtypeface = null;
	private static Typeface mPinyingtypeface = null;

	public static synchronized SysApplication getInstance() {

		return instance;
	}

	/**
	 * Fallback activity stack, touched only when renjiaoProxyer is null.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	/**
	 * Database configs keyed by module db key, filled by initOhterConfig and read by
	 * getSunnyTaskDaoConfig.
	 */
	private HashMap<String, DbManager.DaoConfig> dbConfigs = new HashMap<String, DbManager.DaoConfig>();
	// 是否需要刷新数据的标识
	private boolean isFrush = false;

	/**
	 * @return the isFrush
	 */
	public boolean isFrush() {
		return isFrush;
	}
	/**
	 * @param isFrush the isFrush to set
	 */
	public void setFrush(boolean isFrush) {
		this.isFrush = isFrush;
	}

	private PushServiceClient pushServiceClient;

	ApplicationProxyer renjiaoProxyer;

	// 数据库配置
	private static DbManager.DaoConfig daoConfig;
	public DbManager.DaoConfig getDaoConfig(){

		return daoConfig;
	}

	private ArrayList<VoiceItemBean> liBeans;

	public ArrayList<VoiceItemBean> getLiBeans() {
		return liBeans;
	}

	public void setLiBeans(ArrayList<VoiceItemBean> liBeans) {
		this.liBeans = liBeans;
	}

	private int position;

	public int getPosition() {
		return position;
	}

	public int getHalloween() {
		return Halloween;
	}

	public void setHalloween(int halloween) {
		Halloween = halloween;
	}

	private int Halloween;

	public void setPosition(int position) {
		this.position = position;
	}

	private String server_head;

	public String getServer_head() {
		return server_head;
	}

	public void setServer_head(String server_head) {
		this.server_head = server_head;
	}

	private String headSource;
	public String getHeadSource() {
		return headSource;
	}

	public void setHeadSource(String headSource) {
		this.headSource = headSource;
	}

	private String HalloweenHead;

	public String getHalloweenHead() {
		return HalloweenHead;
	}

	public void setHalloweenHead(String halloweenHead) {
		HalloweenHead = halloweenHead;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
		// during start-up.
		MultiDex.install(this);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so the code that follows, and anything it calls, can already use getInstance.
		instance = this;
		// CrashHandler
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);

		// 添加请求日志监听
		Set<RequestListener> requestListeners = new HashSet<>();
		// Together with FLog.VERBOSE below, this logs every Fresco image request.
		requestListeners.add(new RequestLoggingListener());

		// 获得设置参数
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this.getApplicationContext())
				/* 设置请求监听 */
				.setRequestListeners(requestListeners)
				.build();
		// 进行初始化
		//第一个参数为上下文Context，第二个参数为配置参数ImagePipelineConfig
		Fresco.initialize(this.getApplicationContext(), config);
		// 打开log
		FLog.setMinimumLoggingLevel(FLog.VERBOSE);
		
		// 关闭友盟调试模式
		MobclickAgent.setDebugMode(false);

		x.Ext.init(this);

		// Must run before onCreateOthers, which registers Configure.AppId_WX with the proxyer.
		AppConfig.initEditionConfig(this);
		initSHTypeFace();
		initPinyingTypeFace();

		// Turns off HTTP keep-alive for the platform URL connection stack, so connections are not
		// reused.
		System.setProperty("http.keepAlive", "false");

		// 数据库配置
		daoConfig = new DbManager.DaoConfig()
                .setDbName("SyscLearning1")
                .setDbVersion(1)
                .setAllowTransaction(true)
                .setDbDir(new File(
						Configure.folder_db
				))
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        // Has to follow the daoConfig assignment, because it stores that object under MODULE1_DB.
        initOhterConfig();
		
		// 注册
		pushServiceClient = PushServiceClient.getClient().init(this);

		onCreateOthers();
	}

	/**
	 * Registers channel "303", the WeChat id and the product id with the proxyer, then starts it;
	 * with no proxyer, nothing happens.
	 */
	private void onCreateOthers() {
		initApplicationProxer();
		if(renjiaoProxyer != null){
			renjiaoProxyer.regeditAppInfo("app_Channel", "303");
			renjiaoProxyer.regeditAppInfo("app_AppId_WX", Configure.AppId_WX);
			renjiaoProxyer.regeditAppInfo("app_ProID", Configure.AppID);
			renjiaoProxyer.onCreate();
		}
	}

	private void initApplicationProxer(){
		renjiaoProxyer = Configure.getProxyertInstance(this);
	}

	public PushServiceClient getPushServiceClient() {
		return pushServiceClient;
	}

	private AMapLocation firstLocation;

	public AMapLocation getFirstLocation() {

		return firstLocation;
	}

	public void setFirstLocation(AMapLocation firstLocation) {
		this.firstLocation= firstLocation;
	}

	/**
	 * 为各模块的数据库初始化对应的数据库配置
	 */
	private void initOhterConfig() {
		// MODULE1_DB shares the main config; every other key gets its own database named after the
		// key, and a repeated key keeps its first config.
		dbConfigs.put(EnterConfig.MODULE1_DB,daoConfig);

		for (int i = 0; i < EnterConfig.mdesc.length; i++) {
			EnterConfig.ModuleDesc desc = EnterConfig.mdesc[i];
			if(!dbConfigs.containsKey(desc.dbKey)){
				dbConfigs.put(desc.dbKey,createDbConfig(desc.dbKey));
			}
		}
	}


	/**
	 * Picks the config for the module key stored in shared preferences; a null, empty or unknown
	 * key falls back to the main config.
	 */
	public DbManager.DaoConfig getSunnyTaskDaoConfig(){
		String dbKey = SharedPreferencesUtil.getCurrentDbKey();
		if(dbKey == null||"".equals(dbKey)) return daoConfig;
		if(dbConfigs.containsKey(dbKey)){
			DbManager.DaoConfig dao = dbConfigs.get(dbKey);
			return dao;
		}else {
			return daoConfig;
		}

	}

	/**
	 * Same settings as the main config except the database name, which is the key; the local
	 * daoConfig shadows the static field.
	 */
	private DbManager.DaoConfig createDbConfig(String dataKey){

		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
				.setDbName(dataKey)
				.setDbVersion(1)
				.setAllowTransaction(true)
				.setDbDir(new File(
						Configure.folder_db
				))
				.setTableCreateListener(new DbManager.TableCreateListener() {
					@Override
					public void onTableCreated(DbManager db, TableEntity<?> table) {
					}
				})
				.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
					}
				});
		return daoConfig;
	}

	// Add activity
	@Override
	public void addActivity(Activity activity) {
		if (renjiaoProxyer != null) {
			renjiaoProxyer.addActivity(activity);
		} else {
			mList.add(activity);
		}

	}

	// Finish the last added activity
	@Override
	public void popActivity() {
		if (renjiaoProxyer != null) {
			renjiaoProxyer.popActivity();
		} else {
			Activity activity = mList.get(mList.size() - 1);
			if (activity != null)
				activity.finish();
		}
	}

	// Exit the specified activity
	@Override
	public void popActivity(Activity activity) {
		if (renjiaoProxyer != null) {
			renjiaoProxyer.popActivity(activity);
		} else {
			// Finishes the activity and then drops it from the list; a null argument does nothing.
			if (activity != null) {
				activity.finish();
				mList.remove(activity);
			}
		}

	}

	// Get the last added activity
	@Override
	public Activity currentActivity() {
		if (renjiaoProxyer != null) {
			return renjiaoProxyer.currentActivity();
		} else {
			// Returns the most recently added entry; an empty list throws
			// IndexOutOfBoundsException.
			Activity activity = mList.get(mList.size() - 1);
			return activity;
		}

	}

	// 获取要销毁的Activity的集合大小
	@Override
	public int getActivityCount() {
		if (renjiaoProxyer != null) {
			return renjiaoProxyer.getActivityCount();
		} else {
			return mList.size();
		}

	}

	@Override
	public void pushActivity(Activity activity) {
		if (renjiaoProxyer != null) {
			renjiaoProxyer.pushActivity(activity);
		} else {
			if (mList == null) {
				mList = new ArrayList<Activity>();
			}
			mList.add(activity);
		}
	}

	@Override
	public void popOneActivity(Class<?> cls) {
		if (renjiaoProxyer == null) {
			for (int i = 0; i < mList.size(); i++) {
				Activity activity = mList.get(i);
				if (activity == null) {
					return;
				}
				if (activity.getClass().equals(cls)) {
					Log.e("Sys",activity.getClass().getName());
					popActivity(activity);
					return;
				}
			}
		} else {
			renjiaoProxyer.popOneActivity(cls);
		}
	}
	// Exit and destroy all the activity
	@Override
	public void exit() {
		if (renjiaoProxyer != null) {
			renjiaoProxyer.exit();
		} else {
			try {
				for (Activity activity : mList) {
					if (activity != null)
						activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// In finally, so the process ends even when finishing an activity throws.
				System.exit(0);
			}
		}

	}

	@Override
	public List<Activity> getExitList() {
		if (renjiaoProxyer != null) {
			return renjiaoProxyer.getExitList();
		} else {
			// Hands out the live list, not a copy.
			return mList;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only a hint to the garbage collector; the low-memory call is then forwarded to the
		// proxyer.
		System.gc();
		if (renjiaoProxyer != null) {
			renjiaoProxyer.onLowMemory();
		}
	}

	@Override
	public void regeditAppInfo(String key, String value) {
	}

	public static Typeface getSHTypeface()
	{
		return mSHtypeface;
	}

	public static Typeface getPinyinTypeface()
	{
		return mPinyingtypeface;
	}

	private void initPinyingTypeFace(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			mPinyingtypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/guojipinying.TTF");
		else
			mPinyingtypeface = Typeface.DEFAULT;
	}

	private void initSHTypeFace(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        	mSHtypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/kaiti.ttf");
        else
        	mSHtypeface = Typeface.DEFAULT;
	}
}
