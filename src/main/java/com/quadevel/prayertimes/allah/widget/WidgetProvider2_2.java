/*
 * Drives a home-screen app widget that shows today's Hijri day and month, the stored city and
 * country, six prayer times shifted by a stored number of minutes, a light blue highlight on the
 * next prayer and an alarm icon per prayer. onUpdate and update_alarm each compute the times with
 * PrayTime from stored coordinates and preference settings. They turn each time into a "dd.MM.yyyy
 * HH:mm" target through set_time, main and addDay_Light, then measure every target against the
 * current minute to find the nearest one still ahead. Both methods write into the remoteViews
 * field and into the static lists n_array and values and the list alarm_value, emptying them
 * before each pass. onReceive starts a bare view set for every broadcast and hands the system
 * update to the base class, which calls onUpdate. It passes the alarm action to update_alarm and
 * pushes the result to every instance of this provider.
 */
package com.quadevel.prayertimes.allah.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.quadevel.prayertimes.allah.ActivityHome;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.fragement.HijriCalendar;
import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Android creates a receiver object for each broadcast it delivers to a manifest-declared
 * receiver. The instance fields therefore pass values only between the methods run for one
 * broadcast, while the static fields are shared by every instance in the process.
 */
public class WidgetProvider2_2 extends AppWidgetProvider {
    public static String cur_time = "";
    public final static ArrayList<String> n_array_des = new ArrayList<String>();
    /**
     * Holds the first word of the upcoming prayer's name, taken from p_name by the nearest-wait
     * search. It is reset to "" before each search and stays "" when no prayer qualifies, and then
     * no row is highlighted.
     */
    public static String nxt_time = "";
    /**
     * Holds one entry per prayer not yet passed, in p_name order. Each entry is the wait as
     * "hours.minutes" text, a space, then the name. The search looks for the entry whose wait
     * equals the smallest value in n_array.
     */
    public final static ArrayList<String> values = new ArrayList<String>();
    /**
     * Holds the same waits parsed as doubles, so 2 h 37 min is 2.37 and 2 h 5 min is 2.05. After
     * sorting, index 0 is the soonest prayer.
     */
    public final static ArrayList<Double> n_array = new ArrayList<Double>();
    /**
     * These parallel six-slot arrays are refilled on every pass. p_name comes from the
     * prayer_array resource, p_time holds the displayed 12-hour times, p_time_1 holds the
     * dd.MM.yyyy date each time belongs to, and p_next_prayer holds that date plus the 24-hour
     * time that is parsed. Index j in each lines up with p_name[j] and with the six row ids.
     */
    public static String[] p_name, p_time, p_time_1, p_next_prayer;
    //get a reference to the SharedPreferences
    SharedPreferences pref;
    /**
     * The view description being built for the current broadcast. onReceive replaces it on every
     * call and onUpdate replaces it per widget id, so setAlarmImage and update_alarm must run
     * after one of those has set it.
     */
    RemoteViews remoteViews;
    // tunning
    int[] offsets = {0, 0, 0, 0, 0, 0, 0};

    // lat/lng/timezone
    double latitude;
    double longitude;
    /**
     * The offset from UTC in hours, fractional where the zone needs it, passed to
     * PrayTime.getPrayerTimes.
     */
    double timezone;

