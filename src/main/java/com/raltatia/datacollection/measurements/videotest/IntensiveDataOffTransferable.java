package com.raltatia.datacollection.measurements.videotest;

/**
 * A test that moves much data: while it runs, the SDK's watch for intensive data transfers is off,
 * and onTestFinished ends that.
 */
public abstract class IntensiveDataOffTransferable {

    protected boolean isTesting;

    public void onTestFinished() {
        isTesting = false;
    }
}
