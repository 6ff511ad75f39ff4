/*
 * Base of the permission servers. checkPermissions reports 0 at once when every permission is
 * already granted; otherwise it asks the system. The activity must forward its
 * onRequestPermissionsResult here, which reports 0 or -1. Each server drops results under other
 * request codes, so servers with different codes (3920, 3921 and 3922 are used) can share one
 * activity.
 */
package com.sunshine.paypkg.service.server;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the runtime permissions a server needs and reports the outcome (0 granted, -1 not) to
 * verifyPermissionsResult under the server's request code.
 */
public abstract class PermissionServer {

    public interface Callback {
        void verifyPermissionsResult(int result, int requestCode, String[] permission, int[] grantResults);

        Activity getActivity();
    }

    private final Callback callback;
    private final int requestCode;
    private final String[] permissions;

    /**
     * The permissions array is kept as given and passed back with each report.
     */
    PermissionServer(Callback callback, int requestCode, String... permissions) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    void checkPermissions() {
        Activity activity = callback.getActivity();
        int[] grants = new int[permissions.length];
        boolean all = true;
        for (int i = 0; i < permissions.length; i++) {
            // Each entry holds checkSelfPermission's value for the permission at the same index.
            grants[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            all &= grants[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            // When everything is already granted, the result goes to the callback within this call
            // and no system dialog appears.
            callback.verifyPermissionsResult(0, requestCode, permissions, grants);
        } else {
            // The outcome of this request arrives later, through onRequestPermissionsResult under
            // the same code.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results under another server's request code are ignored.
        if (requestCode != this.requestCode) {
            return;
        }
        // Empty grantResults, as when the request is interrupted, count as denied, giving -1;
        // [granted, denied] also gives -1.
        boolean all = grantResults.length > 0;
        for (int g : grantResults) {
            all &= g == PackageManager.PERMISSION_GRANTED;
        }
        callback.verifyPermissionsResult(all ? 0 : -1, requestCode, permissions, grantResults);
    }
}
