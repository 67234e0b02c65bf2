/*
 * Records the type of the active network connection into a new WifiConnectedMeasurementResult on
 * each perform, which getResult hands back after calling notifyFinished.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

public class WifiConnectedMeasurement extends AbstractFinishListenable implements SingleMeasurement {

  private static final String TAG = "WifiConnectedMeasurement";
  private WifiConnectedMeasurementResult result;

  public WifiConnectedMeasurement() {

  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.WIFI_ON_OFF;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    // Created before the permission check, so after any perform call getResult returns a result
    // even when the check stops early.
    result = new WifiConnectedMeasurementResult();
    // From API 23, a missing ACCESS_NETWORK_STATE permission ends here, leaving connectionType at
    // -1 and connected null, which the result's getEvent maps to EMPTY.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
            && !PermissionsManager.getInstance().hasPermission(
                android.Manifest.permission.ACCESS_NETWORK_STATE)) {
        return;
    }

    final ConnectivityManager connectivityManager = (ConnectivityManager)RaltaTiaNdcSdk.
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

    // With no active network, -1 is stored through setConnectionType, which sets connected to
    // false and so gives WIFI_DISCONNECTED, unlike the permission case.
    if (activeNetworkInfo != null) result.setConnectionType(activeNetworkInfo.getType());
    else result.setConnectionType(-1);
  }

  @Override
  public final Saveable getResult() {
    notifyFinished();
    return result;
  }

  @Override
  public final int getDelay() {
    return 0;
  }
}
