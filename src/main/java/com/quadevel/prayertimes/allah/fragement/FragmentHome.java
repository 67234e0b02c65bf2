/*
 * Inflates fragment_home and fills it from two sources. PrayerTimesActivity.todayTimes supplies
 * the Sehri and Iftar times, and ramadanDay supplies the day count from the Ramadan dates saved in
 * Utils. When the times array is null, txt_message is shown with lbl_no_location instead. The
 * Ramadan day label appears only for a positive count.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Ramadan times: today's Sehri (ending at Fajr) and Iftar (at Maghrib) for the saved location,
 * and the Ramadan day while today lies within the saved Ramadan dates.
 */
public class FragmentHome extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Null means no saved location; the time fields then keep whatever the layout sets.
        String[] times = PrayerTimesActivity.todayTimes(getActivity());
        if (times == null) {
            TextView txt_message = (TextView) view.findViewById(R.id.txt_message);
            txt_message.setText(R.string.lbl_no_location);
            txt_message.setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.txt_sehri_time)).setText(times[0]);
            ((TextView) view.findViewById(R.id.txt_iftar_time)).setText(times[4]);
        }
        // Zero means today is outside the saved range or the dates are missing or unreadable, so
        // the label stays hidden.
        int day = ramadanDay();
        if (day > 0) {
            TextView txt_ramadan_day = (TextView) view.findViewById(R.id.txt_ramadan_day);
            txt_ramadan_day.setText(getString(R.string.lbl_ramadan_day, day));
            txt_ramadan_day.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /* today's day of Ramadan from ramadan_start_date to ramadan_end_date ("yyyy-MM-dd"), or 0 outside it */
    int ramadanDay() {
        Utils utils = Utils.getInstance(getActivity());
        String start = utils.getString("ramadan_start_date");
        String end = utils.getString("ramadan_end_date");
        if (start == null || end == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            String today = format.format(new Date());
            // yyyy-MM-dd strings sort in date order, so plain string comparison tests the
            // inclusive range.
            if (today.compareTo(start) < 0 || today.compareTo(end) > 0) {
                return 0;
            }
            // Re-parsing today's formatted string drops the time of day, so both values are local
            // midnights. The 12 added hours absorb an hour lost or gained across a daylight-saving
            // change before toDays truncates. Two days later but only 47 hours apart gives 59
            // hours, which is still 2 days, so the method returns 3; on the start date itself it
            // returns 1.
            long days = TimeUnit.MILLISECONDS.toDays(format.parse(today).getTime() - format.parse(start).getTime() + TimeUnit.HOURS.toMillis(12));
            return (int) days + 1;
        } catch (ParseException e) {
            return 0;
        }
    }
}
