package com.raltatia.datacollection.schedules;

/**
 * A monitor whose events come from alarms or timers.
 */
public interface TimeBasedEventMonitor extends EventMonitor {
}
