package com.raltatia.datacollection.configurations;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the operator ids from the TelephonyManager. An empty id is reported as null.
 */
public class NetworkConfigurationImplementation implements NetworkConfiguration {

  @Override
  public final String getNetworkId(Context context) {
    return orNull(telephony(context).getNetworkOperator());
  }

  @Override
  public final String getNetworkSimId(Context context) {
    return orNull(telephony(context).getSimOperator());
  }

  private static TelephonyManager telephony(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  private static String orNull(String id) {
    return id == null || id.isEmpty() ? null : id;
  }
}
