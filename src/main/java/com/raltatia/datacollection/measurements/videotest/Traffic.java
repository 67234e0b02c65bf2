/*
 * Pairs a byte count with the milliseconds elapsed since a given base uptime when it was recorded.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.os.SystemClock;

public class Traffic {
    long elapsed;
    long bytes;

    Traffic(long bytes, long baseTime) {
        this.bytes = bytes;
        this.elapsed = SystemClock.uptimeMillis() - baseTime;
    }
}
