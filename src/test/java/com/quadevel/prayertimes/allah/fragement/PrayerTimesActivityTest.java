/*
 * Checks the prayer-times list and the Ramadan card on the home screen, with the PrayerClock rule
 * fixing the clock for each test. After clock.at(10) the list holds one leading child and six rows
 * in Fajr-to-Isha order with Dhuhr marked next; without that call the screen reports no saved
 * location. The Ramadan test takes today's times from PrayerTimesActivity.todayTimes and stores
 * start and end dates before showing the home screen.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.PrayerClock;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.host.FragmentHost;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesActivityTest {

    @Rule
    public PrayerClock clock = new PrayerClock();

    @Test
    public void listsTodaysTimesMarksTheNextAndTogglesItsAlarm() throws Exception {
        clock.at(10);
        ViewGroup list = (ViewGroup) FragmentHost.show(new PrayerTimesActivity()).getView().findViewById(R.id.lyt_prayers);

        // Child 0 is not a prayer row, hence 7 children and the rows read at i + 1.
        assertEquals(7, list.getChildCount());
        String[] names = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
        String previous = "00:00";
        SimpleDateFormat in = new SimpleDateFormat("hh:mm a", Locale.ENGLISH), out = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i + 1);
            assertEquals(names[i], ((CheckBox) row.findViewById(R.id.chk_alarm)).getText().toString());
            // Shown times are 12-hour with AM or PM; as 24-hour HH:mm they order correctly as
            // strings, e.g. 01:05 PM becomes 13:05, above 12:30.
            String time = out.format(in.parse(((TextView) row.findViewById(R.id.txt_time)).getText().toString()));
            assertTrue(names[i] + " " + time, time.compareTo(previous) > 0);
            previous = time;
            // The next prayer's row is the one with a plain colour background, and only Dhuhr,
            // index 2, may have it.
            boolean next = row.getBackground() instanceof ColorDrawable;
            assertEquals(names[i], i == 2, next);
        }
        String dhuhr = ((TextView) list.getChildAt(3).findViewById(R.id.txt_time)).getText().toString();
        assertEquals("Next: Dhuhr " + dhuhr, ((TextView) list.findViewById(R.id.txt_next_prayer)).getText().toString());

        CheckBox asr = (CheckBox) list.getChildAt(4).findViewById(R.id.chk_alarm);
        asr.performClick();
        // One click checks the Asr box once and stores its flag; alarm_zuheer must stay false, so
        // no other flag changes.
        assertTrue(Utils.getInstance(asr.getContext()).loadBoolean("alarm_asar"));
        assertFalse(Utils.getInstance(asr.getContext()).loadBoolean("alarm_zuheer"));
    }

    @Test
    public void saysSoWhenNoLocationIsSaved() {
        View view = FragmentHost.show(new PrayerTimesActivity()).getView();

        assertEquals(view.getContext().getString(R.string.lbl_no_location),
                ((TextView) view.findViewById(R.id.txt_next_prayer)).getText().toString());
        // Without a location only the first child stays and no prayer rows are added.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.lyt_prayers)).getChildCount());
    }

    @Test
    public void ramadanTimesShowSehriAtFajrIftarAtMaghribAndTheDay() {
        clock.at(10);
        String[] times = PrayerTimesActivity.todayTimes(org.robolectric.RuntimeEnvironment.getApplication());
        Utils utils = Utils.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        java.util.Calendar start = java.util.Calendar.getInstance();
        // A start two days ago makes today day 3, counting the start as day 1; the end, start +
        // 29, lies 27 days ahead.
        start.add(java.util.Calendar.DATE, -2);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        utils.setString("ramadan_start_date", day.format(start.getTime()));
        start.add(java.util.Calendar.DATE, 29);
        utils.setString("ramadan_end_date", day.format(start.getTime()));

        View view = FragmentHost.show(new FragmentHome()).getView();

        // Sehri must show times[0], Fajr, and iftar times[4], Maghrib, in Fajr, Sunrise, Dhuhr,
        // Asr, Maghrib, Isha order.
        assertEquals(times[0], ((TextView) view.findViewById(R.id.txt_sehri_time)).getText().toString());
        assertEquals(times[4], ((TextView) view.findViewById(R.id.txt_iftar_time)).getText().toString());
        assertEquals("Ramadan day 3", ((TextView) view.findViewById(R.id.txt_ramadan_day)).getText().toString());
    }
}
