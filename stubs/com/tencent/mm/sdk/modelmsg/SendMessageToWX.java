// Stand-in for the old WeChat SDK's SendMessageToWX (the served WeChat SDK uses another package).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    /** A message for WeChat: to one chat (WXSceneSession) or to Moments (WXSceneTimeline). */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
