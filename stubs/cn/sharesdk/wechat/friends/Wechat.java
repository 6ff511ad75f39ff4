// Stand-in for ShareSDK's Wechat platform (not served): only its name, which the app passes to ShareSDK.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
