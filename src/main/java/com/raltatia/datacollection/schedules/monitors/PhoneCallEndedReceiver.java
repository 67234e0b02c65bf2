/*
 * Reports the end of a phone call as CALL_ENDED, first storing the broadcast's disconnect cause
 * and message in the shared CallParametersMeasurementResult. Start and stop do not register this
 * class itself; they enable or disable the shared PhoneStateReceiver through ReceiverUtils. A flag
 * makes repeated calls no-ops.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.os.Build;

import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.ReceiverUtils;

public class PhoneCallEndedReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    /**
     * An instance field, but the private constructor and getInstance keep a single instance, so it
     * acts as one flag.
     */
    private boolean registered = false;
    private static PhoneCallEndedReceiver mInstance;

    private PhoneCallEndedReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        String disconnectCause = null;
        String disconnectMessage = null;

        // The extras are read only on Lollipop and later and only for a non-null intent. Otherwise
        // both fields are overwritten with null, so values from an earlier call never carry over.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent != null) {
            disconnectCause = intent.getStringExtra("android.telecom.extra.CALL_DISCONNECT_CAUSE");
            disconnectMessage = intent.getStringExtra("android.telecom.extra.CALL_DISCONNECT_MESSAGE");
        }

        CallParametersMeasurementResult callParametersMeasurementResult = CallParametersMeasurementResult.getInstance();
        callParametersMeasurementResult.disconnectCause = disconnectCause;
        callParametersMeasurementResult.disconnectMessage = disconnectMessage;

        // Dispatched after the fields are set, so a handler reading the shared result during
        // CALL_ENDED sees this call's values.
        RoutineService.handleEvent(ScheduleManager.Event.CALL_ENDED);
    }

    public static PhoneCallEndedReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneCallEndedReceiver();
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