    /**
     * Only update_alarm sets the prayers, prayerTimes and prayerNames fields. onUpdate declares
     * locals with the same names, which hide these fields inside that method.
     */
    PrayTime prayers;
    ArrayList prayerTimes;
    ArrayList prayerNames;
    //store city and country
    String city;
    String country;
    Date now;
    Calendar cal;
    /**
     * Used only to give HijriCalendar today's Gregorian year, month and day.
     */
    Calendar calendar;
    HijriCalendar hijriCalendar;
    /**
     * Runs parallel to values but formats the wait with two decimals when minutes exceed 9 and
     * with one decimal otherwise. Only the nearest-prayer branch reads it.
     */
    public final ArrayList<String> alarm_value = new ArrayList<String>();
    Calendar Qurancal;
    Utils utils;
    /**
     * The leading empty entry lets a 1-based Hijri month number index the name directly: 1 gives
     * Muharram and 12 gives Dhulhijja. Index 0 gives an empty name, and 13 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] monthsh = {"",

            "Muharram",
            "Safar",
            "Rabiul Awwal",
            "Rabiul Akhir",
            "Jumadal Ula",
            "Jumadal Akhira",
            "Rajab",
            "Shaaban",
            "Ramadhan",
            "Shawwal",
            "Dhulqaada",
            "Dhulhijja"
    };

    /**
     * For each widget id this builds a fresh view set, fills it with today's data and pushes it.
     * The work is the same for every id, so with several ids the computation repeats and the
     * service is stopped and started once per id. A ParseException in the prayer section skips the
     * remaining rows and the highlight, but the location text, the icon click intent and both
     * pushes still happen.
     */
    @TargetApi(16)
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored "daylight" value must be an integer string, positive or negative. Any other
        // text throws NumberFormatException out of onUpdate before any widget is drawn. The
        // method, juristic and higherLatitudes settings below follow the same rule.
        int daylight = Integer.parseInt(pref.getString("daylight", "0"));
        // This resource must list the six prayers in the order of the six slots, fajr through
        // isha. The highlight compares these names with nxt_time.
        p_name = context.getResources().getStringArray(R.array.prayer_array);
        utils = new Utils(context);
        for (int i = 0; i < N; ++i) {
            int appWidgetId = appWidgetIds[i];
            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_layout_2_2);
            /* stop the service while the widget is refreshed; it is started again below */
            Intent serviceIntent = new Intent(context, MyTestService.class);
            context.stopService(serviceIntent);
            /* open the home screen when the widget is clicked */
            Intent launchActivity = new Intent(context, ActivityHome.class);
            PendingIntent pendingIntentHome = PendingIntent.getActivity(context, 0, launchActivity, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_layout2_2, pendingIntentHome);
            calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so the +1 gives HijriCalendar a 1-based Gregorian
            // month.
            hijriCalendar = new HijriCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));

            /* set Location */
            city = Utils.getInstance(context).loadString("user_city");
            country = Utils.getInstance(context).loadString("user_country");
            // The empty-string prefix turns the int day into text for the TextView.
            remoteViews.setTextViewText(R.id.txt_date, "" + hijriCalendar.getHijriDay());
            remoteViews.setTextViewText(R.id.txt_month, monthsh[hijriCalendar.getHijriMonth()]);
            try {
                // If a stored value is missing or not a number, the catch only logs it. Whichever
                // coordinate failed keeps its earlier value, 0.0 on a fresh receiver, and prayer
                // times are then computed for that point.
                latitude = Double.parseDouble(Utils.getInstance(context).loadString("user_lat"));
                longitude = Double.parseDouble(Utils.getInstance(context).loadString("user_lng"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.i("Widget 2X2 " + latitude + " " + longitude + " " + pref.getString("method", "1") + " " + pref.getString("juristic", "1") + " " + pref.getString("higherLatitudes", "1"));
            // Offset in hours with its fraction: +5:30 (19,800,000 ms) becomes 5.5.
            timezone = (Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis())) / (1000.0 * 60 * 60);
            //create the prayer times object
            PrayTime prayers = new PrayTime();
            // 12-hour time format
            prayers.setTimeFormat(prayers.Time12);


            // setting the calculation method with the value in settings
            prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
            // setting the Asr Juristic method with the value in settings
            prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
            // setting the High lats value with the value in settings
            prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
            // Zero minutes are applied to each of the seven PrayTime entries, so the computed
            // times are used unchanged.
            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
            Date date = new Date();
            cal = Calendar.getInstance();
            cal.setTime(date);
            // Adding zero days leaves cal on today, so the times are for the current date.
            cal.add(Calendar.DATE, 0);
            // Because Time12 was selected, each entry is 12-hour text. Each entry must parse with
            // the pattern hh:mm a in the default locale, or addDayLight throws ParseException and
            // the catch further down ends the prayer section.
            ArrayList prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
            ArrayList prayerNames = prayers.getTimeNames();
            // A ParseException from anywhere between here and the end of the highlight loop is
            // caught below and only printed. Rows not yet set keep the bare layout's content.
            try {
                // The six widget slots take list entries 0, 1, 2, 3, 5 and 6; entry 4 is not
                // shown. This order must match p_name and the six row ids. Each time is shifted by
                // the "daylight" setting in minutes, so with daylight 30 a time of 05:12 shows as
                // 05:42.
                p_time = new String[]{
                        addDayLight(prayerTimes.get(0).toString(), daylight),
                        addDayLight(prayerTimes.get(1).toString(), daylight),
                        addDayLight(prayerTimes.get(2).toString(), daylight),
                        addDayLight(prayerTimes.get(3).toString(), daylight),
                        addDayLight(prayerTimes.get(5).toString(), daylight),
                        addDayLight(prayerTimes.get(6).toString(), daylight)

                };
                Qurancal = Calendar.getInstance();
                Qurancal.add(Calendar.DATE, 0);
                remoteViews.setTextViewText(R.id.txt_fajr_time, p_time[0].trim());
                remoteViews.setTextViewText(R.id.txt_sunrise_time, p_time[1].trim());
                remoteViews.setTextViewText(R.id.txt_dhuhr_time, p_time[2].trim());
                remoteViews.setTextViewText(R.id.txt_asr_time, p_time[3].trim());
                remoteViews.setTextViewText(R.id.txt_maghrib_time, p_time[4].trim());
                remoteViews.setTextViewText(R.id.txt_isha_time, p_time[5].trim());
                // The last argument 0 makes set_time return today's date, so each target is
                // measured as a time later today.
                p_time_1 = new String[]{
                        set_time(prayerTimes.get(0).toString(), daylight, 0),
                        set_time(prayerTimes.get(1).toString(), daylight, 0),
                        set_time(prayerTimes.get(2).toString(), daylight, 0),
                        set_time(prayerTimes.get(3).toString(), daylight, 0),
                        set_time(prayerTimes.get(5).toString(), daylight, 0),
                        set_time(prayerTimes.get(6).toString(), daylight, 0)


                };
                // Each target is "dd.MM.yyyy HH:mm", the pattern parsed below: today's date plus
                // the 24-hour time, shifted by the same daylight minutes as the displayed
                // time.
                p_next_prayer = new String[]{

                        p_time_1[0] + " " + addDay_Light(main(prayerTimes.get(0).toString()), daylight),
                        p_time_1[1] + " " + addDay_Light(main(prayerTimes.get(1).toString()), daylight),
                        p_time_1[2] + " " + addDay_Light(main(prayerTimes.get(2).toString()), daylight),
                        p_time_1[3] + " " + addDay_Light(main(prayerTimes.get(3).toString()), daylight),
                        p_time_1[4] + " " + addDay_Light(main(prayerTimes.get(5).toString()), daylight),
                        p_time_1[5] + " " + addDay_Light(main(prayerTimes.get(6).toString()), daylight)


                };

                // These lists are static and shared with update_alarm, so they are emptied before
                // each pass. Without this, waits from an earlier pass would compete in the sort
                // and the search.
                n_array.clear();
                values.clear();
                nxt_time = "";
                alarm_value.clear();
                for (int j = 0; j < p_next_prayer.length; j++) {
                    SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                    // Formatting and then parsing back drops seconds and milliseconds. Both now
                    // and the prayer are then whole minutes, and the difference is a multiple of
                    // 60,000 ms.
                    Date nowDate = fmt.parse(fmt.format(new Date()));
                    Date prayerDate = fmt.parse(p_next_prayer[j]);
                    // Worked example: now 13:05 and a prayer at 15:42 today give 9,420,000 ms, so
                    // days is 0, hours is 2 and min is 37, and the wait is 2.37.
                    long difference = prayerDate.getTime() - nowDate.getTime();
                    // days is 0 for any target less than 24 hours away. Whole days are subtracted
                    // before hours and minutes are taken, so the wait text shows only the
                    // remainder.
                    int days = (int) (difference / (1000 * 60 * 60 * 24));
                    int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                    // The cast applies to the millisecond remainder before the division by 60,000,
                    // so min is the whole minutes left after full hours.
                    int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                    // A passed prayer has a negative difference, which makes hours or min
                    // negative, so it is left out. For example, 30 minutes ago gives hours 0 and
                    // min -30. A prayer at the current minute gives 0 and 0 and counts as next.
                    if (hours >= 0 && min >= 0) {
                        String waitText = null;
                        // Minutes below 9 get a leading zero so that, read as a decimal, 2 h 5 min
                        // becomes 2.05 and sorts below 2 h 37 min at 2.37.
                        if (min < 9) {
                            waitText = hours + ".0" + min;
                        } else {
                            waitText = hours + "." + min;
                        }
                        if (min > 9)
                            alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                        else
                            alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                        // The replace calls remove a minus sign and turn a decimal comma into a
                        // point before parsing. Here hours and min are both non-negative ints, so
                        // the text is already digits and a point.
                        n_array.add(Double.parseDouble(waitText.replace("-", "").replace(",", ".").trim()));
                        // The same wait text is followed by a space and the name; the search below
                        // splits on that space to recover both.
                        values.add(waitText.replace("-", "").replace(",", ".") + " " + p_name[j]);
                    }
                }

                // A non-empty list means at least one prayer is still ahead today.
                if (n_array.size() > 0) {
                    // The ascending sort puts the soonest wait at index 0. values keeps p_name
                    // order and is scanned for the entry with that wait.
                    Collections.sort(n_array);
                    for (int k = 0; k < values.size(); k++) {
                        String[] arr = values.get(k).split(" ");
                        // Comparing the boxed Double with a primitive double unboxes it, so this
                        // is a numeric comparison. If two prayers have the same wait, both match
                        // and the later one in p_name order sets nxt_time.
                        if (n_array.get(0) == Double.parseDouble(arr[0].trim())) {
                            // arr[1] is only the text up to the next space, so a name that
                            // contains a space is cut to its first word. The highlight loop
                            // compares against this cut name.
                            nxt_time = arr[1].trim();
                            for (int a = 0; a < alarm_value.size(); a++) {
                                if (alarm_value.get(a).contains(nxt_time)) {
                                    String[] time_val = alarm_value.get(a).replace(nxt_time, "").replace(".", "/").split("/");
                                    // remaining time text, not shown on this widget
                                    if (time_val[0].trim().equals("0")) {
                                        String val_min = time_val[1].trim() + " ";
                                    } else {
                                        String val_hrs = time_val[0].trim() + ":" + time_val[1].trim();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // all prayers of today have passed: use tomorrow's dates
                    p_time_1 = new String[]{
                            set_time(prayerTimes.get(0).toString(), daylight, 1),
                            set_time(prayerTimes.get(1).toString(), daylight, 1),
                            set_time(prayerTimes.get(2).toString(), daylight, 1),
                            set_time(prayerTimes.get(3).toString(), daylight, 1),
                            set_time(prayerTimes.get(5).toString(), daylight, 1),
                            set_time(prayerTimes.get(6).toString(), daylight, 1)
                    };
                    // The targets now carry tomorrow's date, so every difference points forward,
                    // and the smallest wait is chosen in the same way as in the first pass.
                    p_next_prayer = new String[]{
                            p_time_1[0] + " " + addDay_Light(main(prayerTimes.get(0).toString()), daylight),
                            p_time_1[1] + " " + addDay_Light(main(prayerTimes.get(1).toString()), daylight),
                            p_time_1[2] + " " + addDay_Light(main(prayerTimes.get(2).toString()), daylight),
                            p_time_1[3] + " " + addDay_Light(main(prayerTimes.get(3).toString()), daylight),
                            p_time_1[4] + " " + addDay_Light(main(prayerTimes.get(5).toString()), daylight),
                            p_time_1[5] + " " + addDay_Light(main(prayerTimes.get(6).toString()), daylight)
                    };

                    n_array.clear();
                    values.clear();
                    alarm_value.clear();
                    nxt_time = "";
                    alarm_value.clear();

                    // The same measurement as the first pass, now against tomorrow's targets;
                    // passed prayers are again dropped when hours or min come out negative.
                    for (int j = 0; j < p_next_prayer.length; j++) {
                        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                        Date nowDate = fmt.parse(fmt.format(new Date()));
                        Date prayerDate = fmt.parse(p_next_prayer[j]);
                        long difference = prayerDate.getTime() - nowDate.getTime();
                        int days = (int) (difference / (1000 * 60 * 60 * 24));
                        int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                        int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                        if (hours >= 0 && min >= 0) {
                            String waitText = null;
                            if (min < 9) {
                                waitText = hours + ".0" + min;
                            } else {
                                waitText = hours + "." + min;
                            }
                            if (min > 9)
                                alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                            else
                                alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                            n_array.add(Double.parseDouble(waitText.replace("-", "").replace(",", ".").trim()));
                            values.add(waitText.replace("-", "").replace(",", ".") + " " + p_name[j]);
                        }
                    }

                    // If this pass also finds nothing, nxt_time stays "" and the loop below
                    // highlights no row.
                    if (n_array.size() > 0) {
                        Collections.sort(n_array);
                        for (int k = 0; k < values.size(); k++) {
                            String[] arr = values.get(k).split(" ");
                            if (n_array.get(0) == Double.parseDouble(arr[0].trim())) {
                                nxt_time = arr[1].trim();
                                for (int a = 0; a < alarm_value.size(); a++) {
                                    if (alarm_value.get(a).contains(nxt_time)) {
                                        String[] time_val = alarm_value.get(a).replace(nxt_time, "").replace(".", "/").split("/");
                                        // remaining time text, not shown on this widget
                                        if (time_val[0].trim().equals("0")) {
                                            String val_min = time_val[1].trim() + " minutes";
                                        } else {
                                            try {
                                                String val_hrs = time_val[0].trim() + ":" + time_val[1].trim();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                Log.i("nxt_time", "nxt_time" + nxt_time);


                // Six rows are handled, and index a matches p_name[a]. setAlarmImage is called on
                // every iteration and sets all six alarm icons each time, whatever a is.
                for (int a = 0; a < 6; a++) {

                    setAlarmImage(context, a);
                    // Only the row whose name equals nxt_time turns light blue, and each branch
                    // sets the other five to white. When nothing matches, no background is set and
                    // the layout's own backgrounds remain.
                    if (p_name[a].trim().equals(nxt_time)) {

                        Log.i("", p_name[a] + " m " + a + "  value  " + nxt_time);
                        if (a == 0) {
                            remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.colorbluelight);
                            remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                        } else if (a == 1) {
                            remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.colorbluelight);
                            remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);

                        } else if (a == 2) {
                            remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.colorbluelight);
                            remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                        } else if (a == 3) {

                            remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.colorbluelight);
                            remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                        } else if (a == 4) {
                            remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.colorbluelight);
                            remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                        } else if (a == 5) {
                            remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                            remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.colorbluelight);
                        }
                    }


                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Tapping the icon sends this broadcast back to this provider, where onReceive
            // receives it.
            Intent prayerTimeUpdateIntent = new Intent(context, WidgetProvider2_2.class);
            // This action string must equal the one tested in onReceive; that branch pushes
            // nothing, so the widget keeps what it shows.
            prayerTimeUpdateIntent.setAction("ACTION_WIDGET_UPDATE_FROM_WIDGET");
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
            prayerTimeUpdateIntent.putExtra("INTENT_EXTRA_WIDGET TEXT", "Icon clicked on Widget");
            // With request code 0 and flags 0, a PendingIntent that already exists for a matching
            // intent is returned unchanged, and intents that differ only in extras count as
            // matching.
            PendingIntent pendingPrayerUpdateIntent = PendingIntent.getBroadcast(context, 0, prayerTimeUpdateIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.icon, pendingPrayerUpdateIntent);
            Intent configIntent = new Intent(context, ActivityHome.class);
            PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
            ComponentName myWidget = new ComponentName(context, WidgetProvider2_2.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // This pushes the current view set to every instance of this provider before the
            // location text is added below.
            manager.updateAppWidget(myWidget, remoteViews);
            // The location is set after the push to all instances, so only the update for
            // appWidgetId at the end carries it.
            remoteViews.setTextViewText(R.id.txt_location, city + "," + country);
            // Restarts the service that was stopped near the top of this iteration.
            context.startService(serviceIntent);
            // This final push for this id sends the view set, now including the location text.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

    }


    //shift a 12-hour time ("hh:mm a") by the given number of minutes
    public String addDayLight(String oldTime, int daylight) throws ParseException {
        // Parsing uses the default locale's AM/PM markers, and only the time of day is kept. So
        // 11:50 PM plus 30 minutes gives 12:20 AM, with the date part dropped.
        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        final Date dateObj = sdf.parse(oldTime);
        final Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(dateObj);
        // A negative daylight moves the time earlier; for example, -60 turns 05:12 AM into 04:12
        // AM.
        calendar1.add(Calendar.MINUTE, daylight);
        return sdf.format(calendar1.getTime());
    }

    //shift a 24-hour time ("HH:mm") by the given number of minutes
    public String addDay_Light(String oldTime, int daylight) throws ParseException {
        // Only HH:mm is returned, so 23:50 plus 30 gives 00:20 while the date built by set_time
        // for that target stays the same.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        final Date dateObj = sdf.parse(oldTime);
        final Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(dateObj);
        calendar1.add(Calendar.MINUTE, daylight);
        return sdf.format(calendar1.getTime());
    }

    /**
     * Converts a 12-hour "hh:mm a" time to 24-hour "HH:mm", e.g. "05:12 pm" to "17:12".
     * Unparseable input leaves date1 null; format then throws NullPointerException, which is not a
     * ParseException, so the callers' catch blocks do not handle it.
     */
    public String main(String date) {
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a");
        Date date1 = null;
        try {
            // The input must use the default locale's AM/PM markers to parse.
            date1 = inputFormat.parse(date);
        } catch (Exception e) {

        }
        return outputFormat.format(date1);
    }

    /**
     * Returns only a date in dd.MM.yyyy form: today when day is 0 and tomorrow when day is 1. The
     * hour and minute are set on the calendar, but the output pattern has no time fields. They
     * would matter only if an hour above 23 rolled the lenient Calendar on to a later date.
     */
    public String set_time(String date_time, int daylight, int day) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        Date date = new Date();
        String d = sdf.format(date);
        String hours = "0", minutes = "0";
        try {
            date_time = changeTimeFormat(date_time);
            // substring(0, 2) and substring(3, 5) take the HH and mm parts out of the HH:mm text.
            // If changeTimeFormat throws, both stay "0".
            hours = date_time.substring(0, 2);
            minutes = date_time.substring(3, 5);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();

        try {
            // Formatting now as dd.MM.yyyy and parsing it back gives midnight at the start of
            // today, so the fields set next start from a clean day.
            cal.setTime(sdf.parse(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (day == 1) {
            // Adds 12 to the hour and then one day. The returned text shows the date, which is one
            // day ahead of today unless the hour rolls further.
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours) + 12);
            cal.add(Calendar.DATE, 1);

        } else
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
        cal.set(Calendar.MINUTE, Integer.parseInt(minutes));


        return sdf.format(cal.getTime());
    }

    /**
     * Reads the leading hh:mm of a 12-hour string and rewrites it as HH:mm.
     * DateFormat.parse(String) may stop before the end of the text, so a trailing AM/PM marker is
     * not read and the hour is taken as a morning hour.
     */
    public String changeTimeFormat(String time) throws ParseException {
        SimpleDateFormat inSDF = new SimpleDateFormat("hh:mm");
        SimpleDateFormat outSDF = new SimpleDateFormat("HH:mm");
        return outSDF.format(inSDF.parse(time));
    }

    /**
     * Every broadcast rebuilds remoteViews from the bare layout; only the alarm action and the
     * update (through onUpdate) fill it with data, and only those are pushed to all instances at
     * the end. An intent with no action throws NullPointerException on the first equals.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A bare layout is started for every broadcast, so branches that do not fill it must not
        // push it. The check at the end limits pushing to the alarm action and the system update.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout_2_2);
        if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ACTIVITY")) {

        } else if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ALARM")) {

            // Fills remoteViews with the same content onUpdate shows, computed for this moment,
            // and the push below sends it to every instance.
            update_alarm(context);
        } else if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_WIDGET")) {

        } else {
            try {
                // For the system update action, the base class calls onUpdate, which replaces
                // remoteViews once per id. The push below then sends the set built for the last id
                // to every instance. Exceptions from the base dispatch are printed and dropped.
                super.onReceive(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ComponentName myWidget = new ComponentName(context, WidgetProvider2_2.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ALARM")
                || intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
            manager.updateAppWidget(myWidget, remoteViews);

    }

    /**
     * Recomputes the widget content into the remoteViews field without pushing it; onReceive sends
     * it afterwards. Unlike onUpdate, it attaches no click intents, leaves the service alone,
     * tunes with the offsets field and sets both coordinates to 0.0 when either stored value fails
     * to parse.
     */
    public void update_alarm(Context context) {
        try {
            latitude = Double.parseDouble(Utils.getInstance(context).loadString("user_lat"));
            longitude = Double.parseDouble(Utils.getInstance(context).loadString("user_lng"));
        } catch (Exception e) {
            latitude = 0.0;
            longitude = 0.0;
        }

        // p_name is static and is otherwise set only by onUpdate, so it is reloaded here in case
        // onUpdate has not run in this process.
        p_name = context.getResources().getStringArray(R.array.prayer_array);
        // The offset in hours uses the current instant, so daylight saving in force now is
        // included, e.g. +5:30 gives 5.5.
        timezone = (Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis())) / (1000.0 * 60 * 60);
        //create the prayer times object
        prayers = new PrayTime();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored "daylight" value must be an integer string. Otherwise NumberFormatException
        // escapes through onReceive before any view is pushed.
        int daylight = Integer.parseInt(pref.getString("daylight", "0"));
        // 12-hour time format
        prayers.setTimeFormat(prayers.Time12);


        // setting the calculation method with the value in settings
        prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
        // setting the Asr Juristic method with the value in settings
        prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
        // setting the High lats value with the value in settings
        prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
        // offsets holds seven zeros, so this tuning matches the zero tuning in onUpdate.
        prayers.tune(offsets);
        city = Utils.getInstance(context).loadString("user_city");
        country = Utils.getInstance(context).loadString("user_country");
        now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
        prayerNames = prayers.getTimeNames();
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 gives HijriCalendar a 1-based month, as in
        // onUpdate.
        hijriCalendar = new HijriCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        remoteViews.setTextViewText(R.id.txt_date, "" + hijriCalendar.getHijriDay());
        remoteViews.setTextViewText(R.id.txt_month, monthsh[hijriCalendar.getHijriMonth()]);
        try {
            // The slot order 0, 1, 2, 3, 5, 6 matches onUpdate. A ParseException here is caught at
            // the end, and the rows keep the bare layout's content.
            p_time = new String[]{
                    addDayLight(prayerTimes.get(0).toString(), daylight),
                    addDayLight(prayerTimes.get(1).toString(), daylight),
                    addDayLight(prayerTimes.get(2).toString(), daylight),
                    addDayLight(prayerTimes.get(3).toString(), daylight),
                    addDayLight(prayerTimes.get(5).toString(), daylight),
                    addDayLight(prayerTimes.get(6).toString(), daylight)

            };
            remoteViews.setTextViewText(R.id.txt_fajr_time, p_time[0].trim());
            remoteViews.setTextViewText(R.id.txt_sunrise_time, p_time[1].trim());
            remoteViews.setTextViewText(R.id.txt_dhuhr_time, p_time[2].trim());
            remoteViews.setTextViewText(R.id.txt_asr_time, p_time[3].trim());
            remoteViews.setTextViewText(R.id.txt_maghrib_time, p_time[4].trim());
            remoteViews.setTextViewText(R.id.txt_isha_time, p_time[5].trim());
            p_time_1 = new String[]{
                    set_time(prayerTimes.get(0).toString(), daylight, 0),
                    set_time(prayerTimes.get(1).toString(), daylight, 0),
                    set_time(prayerTimes.get(2).toString(), daylight, 0),
                    set_time(prayerTimes.get(3).toString(), daylight, 0),
                    set_time(prayerTimes.get(5).toString(), daylight, 0),
                    set_time(prayerTimes.get(6).toString(), daylight, 0)


            };
            p_next_prayer = new String[]{

                    p_time_1[0] + " " + addDay_Light(main(prayerTimes.get(0).toString()), daylight),
                    p_time_1[1] + " " + addDay_Light(main(prayerTimes.get(1).toString()), daylight),
                    p_time_1[2] + " " + addDay_Light(main(prayerTimes.get(2).toString()), daylight),
                    p_time_1[3] + " " + addDay_Light(main(prayerTimes.get(3).toString()), daylight),
                    p_time_1[4] + " " + addDay_Light(main(prayerTimes.get(5).toString()), daylight),
                    p_time_1[5] + " " + addDay_Light(main(prayerTimes.get(6).toString()), daylight)


            };

            // These static lists are shared with onUpdate and are cleared so that only this pass's
            // waits are compared.
            n_array.clear();
            values.clear();
            nxt_time = "";
            alarm_value.clear();
            for (int j = 0; j < p_next_prayer.length; j++) {
                SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                Date nowDate = fmt.parse(fmt.format(new Date()));
                Date prayerDate = fmt.parse(p_next_prayer[j]);
                // The difference is measured in the same way as in onUpdate: both sides are whole
                // minutes, and a negative result makes hours or min negative so the prayer is
                // dropped.
                long difference = prayerDate.getTime() - nowDate.getTime();
                int days = (int) (difference / (1000 * 60 * 60 * 24));
                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                if (hours >= 0 && min >= 0) {
                    String waitText = null;
                    if (min < 9) {
                        waitText = hours + ".0" + min;
                    } else {
                        waitText = hours + "." + min;
                    }
                    if (min > 9)
                        alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                    else
                        alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                    n_array.add(Double.parseDouble(waitText.replace("-", "").replace(",", ".").trim()));
                    values.add(waitText.replace("-", "").replace(",", ".") + " " + p_name[j]);
                    Log.i(" ", waitText + " name " + p_name[j]);
                }
            }
            nxt_time = "";
            if (n_array.size() > 0) {
                Collections.sort(n_array);
                for (int i = 0; i < values.size(); i++) {
                    String[] arr = values.get(i).split(" ");
                    if (n_array.get(0) == Double.parseDouble(arr[0].trim())) {
                        nxt_time = arr[1].trim();
                        for (int a = 0; a < alarm_value.size(); a++) {
                            if (alarm_value.get(a).contains(nxt_time)) {
                                String[] time_val = alarm_value.get(a).replace(nxt_time, "").replace(".", "/").split("/");
                                Log.i(" ", nxt_time + " nxt_time " + time_val);
                                // remaining time text, not shown on this widget
                                if (time_val[0].trim().equals("0")) {
                                    String val_min = time_val[1].trim() + " " + "minutes";
                                } else {
                                    String val_hrs = time_val[0].trim() + ":" + time_val[1].trim();
                                }
                            }
                        }


                    }
                }
            } else {


                // No prayer is left today, so the targets are rebuilt with tomorrow's date and
                // measured again.
                p_time_1 = new String[]{
                        set_time(prayerTimes.get(0).toString(), daylight, 1),
                        set_time(prayerTimes.get(1).toString(), daylight, 1),
                        set_time(prayerTimes.get(2).toString(), daylight, 1),
                        set_time(prayerTimes.get(3).toString(), daylight, 1),
                        set_time(prayerTimes.get(5).toString(), daylight, 1),
                        set_time(prayerTimes.get(6).toString(), daylight, 1)


                };
                p_next_prayer = new String[]{

                        p_time_1[0] + " " + addDay_Light(main(prayerTimes.get(0).toString()), daylight),
                        p_time_1[1] + " " + addDay_Light(main(prayerTimes.get(1).toString()), daylight),
                        p_time_1[2] + " " + addDay_Light(main(prayerTimes.get(2).toString()), daylight),
                        p_time_1[3] + " " + addDay_Light(main(prayerTimes.get(3).toString()), daylight),
                        p_time_1[4] + " " + addDay_Light(main(prayerTimes.get(5).toString()), daylight),
                        p_time_1[5] + " " + addDay_Light(main(prayerTimes.get(6).toString()), daylight)


                };

                n_array.clear();
                values.clear();
                alarm_value.clear();
                nxt_time = "";
                alarm_value.clear();


                for (int j = 0; j < p_next_prayer.length; j++) {
                    SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                    Date nowDate = fmt.parse(fmt.format(new Date()));
                    Date prayerDate = fmt.parse(p_next_prayer[j]);
                    long difference = prayerDate.getTime() - nowDate.getTime();
                    int days = (int) (difference / (1000 * 60 * 60 * 24));
                    int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                    int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                    Log.i("", nowDate + " date " + prayerDate);
                    if (hours >= 0 && min >= 0) {
                        String waitText = null;
                        if (min < 9) {
                            waitText = hours + ".0" + min;
                        } else {
                            waitText = hours + "." + min;
                        }
                        if (min > 9)
                            alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                        else
                            alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(hours + "." + min)) + " " + p_name[j]);
                        n_array.add(Double.parseDouble(waitText.replace("-", "").replace(",", ".").trim()));
                        values.add(waitText.replace("-", "").replace(",", ".") + " " + p_name[j]);
                        Log.i("", " hours " + waitText);


                    }
                }

                // If tomorrow's pass also yields nothing, nxt_time stays "" and no row is
                // highlighted below.
                if (n_array.size() > 0) {
                    Collections.sort(n_array);
                    for (int i = 0; i < values.size(); i++) {
                        String[] arr = values.get(i).split(" ");
                        if (n_array.get(0) == Double.parseDouble(arr[0].trim())) {
                            nxt_time = arr[1].trim();
                            for (int a = 0; a < alarm_value.size(); a++) {
                                if (alarm_value.get(a).contains(nxt_time)) {
                                    String[] time_val = alarm_value.get(a).replace(nxt_time, "").replace(".", "/").split("/");
                                    // remaining time text, not shown on this widget
                                    if (time_val[0].trim().equals("0")) {
                                        String val_min = time_val[1].trim() + " " + "minutes";
                                    } else {
                                        String val_hrs = time_val[0].trim() + ":" + time_val[1].trim();
                                    }
                                }
                            }


                        }
                    }
                }


            }
            // This is the same highlight pass as in onUpdate. The alarm icons are refreshed on
            // every iteration, and only the row whose name equals nxt_time turns light blue.
            for (int a = 0; a < 6; a++) {

                setAlarmImage(context, a);
                if (p_name[a].trim().equals(nxt_time)) {

                    Log.i("", p_name[a] + " m " + a + "  value  " + nxt_time);
                    if (a == 0) {
                        remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.colorbluelight);
                        remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                    } else if (a == 1) {
                        remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.colorbluelight);
                        remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);

                    } else if (a == 2) {
                        remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.colorbluelight);
                        remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                    } else if (a == 3) {

                        remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.colorbluelight);
                        remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                    } else if (a == 4) {
                        remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.colorbluelight);
                        remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.white);
                    } else if (a == 5) {
                        remoteViews.setInt(R.id.rl_sunrise, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_fajr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_dhuhr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_asr, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_maghrib, "setBackgroundResource", R.color.white);
                        remoteViews.setInt(R.id.rl_isha, "setBackgroundResource", R.color.colorbluelight);
                    }
                }


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The location is set after the catch, so it appears even when the prayer section threw
        // ParseException.
        remoteViews.setTextViewText(R.id.txt_location, city + "," + country);
    }

    /**
     * Reads six stored alarm flags and shows the clicked icon for each prayer whose flag is set,
     * and the plain icon otherwise. The keys pair in order with the fajr, sunrise, dhuhr, asr,
     * maghrib and isha rows, and one call sets all six icons whatever p is.
     */
    public void setAlarmImage(Context context, int p) {
        // The flags are read again through Utils on every call, so a change to an alarm setting
        // shows on the next update or alarm broadcast.
        boolean bo_fajar = Utils.getInstance(context).loadBoolean("alarm_fajar");
        boolean bo_shorook = Utils.getInstance(context).loadBoolean("alarm_shorook");
        boolean bo_zuheer = Utils.getInstance(context).loadBoolean("alarm_zuheer");
        boolean bo_asar = Utils.getInstance(context).loadBoolean("alarm_asar");
        boolean bo_maghrib = Utils.getInstance(context).loadBoolean("alarm_maghrib");
        boolean bo_isha = Utils.getInstance(context).loadBoolean("alarm_isha");
        if (bo_fajar) {
            remoteViews.setImageViewResource(R.id.img_fajr_status, R.drawable.alarm_icon_clicked);

        } else {
            remoteViews.setImageViewResource(R.id.img_fajr_status, R.drawable.alarm_icon);
        }
        if (bo_shorook) {
            remoteViews.setImageViewResource(R.id.img_sunrise_status, R.drawable.alarm_icon_clicked);

        } else {
            remoteViews.setImageViewResource(R.id.img_sunrise_status, R.drawable.alarm_icon);
        }
        if (bo_zuheer) {
            remoteViews.setImageViewResource(R.id.img_dhuhr_status, R.drawable.alarm_icon_clicked);

        } else {
            remoteViews.setImageViewResource(R.id.img_dhuhr_status, R.drawable.alarm_icon);
        }
        if (bo_asar) {
            remoteViews.setImageViewResource(R.id.img_asr_status, R.drawable.alarm_icon_clicked);

        } else {
            remoteViews.setImageViewResource(R.id.img_asr_status, R.drawable.alarm_icon);
        }
        if (bo_maghrib) {
            remoteViews.setImageViewResource(R.id.img_maghrib_status, R.drawable.alarm_icon_clicked);

        } else {
            remoteViews.setImageViewResource(R.id.img_maghrib_status, R.drawable.alarm_icon);
        }
        if (bo_isha) {
            remoteViews.setImageViewResource(R.id.img_isha_status, R.drawable.alarm_icon_clicked);

        } else {
            remoteViews.setImageViewResource(R.id.img_isha_status, R.drawable.alarm_icon);
        }

    }
}
