package com.raltatia.datacollection.measurements.base;

/**
 * The result of a sensor that only tells that it was triggered.
 */
public interface TriggerSensorResult {

    void markTriggered();
}
