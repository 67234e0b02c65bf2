package com.raltatia.datacollection.configurations;

import android.content.Context;

/**
 * The operator ids sent with the configuration request.
 */
public interface NetworkConfiguration {

  /**
   * The serving network's operator id (MCC+MNC), or null.
   */
  String getNetworkId(Context context);

  /**
   * The SIM's operator id (MCC+MNC), or null.
   */
  String getNetworkSimId(Context context);
}
