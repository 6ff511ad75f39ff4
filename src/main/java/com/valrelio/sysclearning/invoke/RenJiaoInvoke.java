/*
 * Static entry points a host app uses to open this module's features (point-reading, dubbing,
 * listening and workbook) and to clear its data. Most launchers first go through
 * PayCodeUtils.JudeNeedPayCode and start the target activity only in its NoPay callback. goDub
 * instead goes through RenJiaoDubSpeakAction's key check, and the listening launcher hands
 * everything to RenJiaoLinstenAction. The lazily created applicationProxyer and
 * sharedPreferencesInnerUtils are shared static state, and clearYouXueData uses applicationProxyer
 * only once it has been created.
 */
package com.valrelio.sysclearning.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valrelio.sysclearning.activity.DianDuActivityRenJiao;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.king.sysclearning.dub.activity.MainActivity;
import com.valrelio.sysclearning.dub.utils.RenJiaoDubSpeakAction;
import com.valrelio.sysclearning.fuction.BuildConfig;
import com.valrelio.sysclearning.module.listen.RenJiaoLinstenAction;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoDaoRenJiao;
import com.king.sysclearning.module.workbook.WorkBookActivity;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.king.sysclearning.utils.FileOperate;
import com.valrelio.sysclearning.utils.PayCodeUtils;
import com.valrelio.sysclearning.utils.SharedPreferencesUtilsRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.sunshine.paypkg.application.ApplicationProxyer;
import com.sunshine.paypkg.application.SharedPreferencesProxyer;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import java.io.File;

import org.json.JSONArray;

public class RenJiaoInvoke {

    /**
     * 获取ApplicationProxyer对象
     * 
     * @param context
     * @return ApplicationProxyer
     */
    public static ApplicationProxyer geProxyertInstance(Context context){
        // Lazy creation with no synchronization: the context from the first call is the one kept,
        // and contexts passed on later calls are ignored.
        if(applicationProxyer == null){
            applicationProxyer = new SysApplicationRenJiao(context);
        }
        
        return applicationProxyer;
    }
    
    /**
     * 获取操作数据的类
     * 
     * @return SharedPreferencesProxyer
     */
    public static SharedPreferencesProxyer getSharedPreferencesProxyer(){
        // Created on first request and then reused for every later call.
        if(sharedPreferencesInnerUtils == null){
            sharedPreferencesInnerUtils = new SharedPreferencesUtilsRenJiao.SharedPreferencesInnerUtils();
        }
        return sharedPreferencesInnerUtils;
    }
    
    /**
     * 获取服务器地址
     * 
     * @param ip
     *            主工程传来的参数，可以忽略
     * @return
     */
    public static String getIpAddress(String ip) {
        // Ignores the ip argument and always returns the build-time address.
        return BuildConfig.ipAddress;
    }

    /**
     * 获取AppID
     * 
     * @param appId
     *            主工程传来的参数，可以忽略
     * @return
     */
    public static String getAppId(String appId) {
        // Ignores the appId argument and returns the configured constant.
        return ConfigureRenJiao.AppID;
    }

