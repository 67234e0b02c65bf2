package com.raltatia.datacollection.schedules;

/**
 * Fires once, delay milliseconds after it is first scheduled.
 */
public class OneShotMonitorInstruction extends TimeBasedMonitorInstruction {

    public OneShotMonitorInstruction(String tag, long delay) {
        super(tag, delay);
        event = ScheduleManager.Event.ONE_SHOT;
    }
}
