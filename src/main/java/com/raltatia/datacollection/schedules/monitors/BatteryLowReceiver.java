/*
 * Turns the system battery-low broadcast into a BATTERY_LOW event for RoutineService, using one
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
 * Gives BATTERY_LOW on Intent.ACTION_BATTERY_LOW, registered while started.
 */
public class BatteryLowReceiver extends SdkBroadcastReceiver implements EventMonitor {

    private static BatteryLowReceiver mInstance;

    /**
     * Shared by start and stop. Stop unregisters mInstance, which start created through
     * getInstance before registering it.
     */
    private static boolean registered;

    private BatteryLowReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        RoutineService.handleEvent(ScheduleManager.Event.BATTERY_LOW);
    }

    public static BatteryLowReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new BatteryLowReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            RaltaTiaNdcSdk.appContext.registerReceiver(getInstance(), new IntentFilter(Intent.ACTION_BATTERY_LOW));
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
