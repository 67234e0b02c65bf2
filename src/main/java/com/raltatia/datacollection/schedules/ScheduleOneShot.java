package com.raltatia.datacollection.schedules;

/**
 * Runs a routine's measurement once, delay milliseconds after it is scheduled.
 */
public class ScheduleOneShot extends TimeBasedSchedule {

    public ScheduleOneShot(ScheduleManager.Event event, long delay) {
        super(event, delay);
    }
}
