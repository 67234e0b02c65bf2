/*
 * Takes one reading of the traffic counters. perform builds a new DataUsageMeasurementResult,
 * whose constructor does the reading, and getResult signals finish and hands that result back. It
 * reports MeasurementClass.EMPTY and asks for no delay.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Reads the traffic counters of the cellular and the other networks.
 */
public class DataUsageMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Null until the first perform; each perform replaces it with a fresh reading.
     */
    private DataUsageMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        result = new DataUsageMeasurementResult();
    }

    @Override
    public final Saveable getResult() {
        // notifyFinished runs before the return on every call, so calling getResult before perform
        // still signals finish but returns null.
        notifyFinished();
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.EMPTY;
    }

    @Override
    public final int getDelay() {
        return 0;
    }
}