    /**
     * Shared by all callers; left null until the getter above first runs.
     */
    public static ApplicationProxyer applicationProxyer;
    public static SharedPreferencesProxyer sharedPreferencesInnerUtils;
    /**
     * 跳转点读
     * @param context
     * @param currStairIndex 
     * @param currSecondaryIndex
     * @param moduleName 模块名称 
     * @param largeModuleName 模块大标题 
     * @param catalogue 全部目录
     */
    public static void gotoRJYXDiandu(Context context ,final int currStairIndex ,final int currSecondaryIndex ,final String moduleName ,final String largeModuleName ,final String catalogue) {
        // The created object is not kept; only its construction runs before the static
        // JudeNeedPayCode call.
        new PayCodeUtils(context);
        // Passes false as the last argument, whereas the dubbing and workbook launchers pass true.
        PayCodeUtils.JudeNeedPayCode(new PayCodeUtils.Listener() {
            
            @Override
            public void NoPay() {
                Intent intent  =  new Intent();
                intent.setClass(context, DianDuActivityRenJiao.class);
                Bundle bundle = new Bundle();
                bundle.putInt("currStairIndex", currStairIndex);
                bundle.putInt("currSecondaryIndex",currSecondaryIndex);
                bundle.putString("moduleName", moduleName);
                bundle.putString("largeModuleName", largeModuleName);
                // The whole catalogue string travels under the key "catalogue.json".
                bundle.putString("catalogue.json", catalogue);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            // Nothing is launched when payment is required.
            @Override
            public void NeedPay() {
                
            }
        }, false);
    }

    /**
     * 趣配音演练
     * @param context
     * @param stairIndex
     * @param secondaryIndex
     * @param moduleBookID
     * @param moduleFirstTitleID
     * @param moduleSecondTitleID
     * @param moduleModuleID
     * @param moduleUnzipFileName
     * @param moduleIsActive
     */
    public static void gotoRJYXQuPeiYin(final Activity context ,final int stairIndex ,final int secondaryIndex ,final String moduleBookID ,final String moduleFirstTitleID ,final String moduleSecondTitleID ,final String moduleModuleID,final String moduleUnzipFileName ,final String moduleIsActive) {
        // stairIndex and secondaryIndex are accepted but are not added to the intent.
        new PayCodeUtils(context);
        PayCodeUtils.JudeNeedPayCode(new PayCodeUtils.Listener() {
            
            @Override
            public void NoPay() {
                Intent intent  =  new Intent();
                intent.setClass(context, MainActivity.class);
                Bundle bundle = new Bundle();
                
                // ModularID carries moduleModuleID and SourcePath carries moduleUnzipFileName; the
                // other keys match their parameter names.
                bundle.putString("BookID", moduleBookID);
                bundle.putString("FirstTitleID", moduleFirstTitleID);
                bundle.putString("SecondTitleID", moduleSecondTitleID);
                bundle.putString("ModularID", moduleModuleID);
                bundle.putString("SourcePath", moduleUnzipFileName);
                bundle.putString("IsActive", moduleIsActive);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            
            @Override
            public void NeedPay() {
               
            }
        }, true);
    }
    
    
    /**
     * 趣配音演练
     * @param context
     * @param stairIndex
     * @param secondaryIndex
     * @param moduleBookID
     * @param moduleFirstTitleID
     * @param moduleSecondTitleID
     * @param moduleModuleID
     * @param moduleUnzipFileName
     * @param moduleIsActive
     */
    public static void goDub(final Activity context ,final int stairIndex ,final int secondaryIndex ,final String moduleBookID ,final String moduleFirstTitleID ,final String moduleSecondTitleID ,final String moduleModuleID,final String moduleUnzipFileName ,final String moduleIsActive) {
        // stairIndex and secondaryIndex become the group and child positions, so (0, 0) opens
        // without a key. Each call builds a fresh action whose time starts at 0, so its 2-second
        // guard never blocks this call.
        new RenJiaoDubSpeakAction(context, stairIndex, secondaryIndex).setListener(new NetSuccessFailedListener(){

            @Override
            public void onSuccess(AbstractNetRecevier paramIGetDataRecevier, String paramStr0,
                                  String paramStr1) {    Intent intent  =  new Intent();
                intent.setClass(context, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BookID", moduleBookID);
                bundle.putString("FirstTitleID", moduleFirstTitleID);
                bundle.putString("SecondTitleID", moduleSecondTitleID);
                bundle.putString("ModularID", moduleModuleID);
                bundle.putString("SourcePath", moduleUnzipFileName);
                bundle.putString("IsActive", moduleIsActive);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            // Failure is ignored, so no activity opens.
            @Override
            public void onFailed(AbstractNetRecevier paramIGetDataRecevier, String paramStr0,
                                 String paramStr1) {
            }
        }).checkQuPeiYinPersimison();

    }
    /**
     * 随身听
     * @param context
     * @param getStairIndex
     * @param getSecondaryIndex
     * @param getCatalogueArray
     * @param getUnzipFileName
     * @param getModuleID
     */
    public static void gotoRJYXSuiShenTing(final Context context ,final int getStairIndex ,final int getSecondaryIndex ,final JSONArray getCatalogueArray ,final String getUnzipFileName ,final String getModuleID) {
        // All permission checks and navigation for the listening feature happen inside
        // RenJiaoLinstenAction.
        new RenJiaoLinstenAction(context,getStairIndex,getSecondaryIndex,getCatalogueArray,getUnzipFileName,getModuleID).getSuishentingResUrl();
    }

    /**
     * 练习册
     * @param context 传递Act环境
     * @param FirstIitle 第一标题的ID号
     * @param SecondIitle 二级标题的ID号
     * @param ResPath 资源路径根目录
     */
    public static void gotoRJYXLianXiCe(final Context context ,final String FirstIitle ,final String SecondIitle ,final String ResPath) {
        // Only the instance's construction matters here; it runs before the static check.
        new PayCodeUtils(context);
        PayCodeUtils.JudeNeedPayCode(new PayCodeUtils.Listener() {

            @Override
            public void NoPay() {
                Intent intent  =  new Intent();
                // Launched only from NoPay; the NeedPay branch below does nothing.
                intent.setClass(context, WorkBookActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("FirstIitleID", FirstIitle);
                bundle.putString("SecondIitleID", SecondIitle);
                bundle.putString("ResPath", ResPath);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void NeedPay() {

            }
        }, true);
    }

    /**
     * 清除数据
     * @param path
     */
    public static void clearYouXueData(String path) {
        // Removes the whole Listen folder under the module's root folder.
        FileOperate.deleteFileOrDir(new File(ConfigureRenJiao.folder_Root + "Listen" + File.separator));
        // Removing the saved reading position needs an activity, so it is skipped if no launcher
        // has created the proxy yet.
        if (applicationProxyer!=null) {
            UtilsRenJiao.sharePreRemo(applicationProxyer.currentActivity(), "currDianDuPosition");
        }
        DownloadKeyInfoDaoRenJiao downloadKeyInfoDao=new DownloadKeyInfoDaoRenJiao();
        // With every stored key gone, later dubbing checks find no key and ask for activation on
        // any item other than the first.
        downloadKeyInfoDao.deleteAll();
    }
}
