/*
 * Reads the device's newest last-known fix across its enabled providers and hands it to the
 * callback, wrapped as an AMapLocation. checkLocationPermissions asks for coarse and fine location
 * under request code 3921 through PermissionServer. start should follow a granted result, because
 * without the permission it ends quietly with no call back.
 */
package com.sunshine.paypkg.service.server;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;

/**
 * Location for the app. Stand-in for the maker's AMap-based server (the AMap service is not
 * reached here): start hands on the device's last known position, without address fields.
 */
public class PermissionLocationServer extends PermissionServer {

    public interface LocationPermissionServerInterface extends Callback {
        void onLocationChanged(AMapLocation location);
    }

    /**
     * Kept here as well because the base class's callback field is private; it supplies the
     * activity and receives the fix.
     */
    private final LocationPermissionServerInterface callback;
    /**
     * Set by start and cleared by stop and destroy; a fix is handed on only while it is set.
     */
    private boolean started;

    public PermissionLocationServer(LocationPermissionServerInterface callback) {
        super(callback, 3921, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        this.callback = callback;
    }

    public void checkLocationPermissions() {
        checkPermissions();
    }

    public void init() {
    }

    public void start() {
        started = true;
        // The system location service is reached through the callback's activity; if it is null,
        // start ends with nothing delivered.
        LocationManager lm = (LocationManager) callback.getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location best = null;
        try {
            // Only enabled providers are asked, and the newest fix by getTime wins: gps at time
            // 1000 and network at 2000 give the network fix.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // getLastKnownLocation throws SecurityException when location permission is not
            // granted; start then returns without calling back.
            return;
        }
        // If no provider has a fix, the callback is not called.
        if (best != null && started) {
            callback.onLocationChanged(new AMapLocation(best));
        }
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        started = false;
    }
}
