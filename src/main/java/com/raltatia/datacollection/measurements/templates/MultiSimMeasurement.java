/*
 * Runs a measurement once for each given TelephonyManager, then gives one result per SIM, keyed by
 * the manager it came from.
 */
package com.raltatia.datacollection.measurements.templates;

import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.MeasurementInstruction;

import java.util.List;
import java.util.Map;

/**
 * A measurement taken once per SIM.
 */
public interface MultiSimMeasurement {

    void performForSubscriptions(MeasurementInstruction instruction,
            List<TelephonyManager> telephonyManagers);

    /**
     * Keys are the managers passed to performForSubscriptions.
     */
    Map<TelephonyManager, Saveable> getResultsByTelephony();
}
