/*
 * Reads active SIM subscription data through the platform SubscriptionManager, on API 22 and up
 * only. perform builds one SubscriptionMeasurementResult covering all subscriptions.
 * performForSubscriptions builds one per supplied TelephonyManager and stores each in a static map
 * shared by every instance. getResult and getResultsByTelephony hand those back after calling
 * notifyFinished. On older releases neither perform method builds anything, so the results keep
 * whatever they held before.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects info for all active subscriptions on multi-sim devices.
 */
public class SubscriptionMeasurement extends AbstractFinishListenable
    implements MultiSimMeasurement, SingleMeasurement {

  private static final String TAG = "SubscriptionMeasurement";
  private SubscriptionMeasurementResult result;

  /**
   * Static, so every instance shares it; performForSubscriptions clears it before refilling, and a
   * duplicate TelephonyManager in the list replaces its earlier entry.
   */
  private static Map<TelephonyManager, Saveable> measurementsByTelephony = new HashMap<>();

  public SubscriptionMeasurement() {
  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.CURRENT_CELL_LOC;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    // LOLLIPOP is API 21, so this body runs from API 22, where SubscriptionManager exists.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      SubscriptionManager subsManager =
          (SubscriptionManager) RaltaTiaNdcSdk.appContext
              .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

      result = new SubscriptionMeasurementResult(subsManager);
    }
  }

  @Override
  public final void performForSubscriptions(
      MeasurementInstruction instruction,
      List<TelephonyManager> telephonyManagers) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      measurementsByTelephony.clear();

      SubscriptionManager subsManager =
          (SubscriptionManager) RaltaTiaNdcSdk.appContext
              .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

      // After the loop, result holds the entry for the last TelephonyManager, so getResult then
      // returns only that one; an empty list leaves the map empty and result unchanged.
      for (TelephonyManager tm : telephonyManagers) {
        result = new SubscriptionMeasurementResult(subsManager, tm);
        measurementsByTelephony.put(tm, result);
      }
    }
  }

  @Override
  public final Saveable getResult() {
    notifyFinished();
    return result;
  }

  @Override
  public final Map<TelephonyManager, Saveable> getResultsByTelephony() {
    notifyFinished();
    return measurementsByTelephony;
  }

  @Override
  public final int getDelay() {
    return 0;
  }
}
