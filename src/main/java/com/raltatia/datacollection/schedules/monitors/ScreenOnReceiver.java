/*
 * Waits for the next screen-on broadcast, records the screen as on in the shared
 * ScreenMeasurementResult, dispatches SCREEN_ON, and then unregisters itself. Each start therefore
 * yields at most one event, and another start is needed to hear the next screen-on.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.ScreenMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class ScreenOnReceiver extends SdkBroadcastReceiver implements EventMonitor {

    private static ScreenOnReceiver mInstance;

    /**
     * Prevents registering twice and prevents unregistering a receiver that is not registered,
     * which Context.unregisterReceiver rejects with an exception.
     */
    private static boolean registered;

    private ScreenOnReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        ScreenMeasurementResult.getInstance().setScreenOn(true);
        RoutineService.handleEvent(ScheduleManager.Event.SCREEN_ON);
        stop();
    }

    public static ScreenOnReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new ScreenOnReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            final IntentFilter screenOnFilter = new IntentFilter();
            screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);

            // Registered at runtime on the application context with a filter for ACTION_SCREEN_ON
            // only; unlike the phone and Wi-Fi monitors, this class does not implement
            // HasManifestReceiver.
            RaltaTiaNdcSdk.appContext.registerReceiver(getInstance(), screenOnFilter);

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
