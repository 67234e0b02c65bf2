/*
 * Reads whether Wi-Fi is enabled on the device and stores that, with the instruction's label, in a
 * new WifiOnOffMeasurementResult on each perform; getResult returns it after calling
 * notifyFinished.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class WifiOnOffMeasurement extends AbstractFinishListenable implements SingleMeasurement {

  private static final String TAG = "WifiOnOffMeasurement";

  private WifiOnOffMeasurementResult result;

  public WifiOnOffMeasurement() {

  }

  @Override public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.WIFI_ON_OFF;
  }

  @Override public void perform(MeasurementInstruction instruction) {
    WifiManager wifi = (WifiManager) RaltaTiaNdcSdk.appContext.getSystemService(
        Context.WIFI_SERVICE);

    result = new WifiOnOffMeasurementResult();
    // Reports whether the Wi-Fi radio is switched on, not whether it is connected to a network;
    // WifiConnectedMeasurement covers the connection.
    result.setWifiOn(wifi.isWifiEnabled());
    result.label = instruction.label;
  }

  /**
   * Before any perform call this returns null.
   */
  @Override public final Saveable getResult() {
    notifyFinished();
    return result;
  }

  @Override public final int getDelay() {
    return 0;
  }
}
