/*
 * Turns the boot-completed broadcast into a DEVICE_BOOT event for RoutineService. The receiver is
 * a manifest receiver, so start and stop enable or disable it through ReceiverUtils instead of
 * registering it at runtime. The public no-argument constructor lets the system create its own
 * instance to deliver the broadcast, which may differ from the one getInstance returns.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.ReceiverUtils;

/**
 * Gives DEVICE_BOOT on BOOT_COMPLETED. Declared in the manifest, off until started.
 */
public class BootReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    private static BootReceiver mInstance;

    public BootReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        RoutineService.handleEvent(ScheduleManager.Event.DEVICE_BOOT);
    }

    public static BootReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new BootReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        // No registered flag is kept here: every start or stop call goes to ReceiverUtils.
        ReceiverUtils.enableReceiver(getInstance());
    }

    @Override
    public final void stop() {
        ReceiverUtils.disableReceiver(getInstance());
    }
}
