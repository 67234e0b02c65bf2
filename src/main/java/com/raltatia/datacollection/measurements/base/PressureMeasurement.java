/*
 * Gives SensorMeasurement the pressure sensor type and a holder for the reading; it reports
 * MeasurementClass.EMPTY and a delay of 1000.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;

import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * Reads the pressure sensor.
 */
public class PressureMeasurement extends SensorMeasurement {

    /**
     * Kept for the instance's lifetime; each reading it takes overwrites this holder's values.
     */
    private final PressureMeasurementResult result = new PressureMeasurementResult();

    @Override
    final int getSensorType() {
        return Sensor.TYPE_PRESSURE;
    }

    @Override
    final ScalarSensorResult getScalarResult() {
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.EMPTY;
    }

    @Override
    public final int getDelay() {
        return 1000;
    }
}
