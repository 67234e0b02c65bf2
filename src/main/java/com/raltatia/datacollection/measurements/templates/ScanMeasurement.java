package com.raltatia.datacollection.measurements.templates;

/**
 * A measurement whose many results are read getDelay() milliseconds after perform.
 */
public interface ScanMeasurement extends Measurement {

    int getDelay();
}
