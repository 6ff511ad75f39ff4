package com.sunshine.paypkg.service.server;

import android.Manifest;
import android.content.Context;

/**
 * Push registration. Stand-in for the maker's MiPush server (the push service is not rebuilt
 * here): it asks for the phone-state permission as the real one does and then registers nothing,
 * so no client id or message arrives.
 */
public class PermissionMiPushServer extends PermissionServer {

    public interface MiPushPermissionServerInterface extends Callback {
        void onReceiveClientId(Context context, String appid, String cid);

        void onReceiveMessageData(Context context, String pingTai, String appid, String data);
    }

    public PermissionMiPushServer(MiPushPermissionServerInterface callback) {
        super(callback, 3922, Manifest.permission.READ_PHONE_STATE);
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
