package com.raltatia.datacollection.schedules;

/**
 * An event monitor whose start and stop do nothing. The refresh-base-routines event creates a new
 * one on every start and stop.
 */
public class RefreshBaseRoutines implements EventMonitor{
    private static final String TAG = "RefreshBaseRoutines";

    @Override
    public final void start() {

    }

    @Override
    public final void stop() {
    }
}
