/*
 * Saves Makkah coordinates and the Asia/Riyadh time zone before each test, then builds the Ramadan
 * timetable, the monthly prayer table and the Hijri calendar as activities and checks the row
 * strings their list adapters hold. Rows use fixed-width text; the Ramadan timetable also shows a
 * header when no start and end dates are saved.
 */
package com.quadevel.prayertimes.allah;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.fragement.FragmentAllCalendar;
import com.quadevel.prayertimes.allah.fragement.FragmentCalender;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    Utils utils;

    @Before
    public void saveMecca() {
        Context app = RuntimeEnvironment.getApplication();
        utils = Utils.getInstance(app);
        utils.saveString("user_lat", "21.4225");
        utils.saveString("user_lng", "39.8262");
        utils.saveString("timezone", "Asia/Riyadh");
    }

    static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.list_days);
    }

    static String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_header)).getText().toString();
    }

    @Test
    public void ramadanTimetableHasSehriAndIftarForEachDay() {
        utils.setString("ramadan_start_date", "2025-03-01");
        utils.setString("ramadan_end_date", "2025-03-30");
        ListView days = list(Robolectric.buildActivity(FragmentCalender.class).setup().get());
        // 1 to 30 March inclusive gives 30 rows.
        assertEquals(30, days.getAdapter().getCount());
        // Mecca on 1 March 2025: Fajr at 18 degrees (the default Karachi method) and sunset
        assertEquals(" 1  Sat 01 Mar  05:27 AM  06:25 PM", days.getAdapter().getItem(0));
        assertTrue(((String) days.getAdapter().getItem(29)).startsWith("30  Sun 30 Mar"));
    }

    @Test
    public void ramadanTimetableSaysWhatIsMissing() {
        Activity screen = Robolectric.buildActivity(FragmentCalender.class).setup().get();
        // With no dates saved, the header explains why and no adapter is set.
        assertEquals(screen.getString(R.string.lbl_no_ramadan_dates), header(screen));
        assertEquals(null, list(screen).getAdapter());
    }

    @Test
    public void prayerTableHasTheMonthWithTodayMarked() {
        Calendar now = Calendar.getInstance();
        ListView days = list(Robolectric.buildActivity(FragmentAllCalendar.class).setup().get());
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getCount());
        // The checked position is zero-based, so today's day of the month minus one.
        assertEquals(now.get(Calendar.DAY_OF_MONTH) - 1, days.getCheckedItemPosition());
        String today = (String) days.getAdapter().getItem(days.getCheckedItemPosition());
        // A row is a two-digit day, a three-letter weekday and six times.
        assertTrue(today, today.matches(String.format("%02d \\w{3}( \\d\\d:\\d\\d [AP]M){6}", now.get(Calendar.DAY_OF_MONTH))));
    }

    @Test
    public void calendarShowsHijriDatesMonthByMonth() {
        Activity screen = Robolectric.buildActivity(ActivityCalender.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Counts months from March 2025 to now, with Calendar.MONTH zero-based and MARCH equal to
        // 2; in June 2026 that is 12 + 5 - 2 = 15 presses of previous. A negative count presses
        // next instead.
        int months = (now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) - Calendar.MARCH;
        for (int i = 0; i < Math.abs(months); i++) {
            screen.findViewById(months > 0 ? R.id.btn_previous : R.id.btn_next).performClick();
        }
        assertEquals("March 2025", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        ListView days = list(screen);
        assertEquals(31, days.getAdapter().getCount());
        // 1 March 2025 is shown as 1 Ramadhan 1446.
        assertEquals(" 1 Sat   1 Ramadhan 1446", days.getAdapter().getItem(0));
    }
}
