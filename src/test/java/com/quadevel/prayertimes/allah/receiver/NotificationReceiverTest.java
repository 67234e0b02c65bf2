/*
 * Checks that a prayer alarm reaching NotificationReceiver posts a notification with the prayer's
 * name and time, whose tap intent opens ActivityHome with a "notify" flag, and that the receiver
 * also starts BackgroundSoundService. The alarm is set through the real AlarmManager, then fired
 * by the shadow, and the main looper is idled so the broadcast is delivered.
 */
package com.quadevel.prayertimes.allah.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quadevel.prayertimes.service.BackgroundSoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void aPrayerAlarmPostsTheNotificationThatOpensPrayerTimesAndStartsTheAzan() {
        Context app = RuntimeEnvironment.getApplication();
        // The extras become the notification's title ("Asr"), its text (containing "03:41 PM") and
        // its id (3), as the asserts below read them.
        Intent alarm = new Intent(app, NotificationReceiver.class).putExtra("type", "Asr").putExtra("time", "03:41 PM").putExtra("id", 3);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Due now, with request code 3; firing is done by hand below, not by the clock.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), PendingIntent.getBroadcast(app, 3, alarm, 0));
        ShadowAlarmManager shadow = shadowOf(alarms);
        for (ShadowAlarmManager.ScheduledAlarm a : shadow.getScheduledAlarms()) {
            // filterEquals compares action, data, type, component and categories but not extras,
            // so only alarms aimed at NotificationReceiver in this way are fired.
            if (a.operation != null && alarm.filterEquals(shadowOf(a.operation).getSavedIntent())) {
                shadow.fireAlarm(a); // the prayer's, not one of the measurement SDK's
            }
        }
        // Delivers the fired broadcast, so the receiver has run before anything is checked.
        ShadowLooper.idleMainLooper();

        // Looks up by id 3, the "id" extra, so the notification must be posted under that id.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Asr", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("03:41 PM"));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.quadevel.prayertimes.allah.ActivityHome", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("notify", false));
        // getNextStartedService takes the first started service not yet taken, so the azan service
        // must be the first one started.
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
