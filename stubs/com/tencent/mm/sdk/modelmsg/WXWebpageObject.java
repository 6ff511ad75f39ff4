// Stand-in for the old WeChat SDK's WXWebpageObject (the served WeChat SDK uses another package).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
