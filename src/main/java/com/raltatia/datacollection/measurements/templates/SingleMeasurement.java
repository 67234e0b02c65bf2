package com.raltatia.datacollection.measurements.templates;

/**
 * A measurement with one result, read getDelay() milliseconds after perform.
 */
public interface SingleMeasurement extends Measurement {

    Saveable getResult();

    int getDelay();

    /**
     * The same for every measurement of a class.
     */
    default int getMeasurementId() {
        return getMeasurementClass().ordinal();
    }
}
