/*
 * Dispatches LACKS_RECENT_LOCATION to RoutineService at most once per start/stop cycle, when
 * CheckHasLocationMonitor finds no recent location. Its start and stop also switch the shared
 * location check, in the same way as HasLocationMonitor.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class LacksLocationMonitor implements EventMonitor {

    /**
     * Latches after the first dispatch. Example: start followed by two fireIfReady calls yields
     * one event, and stop clears the latch so the next start can fire again.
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

    private static LacksLocationMonitor mInstance;

    private LacksLocationMonitor() {}

    public static LacksLocationMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new LacksLocationMonitor();
        }
        return mInstance;
    }

    public static void fireIfReady() {

        if (fired || !started) {
            return;

        }

        fired = true;
        RoutineService.handleEvent(ScheduleManager.Event.LACKS_RECENT_LOCATION);
    }
}
