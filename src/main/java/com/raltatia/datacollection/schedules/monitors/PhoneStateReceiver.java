package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Declared in the manifest for PHONE_STATE and off until a call monitor starts it: an off-hook
 * state starts a call, the idle state ends it.
 */
public class PhoneStateReceiver extends SdkBroadcastReceiver {

    private static PhoneStateReceiver mInstance;

    public PhoneStateReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            PhoneCallStartedReceiver.getInstance().onReceive(intent);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            PhoneCallEndedReceiver.getInstance().onReceive(intent);
        }
    }

    public static PhoneStateReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneStateReceiver();
        }
        return mInstance;
    }
}
