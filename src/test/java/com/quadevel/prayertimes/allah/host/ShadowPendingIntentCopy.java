package com.quadevel.prayertimes.allah.host;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * A broadcast PendingIntent as a device makes it: it keeps a copy of the Intent as it is when the
 * PendingIntent is made (Robolectric's own keeps the caller's Intent, so later extras leaked into
 * alarms already set).
 */
@Implements(PendingIntent.class)
public class ShadowPendingIntentCopy extends ShadowPendingIntent {

    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
