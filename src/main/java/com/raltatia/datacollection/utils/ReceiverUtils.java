/*
 * Enables or disables the manifest component named by a receiver's class, through the package
 * manager of the SDK's application context. Only the receiver's class is used, not the instance
 * itself. DONT_KILL_APP lets the change take effect without stopping the running app.
 */
package com.raltatia.datacollection.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Turns a receiver declared in the manifest on or off.
 */
public class ReceiverUtils {

  public static void enableReceiver(BroadcastReceiver receiver) {
    setEnabled(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
  }

  public static void disableReceiver(BroadcastReceiver receiver) {
    setEnabled(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
  }

  private static void setEnabled(BroadcastReceiver receiver, int state) {
    RaltaTiaNdcSdk.appContext.getPackageManager().setComponentEnabledSetting(
        new ComponentName(RaltaTiaNdcSdk.appContext, receiver.getClass()), state,
        PackageManager.DONT_KILL_APP);
  }
}
