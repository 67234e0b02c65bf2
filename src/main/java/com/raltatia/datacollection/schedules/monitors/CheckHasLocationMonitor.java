/*
 * Runs a one-off recent-location measurement on demand and routes its outcome to one of two
 * follow-up monitors. A HAS_RECENT_LOCATION result goes to HasLocationMonitor, and any other
 * result goes to LacksLocationMonitor. The static enabled flag is switched by those two monitors'
 * start and stop, so checkLocation does nothing until one of them has started.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.base.HasRecentLocationMeasurement;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Checks for a recent location and hands the result on to the has / lacks location monitors.
 */
public class CheckHasLocationMonitor implements EventMonitor {

    private static CheckHasLocationMonitor mInstance;
    /**
     * Static and package-private; while it is false, checkLocation returns without performing any
     * measurement.
     */
    static boolean enabled;

    @Override
    public final void start() { enabled = true; }
    @Override
    public final void stop() { enabled = false; }

    private CheckHasLocationMonitor() {}

    public static CheckHasLocationMonitor getInstance() {
        if(mInstance == null){
            mInstance = new CheckHasLocationMonitor();
        }
        return mInstance;
    }

    public static void checkLocation() {
        if (enabled) {
            ScheduleManager.Event hasRecentLocation;
            HasRecentLocationMeasurement locationMeasurement = new HasRecentLocationMeasurement();
            locationMeasurement.perform(MeasurementInstruction.createDefault());
            hasRecentLocation = locationMeasurement.getResult().getEvent();

            // Any result event other than HAS_RECENT_LOCATION takes the lacks branch, not only
            // LACKS_RECENT_LOCATION.
            if (hasRecentLocation == ScheduleManager.Event.HAS_RECENT_LOCATION) {
                HasLocationMonitor.fireIfReady();
                return;
            }
            LacksLocationMonitor.fireIfReady();
        }
    }
}
