// Stand-in for the live-lesson plug-in that FilmAction opens by name (not part of this build).
// Live streaming is a service that is not rebuilt: it says that the live room would open and logs
// the room it was asked for.
package com.gensee.invoke;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class GenseeInvoke {

    public static void goToGenseeStartLive(Context context, String loginName, String loginPass,
                                           String roomName, String domain) {
        Log.i("GenseeInvoke", "live room " + roomName + " at " + domain + " for " + loginName);
        Toast.makeText(context, "直播间 " + roomName + " 暂不可用", Toast.LENGTH_SHORT).show();
    }
}
