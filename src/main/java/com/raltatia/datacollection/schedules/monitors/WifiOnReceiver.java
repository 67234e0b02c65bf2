/*
 * Records Wi-Fi as on in the shared WifiOnOffMeasurementResult and then dispatches WIFI_ON. Its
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

public class WifiOnReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    /**
     * Keeps repeated start or stop calls from reaching WifiChangeReceiver more than once per
     * change; it is separate from the flags of the other Wi-Fi monitors.
     */
    private static boolean registered;
    private static WifiOnReceiver mInstance;

    private WifiOnReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        // Set before the dispatch, so any WIFI_ON handler that reads the shared result sees Wi-Fi
        // as on.
        WifiOnOffMeasurementResult.getInstance().setWifiOn(true);
        RoutineService.handleEvent(ScheduleManager.Event.WIFI_ON);
    }

    public static WifiOnReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new WifiOnReceiver();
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
