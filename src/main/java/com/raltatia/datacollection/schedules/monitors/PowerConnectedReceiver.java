/*
 * Turns the system power-connected broadcast into a POWER_CONNECTED event for RoutineService,
 * using one shared instance that start registers with the app context and stop unregisters. The
 * static registered flag makes a repeated start or stop do nothing, so the instance is not
 * registered twice.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Gives POWER_CONNECTED on Intent.ACTION_POWER_CONNECTED, registered while started.
 */
public class PowerConnectedReceiver extends SdkBroadcastReceiver implements EventMonitor {

    private static PowerConnectedReceiver mInstance;

    /**
     * Shared by start and stop. Stop unregisters mInstance, which start created through
     * getInstance before registering it.
     */
    private static boolean registered;

    private PowerConnectedReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        RoutineService.handleEvent(ScheduleManager.Event.POWER_CONNECTED);
    }

    public static PowerConnectedReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new PowerConnectedReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            RaltaTiaNdcSdk.appContext.registerReceiver(getInstance(), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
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
