/*
 * Static entry points for the film module that keep no state between calls. They start a live room
 * through HelperUtil by naming a class and method, open the system uninstall screen for this app,
 * and open FilmMainActivity with index 1. They also build a OnekeyShare panel, first copying its
 * image out of assets if the file is absent.
 */
package com.king.sysclearning.module.film.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.king.sysclearning.module.film.FilmMainActivity;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.ResultInterface;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.HelperUtil;

import java.io.File;

import xl.kings.gif.R;

/**
 * 影音部业务
 * -直播跳转
 * -卸载
 * -界面跳转
 * -分享
 */
public class FilmAction {
    /**
     * The serial argument is passed on as the login password; result gets an empty string as soon
     * as joinRt returns.
     */
    public static void gotoRtPalyer(Context con, final String name, final String serial, final String room, final String domain, final ResultInterface result) {
        joinRt(con, name, serial, room, domain);
        result.onResult("");
    }

    /**
     * 卸载app
     */
    public static void unstallApp(Context context) {
        Intent uninstall_intent = new Intent();
        uninstall_intent.setAction(Intent.ACTION_DELETE);
        // The package: URI names this app's own package, so ACTION_DELETE asks the user to remove
        // this app.
        uninstall_intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
        context.startActivity(uninstall_intent);
    }


    /**
     * start rt play
     */
    private static void joinRt(Context context, String strLoginName, String strLoginPass, String strRoomName, String strDomain) {
        // Class and method are named as strings; the other arguments follow in order: login name,
        // password, room name, domain.
        HelperUtil.gotoInvoke("com.gensee.invoke.GenseeInvoke", "goToGenseeStartLive",
                context, strLoginName, strLoginPass, strRoomName, strDomain);
    }

    /**
     * 跳转到影音主页面
     */
    public static void gotoFileMain(Context con) {
        Intent intent = new Intent(con, FilmMainActivity.class);
        intent.putExtra("index", 1);
        con.startActivity(intent);
    }

    public static void showShareInfo(Context context, String vedioUrl) {
        // Records "4" under ShareNum before the panel opens; the teacher web page records "5" for
        // its own shares.
        Utils.sharePreSave(context, "ShareNum", "4");
        // 分享模块 初始化
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // 隐藏新浪微博，关闭sso授权
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("同步学外教直播上线啦，限额预约中！暑期就该玩着学！");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(vedioUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("<同步学>一款与课本配套的APP");

        // 分享图片不存在时从assets复制
        File path = new File(Configure.folder_Res);
        // The folder must exist before the asset copy below writes into it.
        if (!path.exists())
            path.mkdirs();
        String assetPath = Configure.file_dub_share_img;
        File file = new File(assetPath);
        // Copies only when the file at Configure.file_dub_share_img is missing, so an image
        // already on disk is reused.
        if (!file.exists()) {
            AssetsCopyer.copy(context, "share.png",
                    Configure.folder_Res, "share_v2.png");
        }
        oks.setImagePath(Configure.file_dub_share_img);
        oks.setUrl(vedioUrl);
        oks.setSite(context.getResources().getString(R.string.app_name));
        oks.setSiteUrl(vedioUrl);
        // 启动分享GUI
        oks.show(context);
    }
}
