/*
 * Acts as the application object behind ApplicationProxyer, and publishes itself as a process-wide
 * singleton. It also holds state shared across screens: the activity stack, a map of registered
 * app info, and several plain values. onCreate sets up the crash handler, the Fresco image
 * pipeline, analytics debug mode, xUtils and the edition config. It then loads both typefaces,
 * deletes the cache folder, and builds the shared database config. Two static helpers configure
 * the Universal Image Loader singleton, one with fade-in display and one with rounded corners and
 * placeholder images. The activity methods treat the list as a stack whose last element is the
 * current screen.
 */
package com.valrelio.sysclearning.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.king.sysclearning.application.CrashHandler;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.king.sysclearning.utils.FileOperate;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sunshine.paypkg.application.ApplicationProxyer;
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

public class SysApplicationRenJiao implements ApplicationProxyer {

    private static SysApplicationRenJiao instance = null;
    /**
     * Activities are kept in the order they were added. The last one counts as the current
     * activity.
     */
    private List<Activity> mList = new LinkedList<Activity>();// application里的集合(存放activity)
    private boolean isFrush = false;
    /**
     * Built in onCreate, so getRenjiaoDaoConfig returns null before onCreate runs.
     */
    private static DbManager.DaoConfig daoConfig;

    private static Typeface mSHtypeface = null;
    private static Typeface mPinyingtypeface = null;
    Context realContext;
    private int position;
    private String server_head;
    private String headSource;

    private String HalloweenHead;

    private ArrayList<VoiceItemBean> liBeans;

    //HashMap存放注册的App信息
    public static HashMap<String, String> appInof = new HashMap<String, String>();

    private int Halloween;


    /**
     * Returns null until the constructor has run. Callers such as AppConfigRenJiao do not check
     * for that.
     */
    public static synchronized SysApplicationRenJiao getRenjiaoInstance() {
        if (null == instance) {
            return null;
        }
        return instance;
    }

    public SysApplicationRenJiao(Context context) {
        this.realContext = context;
        // The singleton is published in the constructor, so getRenjiaoInstance works before
        // onCreate.
        instance = this;
    }

    @Override
    public void regeditAppInfo(String key, String appValue) {
        // A later call with the same key replaces the earlier value.
        appInof.put(key, appValue);
    }

    public String getAppInfo(String key) {
        return appInof.get(key);
    }

    public boolean isFrush() {
        return isFrush;
    }

    public void setFrush(boolean isFrush) {
        this.isFrush = isFrush;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the context given to the constructor. onCreate casts it to Application for
        // xUtils, so it must be one.
        return realContext;
    }

    public DbManager.DaoConfig getRenjiaoDaoConfig() {
        return daoConfig;
    }

    public ArrayList<VoiceItemBean> getRenJiaoLiBeans() {
        return liBeans;
    }

    public void setRenjiaoLiBeans(ArrayList<VoiceItemBean> liBeans) {
        this.liBeans = liBeans;
    }

    public int getPosition() {
        return position;
    }

    public int getHalloween() {return Halloween;}

    public void setHalloween(int halloween) {Halloween = halloween;}

    public void setPosition(int position) {
        this.position = position;
    }

    public String getServer_head() {
        return server_head;
    }

    public void setServer_head(String server_head) {
        this.server_head = server_head;
    }

    public String getHeadSource() {
        return headSource;
    }

    public void setHeadSource(String headSource) {
        this.headSource = headSource;
    }

    public String getHalloweenHead() {
        return HalloweenHead;
    }

    public void setHalloweenHead(String halloweenHead) {
        HalloweenHead = halloweenHead;
    }

