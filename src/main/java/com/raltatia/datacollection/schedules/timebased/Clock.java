package com.raltatia.datacollection.schedules.timebased;

/**
 * The wall-clock time alarms are set and stored in.
 */
public class Clock {

    public long getTime() {
        return System.currentTimeMillis();
    }
}
