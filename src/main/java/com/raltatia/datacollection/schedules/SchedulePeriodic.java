package com.raltatia.datacollection.schedules;

/**
 * A time-based schedule for one event that also carries a repeat period beside the inherited
 * delay.
 */
public class SchedulePeriodic extends TimeBasedSchedule {
    public long period;

    public SchedulePeriodic(ScheduleManager.Event event, long delay, long period) {
        super(event, delay);
        this.period = period;
    }
}
