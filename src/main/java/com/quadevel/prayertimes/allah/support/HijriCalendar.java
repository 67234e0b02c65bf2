/*
 * Formats a Calendar's day as "day month-name year" in the Hijri calendar by handing its year,
 * month and day to fragement.HijriCalendar and naming the returned month from MONTHS.
 */
package com.quadevel.prayertimes.allah.support;

import java.util.Calendar;

/**
 * The Hijri date of a day as text, e.g. "1 Ramadan 1445".
 */
public class HijriCalendar {

    private static final String[] MONTHS = {"Muharram", "Safar", "Rabi al-Awwal", "Rabi al-Thani",
            "Jumada al-Awwal", "Jumada al-Thani", "Rajab", "Shaban", "Ramadan", "Shawwal",
            "Dhu al-Qadah", "Dhu al-Hijjah"};

    public static String getSimpleDate(Calendar date) {
        com.quadevel.prayertimes.allah.fragement.HijriCalendar h = new com.quadevel.prayertimes.allah.fragement.HijriCalendar(
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        return h.getHijriDay() + " " + MONTHS[h.getHijriMonth() - 1] + " " + h.getHijriYear();
    }
}
