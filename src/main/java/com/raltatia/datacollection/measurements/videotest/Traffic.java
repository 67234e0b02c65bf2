package com.raltatia.datacollection.measurements.videotest;

import android.os.SystemClock;

public class Traffic {
    long elapsed;
    long startTraffic;

    /**
     * elapsed is uptime since the given base: base 4000 at uptime 9000 gives 5000.
     */
    Traffic(long startTime, long elapsedSinceStartTraffic) {
        this.startTraffic = startTime;
        this.elapsed = SystemClock.uptimeMillis() - elapsedSinceStartTraffic;
    }
}
