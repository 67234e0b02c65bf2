package com.raltatia.datacollection.measurements.speedtest;

import android.net.TrafficStats;

public class SpeedtestUtils {

    /** Stores the app's uid to make requests to TrafficStats */
    private static int uid;

    /** Flag stating whether uid has been set */
    private static boolean initialized = false;

    enum SamplingPolicy {
        ENFORCE_SAMPLING, DONT_ENFORCE_SAMPLING;
    }

    /**
     * Generates and returns the app's uid to make requests to TrafficStats.
     * @return the app's uid
     */
    private static int getUid() {
        // The uid is fetched once and cached. Later calls reuse the cached value.
        if (!initialized) {
            uid = android.os.Process.myUid();
            initialized = true;
        }
        return uid;
    }

    /** This method returns the number of bytes sent since the device was booted. */
    static long getTxBytes() {
        // This is per-uid, so it counts only this app's traffic.
        return TrafficStats.getUidTxBytes(getUid());
    }

    /**
     * Check if we have valid impl of {@link TrafficStats#getUidRxBytes(int)}.
     * @return True if it is valid, false otherwise.
     */
    static boolean hasRxTraffic() {
        // TrafficStats reports -1 when per-uid counts are unsupported.
        return (TrafficStats.getUidRxBytes(getUid()) > -1);
    }

}
