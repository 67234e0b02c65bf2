/*
 * Reports the start of a phone call as CALL_STARTED, ignoring the intent's contents. Like
 * PhoneCallEndedReceiver, its start and stop enable or disable the shared PhoneStateReceiver
 * through ReceiverUtils rather than this class.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.ReceiverUtils;

public class PhoneCallStartedReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    /**
     * A static guard kept apart from PhoneCallEndedReceiver's flag, so this monitor's repeated
     * start or stop calls reach ReceiverUtils only once per change.
     */
    private static boolean registered;
    private static PhoneCallStartedReceiver mInstance;

    private PhoneCallStartedReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        RoutineService.handleEvent(ScheduleManager.Event.CALL_STARTED);
    }

    public static PhoneCallStartedReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneCallStartedReceiver();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            ReceiverUtils.enableReceiver(PhoneStateReceiver.getInstance());
            registered = true;
        }
    }

    @Override
    public final void stop() {
        if (registered) {
            ReceiverUtils.disableReceiver(PhoneStateReceiver.getInstance());
            registered = false;
        }
    }
}
