/*
 * Records Wi-Fi as off in the shared WifiOnOffMeasurementResult and then dispatches WIFI_OFF. Its
 * start and stop start or stop the shared WifiChangeReceiver rather than registering this class,
 * guarded by a static flag of its own.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class WifiOffReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    /**
     * Keeps repeated start or stop calls from reaching WifiChangeReceiver more than once per
     * change; it is separate from the flags of the other Wi-Fi monitors.
     */
    private static boolean registered;
    private static WifiOffReceiver mInstance;

    private WifiOffReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        // Set before the dispatch, so any WIFI_OFF handler that reads the shared result sees Wi-Fi
        // as off.
        WifiOnOffMeasurementResult.getInstance().setWifiOn(false);
        RoutineService.handleEvent(ScheduleManager.Event.WIFI_OFF);
    }

    public static WifiOffReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new WifiOffReceiver();
        }
        return mInstance;
    }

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
