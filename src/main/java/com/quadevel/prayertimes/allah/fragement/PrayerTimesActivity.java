package com.quadevel.prayertimes.allah.fragement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's prayer times for the saved location with the next prayer marked, and for each prayer a
 * toggle of its alarm flag, the flag the widgets show.
 */
public class PrayerTimesActivity extends Fragment {

    /* the alarm flag of each row, in prayer_array order */
    static final String[] ALARM_KEYS = {"alarm_fajar", "alarm_shorook", "alarm_zuheer", "alarm_asar", "alarm_maghrib", "alarm_isha"};
    /* PrayTime's index of each row; Sunset (4) has none */
    static final int[] TIME_INDEX = {0, 1, 2, 3, 5, 6};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prayer_times, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.lyt_prayers);
        TextView txt_next_prayer = (TextView) view.findViewById(R.id.txt_next_prayer);
        String[] times = todayTimes(getActivity());
        if (times == null) {
            txt_next_prayer.setText(R.string.lbl_no_location);
            return view;
        }
        String[] names = getResources().getStringArray(R.array.prayer_array);
        int next = nextPrayer(times);
        txt_next_prayer.setText(getString(R.string.lbl_next_prayer, names[next], times[next]));
        final Utils utils = Utils.getInstance(getActivity());
        for (int i = 0; i < times.length; i++) {
            View row = inflater.inflate(R.layout.row_prayer_time, list, false);
            CheckBox chk_alarm = (CheckBox) row.findViewById(R.id.chk_alarm);
            chk_alarm.setText(names[i]);
            chk_alarm.setChecked(utils.loadBoolean(ALARM_KEYS[i]));
            final String key = ALARM_KEYS[i];
            chk_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    utils.saveBoolean(key, checked);
                }
            });
            ((TextView) row.findViewById(R.id.txt_time)).setText(times[i]);
            if (i == next) {
                row.setBackgroundResource(R.color.colorbluelight);
            }
            list.addView(row);
        }
        return view;
    }

    /**
     * Today's Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha ("hh:mm a") for the saved location and
     * the calculation settings, moved by the daylight minutes; null while no location is saved.
     */
    static String[] todayTimes(Context context) {
        Utils utils = Utils.getInstance(context);
        String lat = utils.loadString("user_lat");
        if (lat.equals("0") || lat.equals("")) {
            return null;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time12);
        prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
        prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
        prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
        prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
        Calendar cal = Calendar.getInstance();
        String zone = pref.getString("timezone", "");
        double timezone = utils.getTimeZone(zone.equals("") ? cal.getTimeZone().getID() : zone);
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, Double.parseDouble(lat),
                Double.parseDouble(utils.loadString("user_lng")), timezone);
        int daylight = Integer.parseInt(pref.getString("daylight", "0"));
        String[] times = new String[TIME_INDEX.length];
        for (int i = 0; i < times.length; i++) {
            try {
                times[i] = utils.addDayLight(prayerTimes.get(TIME_INDEX[i]), daylight);
            } catch (ParseException e) {
                // a time the sun gives none for stays as PrayTime wrote it
                times[i] = prayerTimes.get(TIME_INDEX[i]);
            }
        }
        return times;
    }

    /** The first of the times still ahead today, or Fajr (tomorrow's) when all have passed. */
    static int nextPrayer(String[] times) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String now = format.format(Calendar.getInstance().getTime());
        SimpleDateFormat time12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        for (int i = 0; i < times.length; i++) {
            try {
                if (format.format(time12.parse(times[i])).compareTo(now) > 0) {
                    return i;
                }
            } catch (ParseException e) {
                // no time for this prayer today
            }
        }
        return 0;
    }
}
