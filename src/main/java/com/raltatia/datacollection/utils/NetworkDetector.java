/*
 * Lazily creates one shared instance; its first call stores a ConnectivityManager in a static
 * field that the static queries read, so getInstance must run before them. Later calls ignore
 * their context.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector {

  private static NetworkDetector instance;

  private static ConnectivityManager connectivityManager;

  public static NetworkDetector getInstance (Context context) {

    if (instance == null) {

      instance = new NetworkDetector();

      connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    return instance;
  }

  private NetworkDetector() {

  }

  /**
   * Returns the active network's type and subtype, or {-1, -1} when there is no active network.
   */
  public static int [] getNetworkTypeAndSubtype() {

    int [] typeAndSubtype = new int[]{-1, -1};

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      typeAndSubtype = new int[]{networkInfo.getType(), networkInfo.getSubtype()};
    }

    return typeAndSubtype;
  }

  public static boolean isNetworkConnected() {

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

    return networkInfo != null && networkInfo.isConnected();
  }
}
