/*
 * Marks the given latency test finished, which ends its ping loops, then calls its
 * notifyResultUpdated so the result is reported.
 */
package com.raltatia.datacollection.measurements.speedtest;

import java.util.TimerTask;

class FinishTask extends TimerTask {

    final ParallelHttpLatencyTest test;

    FinishTask(ParallelHttpLatencyTest test) {
        this.test = test;
    }

    @Override
    public void run() {
        test.finished = true;
        test.notifyResultUpdated();
    }
}
