/*
 * Passes INTENSIVE_DATA_TRANSFER_ON to RoutineService when IntensiveDataTransferReceiver's traffic
 * watch begins an intensive transfer, but only between start and stop. start and stop set the
 * static started flag and start or stop that shared watch, which the OFF monitor drives as well.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Gives INTENSIVE_DATA_TRANSFER_ON when the data transfer watch reports it, while started.
 */
public class IntensiveDataTransferOnReceiver implements EventMonitor {

    private static IntensiveDataTransferOnReceiver mInstance;

    private static boolean started;

    private IntensiveDataTransferOnReceiver() {}

    public static IntensiveDataTransferOnReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new IntensiveDataTransferOnReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        started = true;
        IntensiveDataTransferReceiver.startMonitoring();
    }

    @Override
    public final void stop() {
        started = false;
        IntensiveDataTransferReceiver.stopMonitoring();
    }

    /**
     * Called by the traffic watch. While this monitor is stopped the report is dropped, not kept
     * for later.
     */
    public static void fireIfReady() {
        if (started) {
            RoutineService.handleEvent(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_ON);
        }
    }
}
