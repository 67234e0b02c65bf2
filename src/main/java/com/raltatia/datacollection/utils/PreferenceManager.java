package com.raltatia.datacollection.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * The SDK's own SharedPreferences and the keys it writes through setters.
 */
public class PreferenceManager {

  private static final String PREFERENCES = "raltatia_ndc";

  public static SharedPreferences getPreferences() {
    return RaltaTiaNdcSdk.appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  /**
   * Reads a double stored as the bits of a long. A missing key gives 0.0.
   */
  public static double getDouble(String key) {
    return Double.longBitsToDouble(getPreferences().getLong(key, 0L));
  }

  public static void setConfigDownloadTime(long time) {
    getPreferences().edit().putLong("config_download_time", time).apply();
  }

  public static void setDeviceShutdown(boolean shutdown) {
    getPreferences().edit().putBoolean("device_shutdown", shutdown).apply();
  }

  /**
   * With no saved sending preference, uploads do not wait for Wi-Fi (1).
   */
  public static int getDefaultSendingPreference() {
    return 1;
  }
}
