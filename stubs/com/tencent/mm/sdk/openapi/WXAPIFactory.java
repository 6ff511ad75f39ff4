// Stand-in for the old WeChat SDK's WXAPIFactory (the served WeChat SDK uses another package).
// Sharing to WeChat is a service that is not rebuilt: the client it makes sends nothing, logs the
// request and answers that it was not sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i("WXAPI", "not sent (no WeChat here): app " + appId + ", scene " + req.scene
                        + ", " + req.transaction + ", " + (req.message == null ? null : req.message.title));
                return false;
            }
        };
    }
}
