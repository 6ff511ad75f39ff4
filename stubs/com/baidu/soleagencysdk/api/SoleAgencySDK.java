// Stand-in for Baidu sole-agency (not served). The store's check is a service that is not rebuilt:
// it completes at once.
package com.baidu.soleagencysdk.api;

import android.content.Context;

public class SoleAgencySDK {

    public static void startToCheckShouzhu(Context context, CheckCompletion completion) {
        completion.checkDidComplete();
    }
}
