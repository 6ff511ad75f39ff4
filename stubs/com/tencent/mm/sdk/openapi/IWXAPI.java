// Stand-in for the old WeChat SDK's IWXAPI (the served WeChat SDK uses another package).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
