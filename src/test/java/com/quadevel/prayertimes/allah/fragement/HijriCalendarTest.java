/*
 * Checks the Hijri conversion both ways: HijriCalendar turns a Gregorian year, 1-based month and
 * day into Hijri year, month and day, and GregorianCalendar.islToChr turns them back as day,
 * month, year. Fixed dates pin known cases, and a day-by-day walk checks that every day
 * round-trips and that Hijri dates only step by one day or to the next month's first.
 */
package com.quadevel.prayertimes.allah.fragement;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HijriCalendarTest {

    private static int[] hijri(int year, int month, int day) {
        HijriCalendar h = new HijriCalendar(year, month, day);
        return new int[]{h.getHijriYear(), h.getHijriMonth(), h.getHijriDay()};
    }

    @Test
    public void knownDatesConvertBothWays() {
        assertArrayEquals(new int[]{1445, 1, 1}, hijri(2023, 7, 19));
        assertArrayEquals(new int[]{1445, 9, 1}, hijri(2024, 3, 11));
        assertArrayEquals(new int[]{1, 1, 1}, hijri(622, 7, 16));
        assertArrayEquals(new int[]{11, 3, 2024}, new GregorianCalendar().islToChr(1445, 9, 1, 0));
        assertArrayEquals(new int[]{16, 7, 622}, new GregorianCalendar().islToChr(1, 1, 1, 0));
        // With a last argument of 1 instead of 0, 1 Ramadan 1445 lands one day later, on 12 rather
        // than 11 March 2024.
        assertArrayEquals(new int[]{12, 3, 2024}, new GregorianCalendar().islToChr(1445, 9, 1, 1));
    }

    @Test
    public void roundTripsDayByDay() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(1990, Calendar.JANUARY, 1);
        int[] prev = hijri(1989, 12, 31);
        // 365 * 60 = 21,900 days from 1 January 1990, which ends in mid-December 2049 because leap
        // days are not counted.
        for (int i = 0; i < 365 * 60; i++) {
            int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
            int[] h = hijri(y, m, d);
            assertArrayEquals(new int[]{d, m, y}, new GregorianCalendar().islToChr(h[0], h[1], h[2], 0));
            boolean nextDay = h[2] == prev[2] + 1 && h[1] == prev[1];
            // A Hijri month may end on day 29 or 30, so day 1 must follow a day of at least 29,
            // and month 1 after month 12 must bring the next year.
            boolean nextMonth = h[2] == 1 && prev[2] >= 29 && (h[1] == prev[1] + 1 || h[1] == 1 && prev[1] == 12 && h[0] == prev[0] + 1);
            assertTrue(y + "-" + m + "-" + d, nextDay || nextMonth);
            prev = h;
            c.add(Calendar.DATE, 1);
        }
    }
}
