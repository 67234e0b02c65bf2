/*
 * A time-based monitor instruction tagged with the periodic event. It adds a repeat interval in
 * milliseconds to the inherited tag and delay.
 */
package com.raltatia.datacollection.schedules;

public class PeriodicMonitorInstruction extends TimeBasedMonitorInstruction {
    public long period;

    public PeriodicMonitorInstruction(String tag, long delay, long period) {
        super(tag, delay );
        event = ScheduleManager.Event.PERIODIC;
        this.period = period;
    }
}
