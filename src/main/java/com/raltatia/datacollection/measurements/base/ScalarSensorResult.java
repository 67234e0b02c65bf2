package com.raltatia.datacollection.measurements.base;

/**
 * The result of a sensor that gives one value: its listener sets the value and its accuracy.
 */
public interface ScalarSensorResult {

    void setValue(float value);

    void setAccuracy(float accuracy);
}
