package com.quadevel.prayertimes.allah.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Prayer-time calculator: the seven daily times Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and
 * Isha for a date, a place and a time zone, from the sun's position. The calculation method gives
 * the Fajr and Isha angles, the juristic rule the Asr shadow, and the high-latitude rule the
 * night portion used where the sun stays too close to the horizon.
 */
public class PrayTime {

    // calculation methods, the values of the "method" setting
    public static final int Jafari = 0;     // Ithna Ashari
    public static final int Karachi = 1;    // University of Islamic Sciences, Karachi
    public static final int ISNA = 2;       // Islamic Society of North America
    public static final int MWL = 3;        // Muslim World League
    public static final int Makkah = 4;     // Umm al-Qura, Makkah
    public static final int Egypt = 5;      // Egyptian General Authority of Survey
    public static final int Tehran = 6;     // Institute of Geophysics, University of Tehran

    // Asr juristic rule, the values of the "juristic" setting
    public static final int Shafii = 0;     // shadow as long as the object
    public static final int Hanafi = 1;     // shadow twice as long as the object

    // high-latitude rule, the values of the "higherLatitudes" setting
    public static final int None = 0;
    public static final int MidNight = 1;   // half of the night
    public static final int OneSeventh = 2; // a seventh of the night
    public static final int AngleBased = 3; // angle/60 of the night

    // time formats
    public static final int Time24 = 0;     // "HH:mm"
    public static final int Time12 = 1;     // "hh:mm AM"

    public static final String InvalidTime = "-----";

    /*
     * Per method: Fajr angle; Maghrib in minutes after sunset (1) or as an angle (0), and its
     * value; Isha in minutes after Maghrib (1) or as an angle (0), and its value.
     */
    private static final double[][] METHOD_PARAMS = {
            {16, 0, 4, 0, 14},      // Jafari
            {18, 1, 0, 0, 18},      // Karachi
            {15, 1, 0, 0, 15},      // ISNA
            {18, 1, 0, 0, 17},      // MWL
            {18.5, 1, 0, 1, 90},    // Makkah
            {19.5, 1, 0, 0, 17.5},  // Egypt
            {17.7, 0, 4.5, 0, 14},  // Tehran
    };

    private static final String[] TIME_NAMES = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"};

    private int calcMethod = Karachi;
    private int asrJuristic = Shafii;
    private int adjustHighLats = MidNight;
    private int timeFormat = Time24;
    private final int[] offsets = new int[7];

    private double lat;
    private double lng;
    private double timeZone;
    private double jDate;

    public void setCalcMethod(int method) {
        calcMethod = method;
    }

    public void setAsrJuristic(int juristic) {
        asrJuristic = juristic;
    }

    public void setAdjustHighLats(int rule) {
        adjustHighLats = rule;
    }

    public void setTimeFormat(int format) {
        timeFormat = format;
    }

    /* minutes added to each time, in the order of getTimeNames() */
    public void tune(int[] offsetTimes) {
        System.arraycopy(offsetTimes, 0, offsets, 0, offsets.length);
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<>(Arrays.asList(TIME_NAMES));
    }

    /**
     * The seven times of the given day, in the order of getTimeNames(), for a latitude and
     * longitude in degrees and a time zone in hours east of UTC.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        lat = latitude;
        lng = longitude;
        timeZone = tZone;
        jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
                - longitude / (15 * 24.0);
        ArrayList<String> result = new ArrayList<>();
        for (double time : computeTimes()) {
            result.add(formatTime(time));
        }
        return result;
    }

    /* the times in hours of local time; NaN where the sun never reaches the angle */
    private double[] computeTimes() {
        double[] p = METHOD_PARAMS[calcMethod];
        double[] t = {fajrOrSunrise(p[0], 5), fajrOrSunrise(0.833, 6), midDay(12 / 24.0),
                asrTime(1 + asrJuristic, 13 / 24.0), sunAngleTime(0.833, 18 / 24.0, false),
                sunAngleTime(p[2], 18 / 24.0, false), sunAngleTime(p[4], 18 / 24.0, false)};
        for (int i = 0; i < t.length; i++) {
            t[i] += timeZone - lng / 15;
        }
        if (p[1] == 1) {
            t[5] = t[4] + p[2] / 60;
        }
        if (p[3] == 1) {
            t[6] = t[5] + p[4] / 60;
        }
        if (adjustHighLats != None) {
            adjustHighLatTimes(t, p);
        }
        for (int i = 0; i < t.length; i++) {
            t[i] += offsets[i] / 60.0;
        }
        return t;
    }

    private double fajrOrSunrise(double angle, double hour) {
        return sunAngleTime(angle, hour / 24, true);
    }

    /* moves Fajr, Maghrib and Isha to a portion of the night where their angle gives none or too late a time */
    private void adjustHighLatTimes(double[] t, double[] p) {
        double night = fixHour(t[1] - t[4]);
        double portion = nightPortion(p[0]) * night;
        if (Double.isNaN(t[0]) || fixHour(t[1] - t[0]) > portion) {
            t[0] = t[1] - portion;
        }
        if (p[1] == 0) {
            portion = nightPortion(p[2]) * night;
            if (Double.isNaN(t[5]) || fixHour(t[5] - t[4]) > portion) {
                t[5] = t[4] + portion;
            }
        }
        if (p[3] == 0) {
            portion = nightPortion(p[4]) * night;
            if (Double.isNaN(t[6]) || fixHour(t[6] - t[4]) > portion) {
                t[6] = t[4] + portion;
            }
        }
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == AngleBased) {
            return angle / 60;
        }
        return adjustHighLats == OneSeventh ? 1 / 7.0 : 1 / 2.0;
    }

    /* solar noon, in hours of local mean time */
    private double midDay(double dayPortion) {
        return fixHour(12 - sunPosition(jDate + dayPortion)[1]);
    }

    /* the time the sun is the given angle below the horizon, before (ccw) or after noon */
    private double sunAngleTime(double angle, double dayPortion, boolean ccw) {
        double decl = sunPosition(jDate + dayPortion)[0];
        double noon = midDay(dayPortion);
        double cosH = (-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat));
        double h = Math.toDegrees(Math.acos(cosH)) / 15;
        return noon + (ccw ? -h : h);
    }

    /* Asr: the sun's altitude where a shadow is factor times the object's length plus its noon shadow */
    private double asrTime(int factor, double dayPortion) {
        double decl = sunPosition(jDate + dayPortion)[0];
        double altitude = Math.toDegrees(Math.atan(1 / (factor + dtan(Math.abs(lat - decl)))));
        return sunAngleTime(-altitude, dayPortion, false);
    }

    /* the sun's declination (degrees) and the equation of time (hours) at a Julian date */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        double ra = fixHour(Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15);
        return new double[]{decl, q / 15 - ra};
    }

    /* the Julian date at 0h UT of a Gregorian date */
    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private String formatTime(double time) {
        if (Double.isNaN(time)) {
            return InvalidTime;
        }
        time = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60);
        if (timeFormat == Time12) {
            return String.format(Locale.ENGLISH, "%02d:%02d %s", (hours + 11) % 12 + 1, minutes, hours >= 12 ? "PM" : "AM");
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double h) {
        h = h - 24 * Math.floor(h / 24);
        return h < 0 ? h + 24 : h;
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }
}
