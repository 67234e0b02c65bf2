/*
 * Creates a fresh PermissionMeasurementResult on each perform and returns it from getResult after
 * notifying finish listeners. No work happens in between, and the delay is zero.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class PermissionMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    private final static String TAG = "PermissionMeasurement";


    private PermissionMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        result = new PermissionMeasurementResult();
    }

    /**
     * Returns null if perform has not run on this instance, since result is assigned only there.
     */
    @Override
    public final Saveable getResult() {
        this.notifyFinished();
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.PERMISSION_MEASUREMENT;
    }

    @Override
    public final int getDelay() {
        return 0;
    }
}
