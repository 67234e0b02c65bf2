package com.raltatia.datacollection.measurements.templates;

import com.raltatia.datacollection.measurements.MeasurementInstruction;

/**
 * A measurement taken at the start and at the end of a session.
 */
public interface SessionMeasurement extends Measurement {

    int getMeasurementId();

    void markSessionInterrupted(MeasurementInstruction instruction);

    Saveable getResult();
}
