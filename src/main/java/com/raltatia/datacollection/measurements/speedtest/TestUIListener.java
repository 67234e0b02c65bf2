package com.raltatia.datacollection.measurements.speedtest;

/**
 * The screen that follows a speed test a user started.
 */
public interface TestUIListener {
}
