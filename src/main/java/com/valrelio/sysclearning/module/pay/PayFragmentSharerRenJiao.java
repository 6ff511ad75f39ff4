/*
 * Opens the ShareSDK one-key share panel with QQ, QZone and Sina Weibo hidden and SSO disabled,
 * sharing a title, text and link, plus a remote image or a bundled image copied from assets. Each
 * outcome is sent to the caller's Handler as an empty message (334 error, 335 cancel, 336
 * complete), and a statistics event is logged for WeChat shares.
 */
package com.valrelio.sysclearning.module.pay;

import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valrelio.sysclearning.dub.utils.AssetsCopyerRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.StatisticsRenJiao;

import java.io.File;
import java.util.HashMap;

/**
 *分享
 */
public class PayFragmentSharerRenJiao {
    PayFragmentActivityRenJiao activity;
    Handler handler;
    public PayFragmentSharerRenJiao(PayFragmentActivityRenJiao activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The single link is used as the title URL, the WeChat URL and the QZone site URL.
     */
    public void share(final String vedioUrl, String title, String content, String img) {
        // 初始化ShareSDK
        ShareSDK.initSDK(activity);
        // //分享接口
        OnekeyShare oks = new OnekeyShare();
        // 隐藏QQ、QQ空间和新浪微博，关闭SSO授权
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.disableSSOWhenAuthorize();

        //title
        oks.setTitle(title);

        //titlrUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl(vedioUrl);

        //text是分享文本，所有平台都需要这个字段
        oks.setText(content);

        //没有网络图片时使用本地图片
        if (isNull(img)) {
            saveImg();
            oks.setImagePath(ConfigureRenJiao.file_dub_share_img);// 确保SDcard下面存在此张图片
        } else {
            oks.setImageUrl(img);
        }

        //分享回调接口
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int arg1, Throwable arg2) {
                // The Handler tells the outcomes apart only by these codes: 334 error, 336
                // complete and 335 cancel.
                handler.sendEmptyMessage(334);
                statics(platform);
            }

            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(336);
                statics(platform);
            }

            @Override
            public void onCancel(Platform platform, int arg1) {
                handler.sendEmptyMessage(335);
                statics(platform);
            }
        });

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(vedioUrl);

        //site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(activity.getResources().getString(R.string.app_name));

        //siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(vedioUrl);

        // 启动分享GUI
        oks.show(activity);
    }


    private void statics(Platform platform) {
        // Shares with no platform or no platform name are not counted; platforms other than the
        // two WeChat ones log no event.
        if (platform == null) {
            return;
        }
        if (platform.getName() == null) {
            return;
        }
        if (platform.getName().contains(Wechat.NAME)) {
            StatisticsRenJiao.onEvent(activity, "btn_lingyuangou_share_weixin");
        } else if (platform.getName().contains(WechatMoments.NAME)) {
            StatisticsRenJiao.onEvent(activity, "btn_lingyuangou_share_pengyouquan");
        }
    }

    /**
     * 存一张图片到固定位置
     */
    public void saveImg() {
        File path = new File(ConfigureRenJiao.folder_Res);
        if (!path.exists()) {
            // mkdirs also creates missing parent folders, so the asset copy below has a
            // destination.
            path.mkdirs();
        }
        AssetsCopyerRenJiao.copy(activity, "share.png", ConfigureRenJiao.folder_Res, "share_v2.png");
    }

    public static boolean isNull(String info) {
        if (info == null || info.equals("") || info.equals("null")) {
            return true;
        }
        return false;
    }
}
