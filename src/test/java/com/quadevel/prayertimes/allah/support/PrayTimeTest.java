/*
 * Unit-tests PrayTime's seven daily times without Android. Each test builds a fresh calculator
 * through prayTime(), reads its 12-hour strings and turns them into minutes of the day with
 * minutes(). The tests compare those minutes across settings, places and dates.
 */
package com.quadevel.prayertimes.allah.support;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PrayTimeTest {

    /**
     * The fixed date shared by the tests that don't need a particular season.
     */
    private static final Calendar DAY = new GregorianCalendar(2024, Calendar.MARCH, 11);

    /**
     * Shared setup: 12-hour output and the MidNight high-latitude rule, with the method and Asr
     * rule chosen per test.
     */
    private static PrayTime prayTime(int method, int juristic) {
        PrayTime p = new PrayTime();
        p.setTimeFormat(PrayTime.Time12);
        p.setCalcMethod(method);
        p.setAsrJuristic(juristic);
        p.setAdjustHighLats(PrayTime.MidNight);
        return p;
    }

    /* minutes of the day of each time, parsed as the callers parse them */
    private static int[] minutes(List<String> times) throws ParseException {
        // Locale.ENGLISH so "AM"/"PM" parse whatever the default locale is.
        SimpleDateFormat f = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        int[] m = new int[times.size()];
        for (int i = 0; i < m.length; i++) {
            c.setTime(f.parse(times.get(i)));
            // "03:41 PM" gives 15 * 60 + 41 = 941.
            m[i] = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        }
        return m;
    }

    @Test
    public void givesTheSevenTimesInOrder() throws ParseException {
        PrayTime p = prayTime(PrayTime.Karachi, PrayTime.Hanafi);
        assertEquals(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"), p.getTimeNames());
        int[] m = minutes(p.getPrayerTimes(DAY, 21.4225, 39.8262, 3));
        assertEquals(7, m.length);
        for (int i = 1; i < m.length; i++) {
            // Uses >= so equal neighbours, such as Sunset and Maghrib at the same minute, pass;
            // the message shows all seven values.
            assertTrue(Arrays.toString(m), m[i] >= m[i - 1]);
        }
        // Index 4 is Sunset and index 0 is Fajr; they must lie more than 600 minutes apart.
        assertTrue(m[4] > m[0] + 10 * 60);
    }

    @Test
    public void dhuhrIsAtLocalSolarNoon() {
        // On 11 February the sun is about 14 minutes behind the clock.
        Calendar day = new GregorianCalendar(2024, Calendar.FEBRUARY, 11);
        // Longitude 0 in zone 0: noon plus the sun's 14-minute lag gives 12:14.
        assertEquals("12:14 PM", prayTime(PrayTime.MWL, PrayTime.Shafii).getPrayerTimes(day, 51.5, 0, 0).get(2));
        // 15° east is one hour ahead of zone 0 (15° per hour), so the same noon comes at 11:14 AM.
        assertEquals("11:14 AM", prayTime(PrayTime.MWL, PrayTime.Shafii).getPrayerTimes(day, 51.5, 15, 0).get(2));
        // 82.5° / 15 = 5.5 hours, the same as the zone offset, so noon falls back on 12:14; the
        // latitude doesn't move Dhuhr.
        assertEquals("12:14 PM", prayTime(PrayTime.MWL, PrayTime.Shafii).getPrayerTimes(day, 20, 82.5, 5.5).get(2));
    }

    @Test
    public void settingsMoveTheTimes() throws ParseException {
        int[] shafii = minutes(prayTime(PrayTime.MWL, PrayTime.Shafii).getPrayerTimes(DAY, 51.5, -0.13, 0));
        int[] hanafi = minutes(prayTime(PrayTime.MWL, PrayTime.Hanafi).getPrayerTimes(DAY, 51.5, -0.13, 0));
        // The Hanafi Asr comes more than half an hour after the Shafii one, while Dhuhr stays the
        // same.
        assertTrue(hanafi[3] > shafii[3] + 30);
        assertEquals(shafii[2], hanafi[2]);

        int[] isna = minutes(prayTime(PrayTime.ISNA, PrayTime.Shafii).getPrayerTimes(DAY, 51.5, -0.13, 0));
        int[] egypt = minutes(prayTime(PrayTime.Egypt, PrayTime.Shafii).getPrayerTimes(DAY, 51.5, -0.13, 0));
        // Same place and day; only the method's angles differ, and Egypt's Fajr must come more
        // than 15 minutes earlier.
        assertTrue(egypt[0] < isna[0] - 15);

        PrayTime tuned = prayTime(PrayTime.MWL, PrayTime.Shafii);
        // Offsets follow the order of getTimeNames, so index 3 moves only Asr, by 5 minutes.
        tuned.tune(new int[]{0, 0, 0, 5, 0, 0, 0});
        int[] t = minutes(tuned.getPrayerTimes(DAY, 51.5, -0.13, 0));
        assertEquals(shafii[3] + 5, t[3]);
        assertEquals(shafii[2], t[2]);
    }

    @Test
    public void highLatitudeRuleGivesAFajrWhereTheAngleGivesNone() {
        Calendar midsummer = new GregorianCalendar(2024, Calendar.JUNE, 21);
        PrayTime p = prayTime(PrayTime.MWL, PrayTime.Shafii);
        // Taken before the rule is switched off; at 59.91° north at midsummer the Fajr angle is
        // never reached.
        ArrayList<String> adjusted = p.getPrayerTimes(midsummer, 59.91, 10.75, 2);
        p.setAdjustHighLats(PrayTime.None);
        // With no high-latitude rule, index 0 (Fajr) comes back as PrayTime.InvalidTime.
        assertEquals(PrayTime.InvalidTime, p.getPrayerTimes(midsummer, 59.91, 10.75, 2).get(0));
        assertNotEquals(PrayTime.InvalidTime, adjusted.get(0));
    }
}
