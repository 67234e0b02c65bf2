package com.raltatia.datacollection.measurements.templates;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * Something the SDK can measure, as routines and schedules name it.
 */
public interface Measurement {

    void perform(MeasurementInstruction instruction);

    MeasurementManager.MeasurementClass getMeasurementClass();
}
