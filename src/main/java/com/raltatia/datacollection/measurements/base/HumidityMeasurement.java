/*
 * Supplies the relative humidity sensor type and a result holder to SensorMeasurement, which does
 * the reading; it reports MeasurementClass.EMPTY and a delay of 1000.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;

import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * Reads the humidity sensor.
 */
public class HumidityMeasurement extends SensorMeasurement {

    /**
     * Created with the measurement, so every reading of this instance lands in the same result.
     */
    private final HumidityMeasurementResult result = new HumidityMeasurementResult();

    @Override
    final int getSensorType() {
        return Sensor.TYPE_RELATIVE_HUMIDITY;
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
