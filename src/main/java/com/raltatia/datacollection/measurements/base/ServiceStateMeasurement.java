package com.raltatia.datacollection.measurements.base;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the service state each SIM last reported to the service-state monitor.
 */
public class ServiceStateMeasurement {

    private static final Map<Integer, ServiceStateMeasurementResult> results = new ConcurrentHashMap<>();

    public static void recordServiceState(ServiceState serviceState, TelephonyManager telephonyManager) {
        results.put(MultiSimUtils.getSubscriptionId(telephonyManager), new ServiceStateMeasurementResult(serviceState));
    }

    /**
     * The SIM's last reading, or null before its first.
     */
    public static ServiceStateMeasurementResult getResult(TelephonyManager telephonyManager) {
        return results.get(MultiSimUtils.getSubscriptionId(telephonyManager));
    }
}
