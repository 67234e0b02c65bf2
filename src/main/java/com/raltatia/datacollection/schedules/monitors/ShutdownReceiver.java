/*
 * Once started, listens for the system shutdown broadcast, records in preferences that the device
 * was shut down, and dispatches DEVICE_SHUTDOWN. Unlike ScreenOnReceiver, it stays registered
 * after receiving, until stop unregisters it from the application context.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * Class that tells when we receive a shutdown intent.
 */
public class ShutdownReceiver extends SdkBroadcastReceiver implements EventMonitor {

    /**
     * Keeps start and stop idempotent: a second start does not register again, and a stop before
     * any start does not call unregisterReceiver.
     */
    private static boolean registered;

    private static ShutdownReceiver mInstance;

    private ShutdownReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {

        // The preference write is skipped when the application context is null, but
        // DEVICE_SHUTDOWN is still dispatched.
        if(RaltaTiaNdcSdk.appContext != null) {
            PreferenceManager.setDeviceShutdown(true);
        }

        RoutineService.handleEvent(ScheduleManager.Event.DEVICE_SHUTDOWN);
    }

    public static ShutdownReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new ShutdownReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            final IntentFilter shutdownFilter = new IntentFilter();
            shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);

            RaltaTiaNdcSdk.appContext.registerReceiver(getInstance(), shutdownFilter);
            registered = true;
        }
    }

    @Override
    public final void stop() {
        if (registered) {
            RaltaTiaNdcSdk.appContext.unregisterReceiver(mInstance);
            registered = false;
        }
    }

}
