package com.raltatia.datacollection.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One TelephonyManager per active SIM, and the subscription each one stands for.
 */
public class MultiSimUtils {

  private static final Map<TelephonyManager, SubscriptionInfo> subscriptions = new WeakHashMap<>();

  /**
   * API 24+. With no active subscription (or no permission to list them) the default manager
   * alone.
   */
  @TargetApi(Build.VERSION_CODES.N)
  public static List<TelephonyManager> getTelephonyManagers() {
    TelephonyManager defaultManager =
        (TelephonyManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.TELEPHONY_SERVICE);
    List<TelephonyManager> managers = new ArrayList<>();
    List<SubscriptionInfo> infos = null;
    try {
      infos = SubscriptionManager.from(RaltaTiaNdcSdk.appContext).getActiveSubscriptionInfoList();
    } catch (SecurityException ignored) {
    }
    if (infos != null) {
      for (SubscriptionInfo info : infos) {
        TelephonyManager manager = defaultManager.createForSubscriptionId(info.getSubscriptionId());
        synchronized (subscriptions) {
          subscriptions.put(manager, info);
        }
        managers.add(manager);
      }
    }
    if (managers.isEmpty()) {
      managers.add(defaultManager);
    }
    return managers;
  }

  /**
   * The subscription a manager stands for; one key for the managers of one SIM. Below API 24, 0.
   */
  public static int getSubscriptionId(TelephonyManager telephonyManager) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? telephonyManager.getSubscriptionId() : 0;
  }

  /**
   * The subscription of a manager from getTelephonyManagers(), else null.
   */
  public static SubscriptionInfo getSubscriptionInfo(TelephonyManager telephonyManager) {
    synchronized (subscriptions) {
      return subscriptions.get(telephonyManager);
    }
  }
}
