// Stand-in for ShareSDK's SinaWeibo platform (not served): only its name, which the app passes to ShareSDK.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
