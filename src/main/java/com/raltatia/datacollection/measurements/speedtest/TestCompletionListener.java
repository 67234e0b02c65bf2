package com.raltatia.datacollection.measurements.speedtest;

/**
 * Told when a test has finished and its result is ready.
 */
public interface TestCompletionListener {

    void onComplete();
}
