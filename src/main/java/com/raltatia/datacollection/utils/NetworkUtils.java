package com.raltatia.datacollection.utils;

import android.util.Patterns;

public class NetworkUtils {

  /**
   * True for a web address such as a video URL; false for null.
   */
  public static boolean isValidUrl(String url) {
    return url != null && Patterns.WEB_URL.matcher(url).matches();
  }
}
