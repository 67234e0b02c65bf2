package com.raltatia.datacollection.measurements.videotest;

import android.os.SystemClock;

/**
 * One buffered percentage the player reported, with its time since the given base.
 */
public class BufferingUpdate {
    int value;
    long time;

    /**
     * time is uptime since the given base: base 4000 at uptime 9000 gives 5000.
     */
    BufferingUpdate(int value, long baseTime) {
        this.value = value;
        this.time = SystemClock.uptimeMillis() - baseTime;
    }
}
