// Stand-in for ShareSDK's WechatMoments platform (not served): only its name, which the app passes to ShareSDK.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
