/*
 * Holds the newest SignalStrength reading per subscription id in one static map that all callers
 * share. Each record replaces that SIM's earlier entry, and removeTelephonyManager drops the
 * entry, so getResult gives null again until the next reading.
 */
package com.raltatia.datacollection.measurements.base;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the signal strength each SIM last reported to the signal-strength monitor.
 */
public class SignalStrengthMeasurement {

    /**
     * Keyed by the id MultiSimUtils derives from a TelephonyManager, and concurrent so records and
     * reads from different threads need no lock.
     */
    private static final Map<Integer, SignalStrengthMeasurementResult> results = new ConcurrentHashMap<>();

    public static void recordSignalStrength(SignalStrength signalStrength, TelephonyManager telephonyManager) {
        results.put(MultiSimUtils.getSubscriptionId(telephonyManager), new SignalStrengthMeasurementResult(signalStrength));
    }

    /**
     * The SIM's last reading, or null before its first.
     */
    public static SignalStrengthMeasurementResult getResult(TelephonyManager telephonyManager) {
        return results.get(MultiSimUtils.getSubscriptionId(telephonyManager));
    }

    /**
     * Use this when a SIM's manager goes away, so a stale reading isn't returned for it.
     */
    public static void removeTelephonyManager(TelephonyManager telephonyManager) {
        results.remove(MultiSimUtils.getSubscriptionId(telephonyManager));
    }
}
