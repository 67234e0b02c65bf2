package com.raltatia.datacollection.schedules;

/**
 * Asks ScheduleManager to watch for an event.
 */
public class MonitorInstruction {

    public ScheduleManager.Event event;

    MonitorInstruction() {
    }

    public MonitorInstruction(ScheduleManager.Event event) {
        this.event = event;
    }
}
