package com.quadevel.prayertimes.allah.utils;

import android.util.Log;

/**
 * Debug log wrappers around android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "PrayerTimes";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
