package com.raltatia.datacollection.measurements.continuous;

/**
 * A listener that keeps recording a reading between start and stop.
 */
public interface ContinuousMonitor {

    void start();

    void stop();
}
