/*
 * Records that the screen is off in ScreenMeasurementResult and gives SCREEN_OFF to RoutineService
 * when the screen-off broadcast arrives while the receiver is registered. After each broadcast it
 * unregisters itself, so it fires once per start. It listens again only once RoutineService's
 * posted restart, or another caller, starts it.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.ScreenMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Gives SCREEN_OFF on Intent.ACTION_SCREEN_OFF, registered while started.
 */
public class ScreenOffReceiver extends SdkBroadcastReceiver implements EventMonitor {

    private static ScreenOffReceiver mInstance;

    private static boolean registered;

    private ScreenOffReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        // Set before the routines run, so the screen state is already off when their measurements
        // execute.
        ScreenMeasurementResult.getInstance().setScreenOn(false);
        RoutineService.handleEvent(ScheduleManager.Event.SCREEN_OFF);
        // This clears the registered flag, so a later stop call finds nothing to unregister and a
        // later start registers again.
        stop();
    }

    public static ScreenOffReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new ScreenOffReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            RaltaTiaNdcSdk.appContext.registerReceiver(getInstance(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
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
