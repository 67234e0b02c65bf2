/*
 * Robolectric tests of the Utils helper: the preference defaults on a first start, its time-zone
 * and time-shift helpers, and that cancel_all_alarm removes the prayer alarms. prayerAlarms counts
 * only the alarms whose saved intent targets NotificationReceiver, so other alarms set during
 * startup don't change the counts.
 */
package com.quadevel.prayertimes.allah.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quadevel.prayertimes.allah.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartHasNoLocation() {
        Utils utils = Utils.getInstance(app);
        // Nothing has been saved yet, so these are loadString's fallbacks for the two keys.
        assertEquals("0", utils.loadString("user_lat"));
        assertEquals("unknown", utils.loadString("user_city"));
        assertEquals(30, utils.imgsduas.length());
    }

    @Test
    public void timeHelpers() throws Exception {
        Utils utils = Utils.getInstance(app);
        // Kolkata is UTC+5:30, returned as fractional hours 5.5.
        assertEquals(5.5, utils.getTimeZone("Asia/Kolkata"), 1e-9);
        // 15 minutes before 00:05 crosses midnight backwards and gives 23:50 of the day before.
        assertEquals("11:50 PM", utils.addDayLight("12:05 AM", -15));
    }

    @Test
    public void cancelAllAlarmCancelsThePrayerAlarms() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Request codes 0 to 5 keep the six PendingIntents apart, since extras alone don't make
        // them differ.
        for (int slot = 0; slot < 6; slot++) {
            Intent intent = new Intent(app, NotificationReceiver.class).putExtra("id", slot);
            // Due a minute ahead, so none fires while the test runs.
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(app, slot, intent, 0));
        }
        assertEquals(6, prayerAlarms(manager));
        // After this, every alarm bound for NotificationReceiver must be gone.
        Utils.getInstance(app).cancel_all_alarm(app);
        assertEquals(0, prayerAlarms(manager));
    }

    /** The alarms bound for NotificationReceiver, beside the measurement SDK's own. */
    private static int prayerAlarms(AlarmManager manager) {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
            // Matches on the component's class name; an alarm with no operation PendingIntent is
            // skipped.
            if (a.operation != null && NotificationReceiver.class.getName().equals(
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }
}
