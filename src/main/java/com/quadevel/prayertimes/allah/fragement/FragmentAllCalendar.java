/*
 * Builds a month of prayer-time rows. onCreate walks one Calendar from day 1 to the month's last
 * day, asks prayerTimes for each day and formats one row. It then shows the rows in list_days,
 * with today's row checked and scrolled into view. prayerTimes reads the saved coordinates through
 * Utils, and the method, juristic, high-latitude and timezone settings from the default
 * preferences; FragmentCalender calls it too. Without a saved location the header shows
 * lbl_no_location and the list stays empty.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The prayer-time table of the current month for the saved location: a row a day with its
 * prayer times, today's row marked.
 */
public class FragmentAllCalendar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        Calendar day = Calendar.getInstance();
        // Taken before the loop, because the loop rewrites DAY_OF_MONTH on this same Calendar.
        int today = day.get(Calendar.DAY_OF_MONTH);
        ((TextView) findViewById(R.id.txt_title)).setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(day.getTime()));
        TextView header = (TextView) findViewById(R.id.txt_header);
        List<String> rows = new ArrayList<>();
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // The bound is re-read on each turn but stays fixed, since only the day field changes: 30
        // for a 30-day month.
        for (int d = 1; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            ArrayList<String> times = prayerTimes(this, day);
            // A null ends onCreate at once, before any adapter is set.
            if (times == null) {
                header.setText(R.string.lbl_no_location);
                return;
            }
            // %02d pads the day, so 7 becomes "07". The weekday follows, then the times at indices
            // 0, 1, 2, 3, 5 and 6; index 4 is left out.
            rows.add(String.format(Locale.ENGLISH, "%02d %s %s %s %s %s %s %s", d, weekday.format(day.getTime()),
                    times.get(0), times.get(1), times.get(2), times.get(3), times.get(5), times.get(6)));
        }
        header.setText(R.string.lbl_prayer_header);
        ListView list = (ListView) findViewById(R.id.list_days);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.row_timetable, rows));
        // Rows start at day 1 and list positions at 0, so day 15 maps to position 14.
        list.setItemChecked(today - 1, true);
        list.setSelection(today - 1);
    }

    /**
     * The day's seven times (Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha) for the saved
     * location with the calculation settings, as the home screen computes them; null when no
     * location is saved.
     */
    static ArrayList<String> prayerTimes(Context context, Calendar day) {
        Utils utils = Utils.getInstance(context);
        String lat = utils.loadString("user_lat");
        // A stored latitude of exactly "0" is read as no saved location.
        if (lat.equals("0")) {
            return null;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time12);
        // Each setting is stored as a string and must parse as an integer; "1" is used when
        // nothing is saved.
        prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
        prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
        prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
        String zone = pref.getString("timezone", "");
        // An empty timezone setting falls back to the zone ID of the given Calendar.
        // Utils.getTimeZone turns the chosen ID into the numeric zone passed to PrayTime.
        double timeZone = utils.getTimeZone(zone.equals("") ? day.getTimeZone().getID() : zone);
        // user_lng is parsed only after the latitude check has passed.
        return prayers.getPrayerTimes(day, Double.parseDouble(lat), Double.parseDouble(utils.loadString("user_lng")), timeZone);
    }
}
