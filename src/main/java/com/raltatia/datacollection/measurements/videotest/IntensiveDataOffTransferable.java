package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;

/**
 * A test that moves much data: while it runs, the SDK's watch for intensive data transfers is off,
 * and onTestFinished starts it again.
 */
public abstract class IntensiveDataOffTransferable {

    protected boolean isTesting;

    public void onTestFinished() {
        isTesting = false;
        IntensiveDataTransferReceiver.startMonitoring();
    }
}
