package com.raltatia.datacollection.measurements.templates;

import java.util.List;

/**
 * Told each result a measurement gives.
 */
public interface OnMeasurementListener {

    void onMeasurements(List<Saveable> saveables);

    void onMeasurement(Saveable saveable);
}
