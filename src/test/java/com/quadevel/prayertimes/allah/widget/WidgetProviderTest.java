/*
 * Robolectric tests of the 4x2 and 2x2 home-screen widgets: each test places widgets through the
 * shadow AppWidgetManager, which runs the provider, then reads the inflated views. The PrayerClock
 * rule sets the moment the widgets see. The checks cover the time format, the marking of the next
 * prayer, agreement with PrayTime for the device's zone, a German locale, updates after clicks and
 * deletes, and the refresh timer service with its alarm.
 */
package com.quadevel.prayertimes.allah.widget;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.PrayerClock;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Rule
    public PrayerClock clock = new PrayerClock();

    /**
     * The five prayer time texts, without sunrise, which only the 2x2 widget is checked for.
     */
    static final int[] TIMES = {R.id.txt_fajr_time, R.id.txt_dhuhr_time, R.id.txt_asr_time, R.id.txt_maghrib_time, R.id.txt_isha_time};

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    static void assertTimes(View widget) {
        for (int id : TIMES) {
            // Two-digit hour and minute with AM or PM; the failing text is the assert's message.
            assertTrue(text(widget, id), text(widget, id).matches("\\d\\d:\\d\\d [AP]M"));
        }
    }

    static int color(View widget, int id) {
        // The background must be a plain ColorDrawable; any other drawable fails with a
        // ClassCastException.
        return ((ColorDrawable) widget.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void widget4x2ShowsTodaysTimesAndMarksTheNext() {
        // Sets the moment the widget is built for; the marking checked below expects Dhuhr to be
        // the next prayer then.
        clock.at(10);
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget runs the provider's update for the new id, and getViewFor returns the views
        // it applied.
        View widget = manager.getViewFor(manager.createWidget(WidgetProvider4_2.class, R.layout.widget_layout_4_2));

        assertTimes(widget);
        int blue = widget.getContext().getColor(R.color.colorbluelight);
        // The next prayer's row gets colorbluelight, and the one after it stays white.
        assertEquals(blue, color(widget, R.id.ll_dhuhr));
        assertEquals(widget.getContext().getColor(R.color.white), color(widget, R.id.ll_asr));
    }

    @Test
    public void widget2x2ShowsTheHijriDateCityAndTimes() {
        clock.at(10);
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        View widget = manager.getViewFor(manager.createWidget(WidgetProvider2_2.class, R.layout.widget_layout_2_2));

        assertTimes(widget);
        assertTrue(text(widget, R.id.txt_sunrise_time).matches("\\d\\d:\\d\\d AM"));
        // The Hijri day of the month, one or two digits.
        assertTrue(text(widget, R.id.txt_date).matches("\\d{1,2}"));
        assertTrue(text(widget, R.id.txt_month).length() > 0);
        // City and country joined by a comma with no space, from the saved location.
        assertEquals("Testville,Nowhere", text(widget, R.id.txt_location));
        assertEquals(widget.getContext().getColor(R.color.colorbluelight), color(widget, R.id.rl_dhuhr));
    }

    /** Today's time at PrayTime's index, as the app's prayer screen gives it for the device's zone. */
    static String today(int index) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrayTime prayers = new PrayTime();
        // Time12 is a static field, read here through the instance.
        prayers.setTimeFormat(prayers.Time12);
        prayers.setCalcMethod(1);
        prayers.setAsrJuristic(1);
        prayers.setAdjustHighLats(1);
        Utils utils = Utils.getInstance(app);
        // Latitude and longitude are parsed from the saved strings, and the zone offset comes from
        // the JVM default zone, so a change to that zone changes the result.
        ArrayList<String> times = prayers.getPrayerTimes(Calendar.getInstance(), Double.parseDouble(utils.loadString("user_lat")),
                Double.parseDouble(utils.loadString("user_lng")), utils.getTimeZone(TimeZone.getDefault().getID()));
        // A shift of 0 minutes leaves the time unchanged but gives the string in addDayLight's
        // form.
        return utils.addDayLight(times.get(index), 0);
    }

    static void assertTodaysTimes(View widget) throws Exception {
        // Indexes follow getTimeNames: 0 is Fajr and 6 is Isha.
        assertEquals(today(0), text(widget, R.id.txt_fajr_time));
        assertEquals(today(6), text(widget, R.id.txt_isha_time));
    }

    @Test
    public void bothWidgetsShowTodaysPrayerTimesForTheDevicesZone() throws Exception {
        clock.at(10);
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

        assertTodaysTimes(manager.getViewFor(manager.createWidget(WidgetProvider4_2.class, R.layout.widget_layout_4_2)));
        assertTodaysTimes(manager.getViewFor(manager.createWidget(WidgetProvider2_2.class, R.layout.widget_layout_2_2)));

        // a zone half an hour off the whole hours
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Widgets placed after the change must follow the +5.5 offset, which today() also reads
        // from the default zone.
        assertTodaysTimes(manager.getViewFor(manager.createWidget(WidgetProvider4_2.class, R.layout.widget_layout_4_2)));
        assertTodaysTimes(manager.getViewFor(manager.createWidget(WidgetProvider2_2.class, R.layout.widget_layout_2_2)));
    }

    @Test
    public void bothWidgetsShowTheirTimesOnADeviceWithADecimalComma() {
        clock.at(10);
        Locale saved = Locale.getDefault();
        // German uses a decimal comma, so number parsing or formatting that depends on the locale
        // would show here; the default is set back in finally because it applies to the whole JVM.
        Locale.setDefault(Locale.GERMANY);
        try {
            ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
            View wide = manager.getViewFor(manager.createWidget(WidgetProvider4_2.class, R.layout.widget_layout_4_2));
            View small = manager.getViewFor(manager.createWidget(WidgetProvider2_2.class, R.layout.widget_layout_2_2));

            assertTimes(wide);
            assertTimes(small);
            assertEquals("Testville,Nowhere", text(small, R.id.txt_location));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void tappingTheIconOrDeletingAnotherWidgetKeepsWhatTheWidgetsShow() {
        clock.at(10);
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        // each update replaces the views, as a home screen does
        manager.setAlwaysRecreateViewsDuringUpdate(true);
        int wide = manager.createWidget(WidgetProvider4_2.class, R.layout.widget_layout_4_2);
        int small = manager.createWidget(WidgetProvider2_2.class, R.layout.widget_layout_2_2);
        // A third widget of the same provider, deleted below, so its deletion must not clear the
        // other 2x2.
        int other = manager.createWidget(WidgetProvider2_2.class, R.layout.widget_layout_2_2);

        manager.getViewFor(wide).findViewById(R.id.icon).performClick();
        manager.getViewFor(small).findViewById(R.id.icon).performClick();
        // The provider gets the deletion broadcast for the third widget's id only.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, WidgetProvider2_2.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other));
        // Delivers the clicks' and the deletion's broadcasts before the views are read again.
        ShadowLooper.idleMainLooper();

        assertTimes(manager.getViewFor(wide));
        assertTimes(manager.getViewFor(small));
        assertEquals("Testville,Nowhere", text(manager.getViewFor(small), R.id.txt_location));
        // The whole 4x2 view and the 2x2 icon must still have click listeners after the views are
        // rebuilt.
        assertTrue(manager.getViewFor(wide).hasOnClickListeners());
        assertTrue(manager.getViewFor(small).findViewById(R.id.icon).hasOnClickListeners());
    }

    @Test
    public void theRefreshTimersAlarmUpdatesThePlacedWidget() throws Exception {
        clock.at(10);
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        int id = manager.createWidget(WidgetProvider2_2.class, R.layout.widget_layout_2_2);
        // Placing the widget started the timer service; Robolectric doesn't run it, so it is
        // created by hand with that same intent.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyTestService.class.getName(), timer.getComponent().getClassName());
        Robolectric.buildService(MyTestService.class, timer).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> refresh = new ArrayList<>();
        // The alarm is set from another thread, so it is polled for up to 100 × 20 ms, about two
        // seconds.
        for (int i = 0; i < 100 && refresh.isEmpty(); i++) {
            Thread.sleep(20);
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                // the timer's alarm, beside the measurement SDK's own
                if (a.operation != null && "ACTION_WIDGET_UPDATE_FROM_ALARM".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                    refresh.add(a);
                }
            }
        }
        // Exactly one refresh alarm must exist, not one per poll or per start.
        assertEquals("the timer sets its alarm", 1, refresh.size());

        // commit writes at once, so the update fired next reads the new city.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_city", "Elsewhere").commit();
        // Sends the alarm's saved broadcast; the looper idle then runs the provider's update.
        alarms.fireAlarm(refresh.get(0));
        ShadowLooper.idleMainLooper();

        assertEquals("Elsewhere,Nowhere", text(manager.getViewFor(id), R.id.txt_location));
        assertTimes(manager.getViewFor(id));
    }

    /**
     * Same filter as the loop above: alarms whose saved intent has the timer's action.
     */
    static List<ShadowAlarmManager.ScheduledAlarm> timerAlarms(ShadowAlarmManager alarms) {
        List<ShadowAlarmManager.ScheduledAlarm> timer = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && "ACTION_WIDGET_UPDATE_FROM_ALARM".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                timer.add(a);
            }
        }
        return timer;
    }

    @Test
    public void theRefreshTimerStopsWithItsService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ServiceController<MyTestService> timer = Robolectric.buildService(MyTestService.class).create();
        for (int i = 0; i < 100 && timerAlarms(alarms).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, timerAlarms(alarms).size());

        // Destroying the service must cancel its alarm and shut down its executor.
        timer.destroy();

        assertTrue(timerAlarms(alarms).isEmpty());
        assertTrue(timer.get().scheduleTaskExecutor.isShutdown());
    }
}
