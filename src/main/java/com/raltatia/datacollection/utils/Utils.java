/*
 * Static helpers: lenient casts with fallback values, checks over running processes, an
 * install-time lookup, a Base64 HMAC-SHA256 signature and a weighted random pick. The two process
 * checks share getRunningAppProcesses, which turns a missing ActivityManager or a null process
 * list into an empty list.
 */
package com.raltatia.datacollection.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Base64;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

  private static final String TAG = "Utils";

  public static String asString(Object storageItem) {

    if (storageItem != null && storageItem instanceof String) {
      return (String) storageItem;
    }

    return "";
  }

  /**
   * Null or non-Integer input gives -1, which callers cannot tell apart from a stored -1.
   */
  public static int asInt(Object storageItem) {

    if (storageItem != null && storageItem instanceof Integer) {
      return (int) storageItem;
    }

    return -1;
  }

  private static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {

    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    if (manager
        == null) {
      // Cannot get ActivityManager
      return new ArrayList<>();
    }

    List<ActivityManager.RunningAppProcessInfo> activityProcesses =
        manager.getRunningAppProcesses();

    if (activityProcesses == null) {

      // No running processes found
      return new ArrayList<>();
    }

    return activityProcesses;
  }

  /**
   * Finds this process by pid and returns whether its name contains "ndc_background"; returns
   * false if the pid is not listed.
   */
  public static boolean isCurrentProcessNdcBackground(Context context) {

    int pid = android.os.Process.myPid();

    for (ActivityManager.RunningAppProcessInfo processInfo : getRunningAppProcesses(context)) {

      if (processInfo.pid == pid) {

        return processInfo.processName != null && processInfo.processName
            .contains("ndc_background");
      }
    }

    return false;
  }

  public static boolean isNdcBackgroundRunning(Context context) {

    for (ActivityManager.RunningAppProcessInfo processInfo : getRunningAppProcesses(context)) {

      if (processInfo.processName.contains("ndc_background")) {

        return true;
      }
    }

    return false;
  }

  /**
   * Reads firstInstallTime for a fixed package name through the SDK's stored application context,
   * and throws NameNotFoundException when that package is not installed.
   */
  public static long getAppInstallTime() throws PackageManager.NameNotFoundException {

    return RaltaTiaNdcSdk.appContext.getPackageManager()
        .getPackageInfo("com.raltatia.datacollection", 0).firstInstallTime;
  }

  /**
   * Key and data are turned into bytes with the platform default charset. Base64.DEFAULT ends the
   * output with a newline, which trim removes. Returns an empty string if HMAC-SHA256 is
   * unavailable or the key is rejected.
   */
  @NonNull
  public static String hmacSha256Base64(final String data, final String key) {

    try {
      final Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
      final byte[] secretKey = key.getBytes();
      final SecretKeySpec secret_key = new SecretKeySpec(secretKey, "HmacSHA256");
      sha256_HMAC.init(secret_key);

      final byte[] digest = sha256_HMAC.doFinal(data.getBytes());
      return new String(Base64.encode(digest, Base64.DEFAULT))
          .trim();
    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
      return "";
    }
  }

  /**
   * rnd falls in 1 to 100, and each index owns the next weights[i] values: for {20, 30, 50}, 1 to
   * 20 picks 0, 21 to 50 picks 1 and 51 to 100 picks 2. If the weights sum below rnd, -1 is
   * returned.
   */
  @VisibleForTesting
  public static int pickWeightedIndex(@NonNull int[] weights) {

    //Sum of weight should be 100
    int rnd = new Random().nextInt(100);
    rnd++;
    int upperLimit = 0;
    int finalIndex = -1;
    for (int i = 0; i < weights.length; i++) {
      int value = weights[i];
      if (rnd > upperLimit && rnd <= upperLimit + value) {
        finalIndex = i;
        break;
      }
      upperLimit += value;
    }
    return finalIndex;
  }
}
