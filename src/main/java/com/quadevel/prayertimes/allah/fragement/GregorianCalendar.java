package com.quadevel.prayertimes.allah.fragement;

/**
 * A Hijri date in the Gregorian calendar, the converse of HijriCalendar.
 */
public class GregorianCalendar {

    /**
     * Hijri year, month 1..12 and day to {day, month 1..12, year}; adjust moves the result by
     * that many days.
     */
    public int[] islToChr(int hYear, int hMonth, int hDay, int adjust) {
        return HijriCalendar.toCivil(HijriCalendar.toJulianDay(hYear, hMonth, hDay) + adjust);
    }
}
