/*
 * Hands SensorMeasurement the light sensor type and a result holder to fill; it reports
 * MeasurementClass.EMPTY and a delay of 1000.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;

import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * Reads the light sensor.
 */
public class LightMeasurement extends SensorMeasurement {

    /**
     * One holder per instance; every reading taken by this measurement writes into it.
     */
    private final LightMeasurementResult result = new LightMeasurementResult();

    @Override
    final int getSensorType() {
        return Sensor.TYPE_LIGHT;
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
