package com.raltatia.datacollection.schedules;

/**
 * Watches for one kind of event between start and stop.
 */
public interface EventMonitor {

    void start();

    void stop();
}
