/*
 * Turns the system battery-okay broadcast into a BATTERY_OKAY event for RoutineService, using one
 * shared instance that start registers with the app context and stop unregisters. The static
 * registered flag makes a repeated start or stop do nothing, so the instance is not registered
 * twice.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Gives BATTERY_OKAY on Intent.ACTION_BATTERY_OKAY, registered while started.
 */
public class BatteryOkayReceiver extends SdkBroadcastReceiver implements EventMonitor {

    private static BatteryOkayReceiver mInstance;

    /**
     * Shared by start and stop. Stop unregisters mInstance, which start created through
     * getInstance before registering it.
     */
    private static boolean registered;

    private BatteryOkayReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        RoutineService.handleEvent(ScheduleManager.Event.BATTERY_OKAY);
    }

    public static BatteryOkayReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new BatteryOkayReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            RaltaTiaNdcSdk.appContext.registerReceiver(getInstance(), new IntentFilter(Intent.ACTION_BATTERY_OKAY));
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
