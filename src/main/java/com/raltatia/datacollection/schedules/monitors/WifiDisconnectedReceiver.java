package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class WifiDisconnectedReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    private static boolean registered;
    private static WifiDisconnectedReceiver mInstance;

    private WifiDisconnectedReceiver() {}

    /**
     * Fires for every broadcast without reading the intent.
     */
    @Override
    protected final void onReceive(Intent intent) {
        RoutineService.handleEvent(ScheduleManager.Event.WIFI_DISCONNECTED);
    }

    public static WifiDisconnectedReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new WifiDisconnectedReceiver();
        }
        return mInstance;
    }

    /**
     * Delegates to the shared WifiChangeReceiver, which the other wifi monitors also start. The
     * static flag keeps this monitor from starting it twice.
     */
    @Override
    public final void start() {
        if (!registered) {
            WifiChangeReceiver.getInstance().start();
            registered = true;
        }
    }

    @Override
    public final void stop() {
        if (registered) {
            WifiChangeReceiver.getInstance().stop();
            registered = false;
        }
    }

}
