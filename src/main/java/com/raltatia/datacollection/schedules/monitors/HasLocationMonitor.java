/*
 * Dispatches HAS_RECENT_LOCATION to RoutineService at most once per start/stop cycle, when
 * CheckHasLocationMonitor finds a recent location. Starting or stopping this monitor also switches
 * the shared location check on or off.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class HasLocationMonitor implements EventMonitor {

    private static HasLocationMonitor mInstance;

    /**
     * Set on the first dispatch and cleared only by stop, so a later start without a stop in
     * between keeps further calls silent.
     */
    private static boolean fired;
    private static boolean started;

    @Override
    public final void start() {
        started = true;
        CheckHasLocationMonitor.getInstance().start();
    }

    @Override
    public final void stop() {
        started = false;
        fired = false;
        CheckHasLocationMonitor.getInstance().stop();
    }

    private HasLocationMonitor() {}

    public static HasLocationMonitor getInstance() {
        if(mInstance == null){
            mInstance = new HasLocationMonitor();
        }
        return mInstance;
    }

    public static void fireIfReady(){

        if (fired || !started) {
            return;
        }

        fired = true;
        RoutineService.handleEvent(ScheduleManager.Event.HAS_RECENT_LOCATION);
    }
}
