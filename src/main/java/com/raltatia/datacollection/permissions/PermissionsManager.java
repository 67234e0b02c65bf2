/*
 * Tells, per permission name, whether the app's own process holds it, checked through the app
 * context the SDK keeps.
 */
package com.raltatia.datacollection.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Tells which of its permissions the app holds.
 */
public class PermissionsManager {

    /**
     * Created lazily on first use, without locking.
     */
    private static PermissionsManager instance;

    public static PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public final boolean hasPermission(String permission) {
        // Passes this process's pid and uid, so the answer is the app's own grant.
        return RaltaTiaNdcSdk.appContext.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasWifiPermissions() {
        return hasPermission(Manifest.permission.ACCESS_WIFI_STATE);
    }

    public final boolean hasLocationPermission() {
        // Either fine or coarse location is enough.
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
