/*
 * Robolectric tests of the home activity. They cover the tab page it opens on, the drawer rows,
 * the theme and rating round trips, the prayer alarms it handles on resume, and opening from a
 * notification. start builds the activity and idles the main looper so fragment work posted during
 * setup has run. page returns whichever fragment fills the container. The PrayerClock rule is set
 * by at(1) before the alarm test starts the activity.
 */
package com.quadevel.prayertimes.allah;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.fragement.FragmentNames;
import com.quadevel.prayertimes.allah.fragement.FragmentThemes;
import com.quadevel.prayertimes.allah.fragement.PrayerTimesActivity;
import com.quadevel.prayertimes.allah.fragement.TabFragment;
import com.quadevel.prayertimes.allah.receiver.NotificationReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    @Rule
    public PrayerClock clock = new PrayerClock();

    private ActivityHome start(Intent intent) {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        // Fragment transactions from setup are committed on the main looper. Idling it lets page()
        // see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Fragment page(ActivityHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The tab page's pager holds the prayer-times page's view. */
    private void assertPrayerPageShows(ActivityHome home) {
        // The pager builds its pages on the main looper as well, so the looper is idled before the
        // prayer page's layout is looked up in it.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = page(home).getView().findViewById(R.id.viewpager);
        assertTrue(pager.findViewById(R.id.lyt_prayers) != null);
    }

    private void tapRow(ActivityHome home, int label) {
        ListView rows = home.findViewById(R.id.category_list);
        // Rows are found by their label, not by a fixed index. The scan needs that label to be
        // present in the adapter.
        int position = 0;
        while (!rows.getAdapter().getItem(position).equals(home.getString(label))) position++;
        rows.performItemClick(null, position, position);
        // Moves the main looper on by 300 ms, so work the click posts with up to that delay runs
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void startsOnTheTabPageWithFiveTabsAndTwentyFiveDrawerRows() {
        ActivityHome home = start(null);
        assertTrue(page(home) instanceof TabFragment);
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        // The fifth tab, index 4, carries a custom TextView with the donate label.
        assertEquals(home.getString(R.string.menu_donate), ((TextView) tabs.getTabAt(4).getCustomView()).getText());
        assertEquals(25, ((ListView) home.findViewById(R.id.category_list)).getAdapter().getCount());
    }

    @Test
    public void drawerRowsOpenAFragmentAnActivityOrALink() {
        ActivityHome home = start(null);
        tapRow(home, R.string.menu_names);
        assertTrue(page(home) instanceof FragmentNames);
        assertEquals(home.getString(R.string.menu_names), home.getSupportActionBar().getTitle());
        // Back from a drawer fragment must return to the tab page, with the prayer page showing
        // again.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(home) instanceof TabFragment);
        assertPrayerPageShows(home);

        tapRow(home, R.string.menu_tasbee_counter);
        // The tasbee row starts an activity instead of swapping the fragment.
        assertEquals(TasbeeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tapRow(home, R.string.menu_rate_app);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The rate row opens a VIEW intent on the store URL taken from resources.
        assertEquals(home.getString(R.string.play_rate_url), link.getDataString());
    }

    @Test
    public void aThemePickedFromTheMenuReloadsTheTabPage() {
        ActivityHome home = start(null);
        Fragment before = page(home);
        shadowOf(home).clickMenuItem(R.id.menu_compass_themes);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // The themes screen is started for a result with request code 100. A RESULT_OK result with
        // finish set to false is fed back to the activity.
        assertEquals(100, asked.requestCode);
        assertEquals(FragmentThemes.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("finish", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(home) instanceof TabFragment);
        // A new TabFragment instance must replace the old one, with is_theme_changed set to true
        // in its arguments.
        assertTrue(page(home) != before);
        assertTrue(page(home).getArguments().getBoolean("is_theme_changed"));
        assertPrayerPageShows(home);
    }

    @Test
    public void backWithoutRatingAsksForARatingAndItsFinishClosesHome() {
        ActivityHome home = start(null);
        home.onBackPressed();
        // With no rating saved, back asks RatingActivity for a result. A result with finish false
        // keeps home open, and one with finish true on the second back finishes it.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RatingActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("finish", false));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        asked = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("finish", true));
        assertTrue(home.isFinishing());
    }

    @Test
    public void resumeSchedulesTheDaysPrayerAlarmsAtTheTimesTheyShow() {
        // at(1) is applied before the activity starts, because the alarms are set while it
        // resumes.
        clock.at(1);
        ActivityHome home = start(null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        SimpleDateFormat shown = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        int prayers = 0;
        // Each prayer alarm's trigger time, formatted as hh:mm a in English, must equal the time
        // extra it carries.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms with no PendingIntent, or aimed at some other component, are skipped and not
            // counted.
            Intent prayer = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (prayer != null && NotificationReceiver.class.getName().equals(prayer.getComponent().getClassName())) {
                // Imsak (slot 0) and Asr (slot 3) carry their own offsets, and ring at them once
                assertEquals(prayer.getStringExtra("time"), shown.format(new Date(alarm.triggerAtTime)));
                prayers++;
            }
        }
        // Exactly six alarms must target NotificationReceiver.
        assertEquals(6, prayers);
    }

    @Test
    public void resumeWithNotificationsOffCancelsTheAlarmsSetEarlier() {
        Context app = RuntimeEnvironment.getApplication();
        // Storing "1" under notification is the setting this test treats as notifications off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification", "1").commit();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sets six NotificationReceiver broadcasts with request codes 0 to 5, each an hour ahead.
        // After the activity starts, none aimed at NotificationReceiver may still be scheduled.
        for (int slot = 0; slot < 6; slot++) {
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, PendingIntent.getBroadcast(app, slot, new Intent(app, NotificationReceiver.class), 0));
        }
        start(null);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent prayer = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            assertFalse(prayer != null && NotificationReceiver.class.getName().equals(prayer.getComponent().getClassName()));
        }
    }

    @Test
    public void aPrayerNotificationOpensThePrayerTimes() {
        // With notify set to true, home must open PrayerTimesActivity in the container instead of
        // the tab page.
        ActivityHome home = start(new Intent().putExtra("notify", true));
        assertTrue(page(home) instanceof PrayerTimesActivity);
    }
}
