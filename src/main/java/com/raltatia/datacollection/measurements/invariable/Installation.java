package com.raltatia.datacollection.measurements.invariable;

import android.content.SharedPreferences;
import android.os.Build;

import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.UUID;

/**
 * What stays the same for the life of an installation: the device id the SDK makes on first use,
 * the time it made it, and the model; and the speed the data collection runs at.
 */
public class Installation {

    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_ID_TIME = "device_id_time";

    /**
     * Where the data collection keeps the speed it runs at (a CollectionSpeed value).
     */
    static final String RUN_SPEED = "run_speed";

    /**
     * The speed before the data collection has kept one: standard.
     */
    private static final int DEFAULT_RUN_SPEED = 1;

    public enum Invariant {
        DEVICE_ID,
        MODEL,
        DEVICE_ID_TIME
    }

    public static String getInvariantValue(Invariant invariant) {
        if (invariant == Invariant.MODEL) {
            return Build.MODEL;
        }
        SharedPreferences preferences = PreferenceManager.getPreferences();
        synchronized (Installation.class) {
            if (!preferences.contains(DEVICE_ID)) {
                preferences.edit().putString(DEVICE_ID, UUID.randomUUID().toString())
                        .putLong(DEVICE_ID_TIME, System.currentTimeMillis()).commit();
            }
        }
        return invariant == Invariant.DEVICE_ID ? preferences.getString(DEVICE_ID, null)
                : String.valueOf(preferences.getLong(DEVICE_ID_TIME, 0));
    }

    public static int getRunSpeed() {
        return PreferenceManager.getPreferences().getInt(RUN_SPEED, DEFAULT_RUN_SPEED);
    }
}
