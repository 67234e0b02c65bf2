/*
 * Reads the saved Ramadan start and end dates through Utils and parses them as yyyy-MM-dd. It
 * walks a Calendar from start to end one day at a time, taking each day's times from
 * FragmentAllCalendar.prayerTimes, and each day becomes a numbered row in list_days. A missing or
 * unparsable date shows lbl_no_ramadan_dates, and a missing location shows lbl_no_location; in
 * both cases no list is filled.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The Ramadan timetable: a row a day from ramadan_start_date to ramadan_end_date, each with its
 * Sehri (Fajr) and Iftar (Maghrib) times for the saved location.
 */
public class FragmentCalender extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.menu_ramdantime);
        TextView header = (TextView) findViewById(R.id.txt_header);
        Utils utils = Utils.getInstance(this);
        String start = utils.getString("ramadan_start_date"), end = utils.getString("ramadan_end_date");
        SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar day = Calendar.getInstance(), last = Calendar.getInstance();
        try {
            // A null date becomes "", which parse rejects with ParseException, so missing and
            // malformed dates take the same path.
            day.setTime(stored.parse(start == null ? "" : start));
            last.setTime(stored.parse(end == null ? "" : end));
        } catch (ParseException e) {
            header.setText(R.string.lbl_no_ramadan_dates);
            return;
        }
        SimpleDateFormat shown = new SimpleDateFormat("EEE dd MMM", Locale.ENGLISH);
        List<String> rows = new ArrayList<>();
        // Both ends are inclusive and n counts from 1, so dates 29 days apart give rows 1 to 30.
        // If the end precedes the start, no row is added.
        for (int n = 1; !day.after(last); n++, day.add(Calendar.DATE, 1)) {
            ArrayList<String> times = FragmentAllCalendar.prayerTimes(this, day);
            if (times == null) {
                header.setText(R.string.lbl_no_location);
                return;
            }
            // Index 0 gives Sehri (Fajr) and index 5 gives Iftar (Maghrib). %2d pads single digits
            // with a space so the columns line up.
            rows.add(String.format(Locale.ENGLISH, "%2d  %s  %s  %s", n, shown.format(day.getTime()), times.get(0), times.get(5)));
        }
        header.setText(R.string.lbl_ramadan_header);
        ((ListView) findViewById(R.id.list_days)).setAdapter(new ArrayAdapter<>(this, R.layout.row_timetable, rows));
    }
}
