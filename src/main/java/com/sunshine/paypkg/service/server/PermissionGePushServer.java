package com.sunshine.paypkg.service.server;

import android.Manifest;
import android.content.Context;

/**
 * Push registration. Stand-in for the maker's GePush server (the push service is not rebuilt
 * here): it asks for the phone-state permission as the real one does and then registers nothing,
 * so no client id or message arrives.
 */
public class PermissionGePushServer extends PermissionServer {

    public interface GePushPermissionServerInterface extends Callback {
        void onReceiveClientId(Context context, String appid, String cid);

        void onReceiveMessageData(Context context, String pingTai, String appid, String data);
    }

    public PermissionGePushServer(GePushPermissionServerInterface callback) {
        super(callback, 3920, Manifest.permission.READ_PHONE_STATE);
    }

    public void checPushPermissions() {
        checkPermissions();
    }

    public void init() {
    }

    public void start() {
    }

    public void destroy() {
    }
}
