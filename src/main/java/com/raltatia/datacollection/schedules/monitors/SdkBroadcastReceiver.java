package com.raltatia.datacollection.schedules.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * A receiver of the SDK: sets the SDK's context if the process was started for this broadcast,
 * then hands the intent on.
 */
public abstract class SdkBroadcastReceiver extends BroadcastReceiver {

    protected abstract void onReceive(Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (RaltaTiaNdcSdk.appContext == null) {
            RaltaTiaNdcSdk.appContext = context.getApplicationContext();
        }
        onReceive(intent);
    }
}
