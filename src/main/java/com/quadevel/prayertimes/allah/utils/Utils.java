package com.quadevel.prayertimes.allah.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.receiver.NotificationReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: the preference store (the default SharedPreferences, which the screens also
 * read directly), network and service checks, time helpers for PrayTime, the prayer alarms and
 * the keys and constants the screens share.
 */
public class Utils {

    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_POS = "extra_pos";
    public static final String EXTRA_BITMAP = "extra_bitmap";
    public static final String EXTRA_PATH = "extra_path";
    public static final String EXTRA_IMAGE_URL = "extra_image_url";
    public static final int RC_LOCATION = 123;
    public static final String USER_STATE = "user_state";
    public static final String USER_STREET = "user_street";
    /* the key passed to the time zone service (4th argument of R.string.timezone_url) */
    public static final String TIMEZONE_URL = "YOUR_TIMEZONE_API_KEY";
    /* the wallpaper's text font; null draws with the default font */
    public static Typeface fontone;

    /* the prayer alarm flags the widgets show */
    private static final String[] ALARM_KEYS = {"alarm_fajar", "alarm_shorook", "alarm_zuheer",
            "alarm_asar", "alarm_maghrib", "alarm_isha"};
    /* ActivityHome.set_alarms uses the request codes 0..5, one per slot */
    private static final int ALARM_SLOTS = 6;

    private static Utils instance;

    private final Context context;
    private final SharedPreferences prefs;
    /* the images of the 30 daily duas, index 0..29 */
    public TypedArray imgsduas;

    public Utils(Context context) {
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        imgsduas = this.context.getResources().obtainTypedArray(R.array.duas_images);
    }

    public static synchronized Utils getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Utils(app);
        }
        return instance;
    }

    public boolean loadBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key) {
        return loadBoolean(key);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /* "" when absent; MainApplication stores the first-start values of user_lat, user_lng and user_city */
    public String loadString(String key) {
        return prefs.getString(key, "");
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /* null when absent */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        saveString(key, value);
    }

    public void savePreferences(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int loadPreferences(String key) {
        return prefs.getInt(key, 0);
    }

    public long loadLong(String key) {
        return prefs.getLong(key, 0);
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return isNetworkAvailable();
    }

    /**
     * The zone's offset from UTC now, in hours: 5.5 for Asia/Kolkata. An unknown id gives UTC.
     */
    public double getTimeZone(String zoneId) {
        return TimeZone.getTimeZone(zoneId).getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    /* now, moved by dayOffset days (0 today, 1 tomorrow, -1 yesterday) */
    public Calendar getTimeByCal(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, dayOffset);
        return cal;
    }

    /* "hh:mm a" moved by the given minutes, as a time of day: "12:05 AM" with -15 gives "11:50 PM" */
    public String addDayLight(String time, int minutes) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date d = sdf.parse(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MINUTE, minutes);
        return sdf.format(cal.getTime());
    }

    /* cancels the prayer alarms that ActivityHome.set_alarms set */
    public void cancel_all_alarm(Context ctx) {
        AlarmManager manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < ALARM_SLOTS; i++) {
            PendingIntent pi = PendingIntent.getBroadcast(ctx, i, new Intent(ctx, NotificationReceiver.class), 0);
            manager.cancel(pi);
            pi.cancel();
        }
    }

    /* turns off every prayer's alarm flag */
    public void disableAllAlarm(Context ctx) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        for (String key : ALARM_KEYS) {
            editor.putBoolean(key, false);
        }
        editor.apply();
    }

    public GoogleAnalytics getAnalytics() {
        return GoogleAnalytics.getInstance(context);
    }

    public static void Toast(Context ctx, String msg) {
        android.widget.Toast.makeText(ctx, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
