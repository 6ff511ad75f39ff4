// Stand-in for ShareSDK's entry point (not served). Sharing is a service that is not rebuilt:
// platforms are known by name only and nothing is sent.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    /** The platform of the given name (see the NAME constants of the platform classes). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
