// Stand-in for ShareSDK's QZone platform (not served): only its name, which the app passes to ShareSDK.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