    @Override
    public void onCreate() {
        // Set again so the setup below can use instance even if it differs from the constructed
        // object.
        instance = this;
        // 用于捕捉App 的Crash
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(instance.getApplicationContext());

        /*
        * 初始化 加载图片
        * */

        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(instance.getApplicationContext())
            .setRequestListeners(listeners)
            .build();
        Fresco.initialize(instance.getApplicationContext(),config);
        FLog.setMinimumLoggingLevel(FLog.VERBOSE);

        // 关闭友盟调试模式
        MobclickAgent.setDebugMode(false);

        // 初始化xUtils
        x.Ext.init((Application)instance.getApplicationContext());
        // 配置版本信息
        AppConfigRenJiao.initEditionConfig(instance.getApplicationContext());
        // Typefaces go into static fields, so getSHTypeface and getPinyinTypeface return null
        // before onCreate.
        initSHTypeFace();
        initPinyingTypeFace();
        // Runs on every start, so files under folder_cache last only for one process run.
        FileOperate.deleteFileOrDir(new File(ConfigureRenJiao.folder_cache));

        // 关闭HttpURLConnection的Keep-alive连接复用
        System.setProperty("http.keepAlive", "false");

        // Database "YouXue", version 1, kept in folder_db. Both listeners are empty, so raising
        // the version runs no migration here.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("YouXue")
                // 不设置dbDir时, 默认存储在app的私有目录.
                .setDbDir(new File(ConfigureRenJiao.folder_db))
                .setDbVersion(1)
                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() { //数据库更新监听器
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
    }

    /**
     * imageLoader初始化
     *
     * @param context
     * @return
     */
    public static ImageLoader initImageLoader(Context context) {
        // Configures the global loader with a 300 ms fade-in, RGB_565 bitmaps and a disc cache
        // under "Farben/Cache". The memory cache is limited to 100 * 1024 = 102400 bytes, and LIFO
        // order loads the newest requests first.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(300)).cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "Farben/Cache");

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(4) // 线程优先级
                .threadPoolSize(4) // 线程池内加载的数量
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(100 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
                .tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options) // 默认显示图片
                .build();
        ImageLoader.getInstance().init(config);

        return imageLoader;
    }

    public static DisplayImageOptions options;

    /**
     * The same singleton that both initImageLoader overloads configure.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 用圆角框imageLoader的初始化
     *
     * @param context
     * @return
     */
    public static ImageLoader initImageLoader(Context context,int i) {
        // Same pool and cache settings as the other overload. It adds a default drawable for the
        // loading, empty-URI and failure cases, a memory cache, a corner radius of 300 and the
        // "KingSoft/Cache" folder.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.kingsoft_defalt_renjiao)
                .showImageForEmptyUri(R.drawable.kingsoft_defalt_renjiao)
                .showImageOnFail(R.drawable.kingsoft_defalt_renjiao)
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(300)).cacheOnDisc()   //300圆角大小
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "KingSoft/Cache");

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(4) // 线程优先级
                .threadPoolSize(4) // 线程池内加载的数量
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(100 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
                .tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options) // 默认显示图片
                .build();
        ImageLoader.getInstance().init(config);

        return imageLoader;
    }

    @Override
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    @Override
    public void popActivity() {
        // Finishes the last activity but does not remove it from the list. On an empty list,
        // get(-1) throws IndexOutOfBoundsException.
        Activity activity = mList.get(mList.size() - 1);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Finish 当前的Activity
     *
     * @param activity
     */
    @Override
    public void popActivity(Activity activity) {
        // Finishes the activity and removes it, so later stack lookups skip it. Null is ignored.
        if (activity != null) {
            activity.finish();
            mList.remove(activity);
        }
    }

    /**
     * 获得当前的Acticity
     *
     * @return
     */

    @Override
    public Activity currentActivity() {
        // Throws IndexOutOfBoundsException when no activity has been added.
        Activity activity = mList.get(mList.size() - 1);
        return activity;
    }

    /**
     * 获得当前Activity的个数
     *
     * @return
     */
    @Override
    public int getActivityCount() {
        return mList.size();
    }

    @Override
    public void pushActivity(Activity activity) {
        if (mList == null) {
            mList = new ArrayList<Activity>();
        }
        // Same effect as addActivity: appends to the top of the stack.
        mList.add(activity);
    }

    @Override
    public void popOneActivity(Class<?> cls) {
        // Scans from the oldest entry and finishes only the first exact class match, not
        // subclasses. The scan stops at a null entry.
        for (int i = 0; i < mList.size(); i++) {
            Activity activity = mList.get(i);
            if (activity != null) {
                if (activity.getClass().equals(cls)) {
                    Log.e("activityClass", activity.getClass().getName());
                    popActivity(activity);
                    // The break is needed because popActivity removes from mList, which would
                    // shift the indexes of the loop.
                    break;
                }
            } else {
                break;
            }
        }
    }

    // 退出应用（结束所有的activity）
    @Override
    public void exit() {
        // System.exit runs in finally, so the process ends even if a finish call throws.
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    @Override
    public List<Activity> getExitList() {
        // Returns the live list, so changes made by callers change the stack itself.
        return mList;
    }

    @Override
    public void onLowMemory() {
        if (realContext == null) {
        }
        // Only asks the VM for a collection.
        System.gc();
    }

    public static Typeface getSHTypeface() {
        return mSHtypeface;
    }

    public static Typeface getPinyinTypeface() {
        return mPinyingtypeface;
    }

    /***
     * 初始化拼音字体
     */
    private void initPinyingTypeFace() {
        // Asset fonts are used only on API 21 and above. Older devices get the default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mPinyingtypeface = Typeface.createFromAsset(instance.getApplicationContext().getAssets(),
                    "fonts/guojipinying.TTF");
        } else {

            mPinyingtypeface = Typeface.DEFAULT;
        }
    }

    /***
     * 初始化生字字体
     */
    private void initSHTypeFace() {
        // Same version rule as the pinyin font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mSHtypeface = Typeface.createFromAsset(instance.getApplicationContext().getAssets(),
                    "fonts/kaiti.ttf");
        } else {

            mSHtypeface = Typeface.DEFAULT;
        }
    }
}
