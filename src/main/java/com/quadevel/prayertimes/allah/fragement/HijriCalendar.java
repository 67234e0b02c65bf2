package com.quadevel.prayertimes.allah.fragement;

import java.util.TimeZone;

/**
 * A Gregorian date in the Hijri calendar (the arithmetic calendar: 30-year cycles of 354- and
 * 355-day years, months of 30 and 29 days in turn, 1 Muharram 1 AH on 16 July 622).
 */
public class HijriCalendar {

    /* Julian day number of 1 Muharram 1 AH, less one */
    private static final int EPOCH = 1948439;
    /* Julian day number of 1 January 1970 */
    private static final int UNIX_EPOCH = 2440588;
    private static final long DAY_MS = 86400000L;

    private int hijriYear;
    private int hijriMonth;
    private int hijriDay;

    /* month 1..12; before 15 October 1582 the date is a Julian one, as java.util.Calendar has it */
    public HijriCalendar(int gregYear, int gregMonth, int gregDay) {
        java.util.GregorianCalendar cal = new java.util.GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(gregYear, gregMonth - 1, gregDay);
        int jdn = (int) Math.floorDiv(cal.getTimeInMillis(), DAY_MS) + UNIX_EPOCH;
        hijriYear = (int) Math.floorDiv(30L * (jdn - EPOCH - 1) + 10646, 10631);
        hijriMonth = Math.min(12, (int) Math.ceil((jdn - 29 - toJulianDay(hijriYear, 1, 1)) / 29.5) + 1);
        hijriDay = jdn - toJulianDay(hijriYear, hijriMonth, 1) + 1;
    }

    public int getHijriYear() {
        return hijriYear;
    }

    /* 1 (Muharram) .. 12 (Dhu al-Hijjah) */
    public int getHijriMonth() {
        return hijriMonth;
    }

    public int getHijriDay() {
        return hijriDay;
    }

    /* the Julian day number of a Hijri date */
    static int toJulianDay(int year, int month, int day) {
        return day + (int) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354
                + (int) Math.floorDiv(3 + 11L * year, 30) + EPOCH;
    }

    /* the Gregorian (or, before the reform, Julian) date of a Julian day number, as {day, month 1..12, year} */
    static int[] toCivil(int jdn) {
        java.util.GregorianCalendar cal = new java.util.GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis((jdn - UNIX_EPOCH) * DAY_MS);
        return new int[]{cal.get(java.util.Calendar.DAY_OF_MONTH), cal.get(java.util.Calendar.MONTH) + 1,
                cal.get(java.util.Calendar.YEAR)};
    }
}
