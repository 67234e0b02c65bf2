/*
 * Shows and edits the app's prayer-time and sound settings: the activity sets up the toolbar and
 * an optional banner ad, then hosts a preference fragment that does the real work. The fragment
 * copies stored values into preference summaries. While it is resumed, any preference change
 * disables and cancels every alarm. Location comes either from a manual city screen or from a
 * device fix that is reverse-geocoded and followed by a background HTTP time zone lookup. Sounds
 * come from the system alarm tones or from bundled azan files, and both previews share one static
 * MediaPlayer. Each showProgress call must come before its dismissProgress.
 */
package com.quadevel.prayertimes.allah;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.prefs.MaterialEditTextPreference;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.fragement.FragmentHome;
import com.quadevel.prayertimes.allah.main.MainApplication;
import com.quadevel.prayertimes.allah.preference.PreferenceFragment;
import com.quadevel.prayertimes.allah.support.AppLocationService;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosts SettingsFragment and handles navigation. The menu_show flag decides whether the done item
 * is visible and whether back returns to ActivityHome.
 */
public class ActivitySettings extends AppCompatActivity {

    Handler handle;
    Toolbar toolbar;

    /**
     * Banner container. It becomes visible only after an ad has actually loaded.
     */
    private AdView mAdmobView;

    AdRequest adRequest;

    /**
     * Read from the launch intent's "menu_show" extra. When true, the done item is shown and back
     * just finishes. When false, back first brings up ActivityHome.
     */
    boolean menu_show;
    /**
     * Bundled azan clips. The Azanalert spinner keeps position 0 as a placeholder, so position p
     * plays tones_array[p - 1]; for example, position 3 plays R.raw.azan3.
     */
    static int tones_array[] = {R.raw.azan1, R.raw.azan2, R.raw.azan3, R.raw.azan4, R.raw.azan5, R.raw.azan6, R.raw.azan7};
    String buildtones[] = {"azaan", "azan1", "azan2", "azan3", "azan4", "azan5", "azan6"};
    String tones[] = {"raw/azan1.mp3", "raw/azan2.mp3", "raw/azan3.mp3", "raw/azan4.mp3", "raw/azan5.mp3", "raw/azan6.mp3", "raw/azan7.mp3"};
    /**
     * Static so that stop_azan, onDestroy and the fragment's previews all reach the same player.
     * stop_azan clears it, so the next bundled preview creates a fresh player.
     */
    private static MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_activity_custom);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


        // The up arrow is handled in onOptionsItemSelected, which simply finishes this activity.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        mAdmobView = findViewById(R.id.banner_container);
        AdRequest request = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
        // On a failed load nothing changes, so the container keeps whatever visibility the layout
        // gives it.
        mAdmobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdmobView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error_code) {
            }

        });
        // An ad is requested only while the stored flag "pref_is_remove_ads_purchased" is false.
        if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(request);
        }
        // With no extras at all, menu_show keeps its default of false.
        if (extras != null) {
            menu_show = intent.getBooleanExtra("menu_show", false);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        LogUtils.i("ActivitySettings onBackPressed menu_show " + menu_show);
        // CLEAR_TOP reuses an ActivityHome already on the back stack and removes the activities
        // above it, instead of stacking a second home screen. In either case this activity then
        // finishes.
        if (!menu_show) {
            Intent intent = new Intent(this, ActivityHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        MenuItem doneMenuItem = menu.findItem(R.id.menu_ok);
        // Without menu_show the done action would lead to ActivityHome twice over, so it is hidden
        // and only back or up remain.
        if (!menu_show) {
            doneMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        LogUtils.i("menu " + itemId + " " + R.id.menu_ok);
        // Up only finishes, unlike back, which may start ActivityHome first when menu_show is
        // false.
        if (itemId == android.R.id.home) {
            finish();
        }
        // Done starts ActivityHome with no flags and then closes settings.
        if (itemId == R.id.menu_ok) {
            startActivity(new Intent(this, ActivityHome.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only on a player that is currently playing. A player that has finished its clip keeps
     * its reference, and selectRingtonePath later resets and reuses it.
     */
    public static void stop_azan() {
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            mp = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a preview still sounding when the activity goes away. The static reference itself
        // is kept.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        super.onDestroy();
    }

    /**
     * Preference screen that binds every setting, the location and Ramadan date pickers, and both
     * sound choosers. It listens for preference changes only between onResume and onPause.
     */
    @SuppressLint("ValidFragment")
    public static class SettingsFragment extends PreferenceFragment implements EasyPermissions.PermissionCallbacks, SharedPreferences.OnSharedPreferenceChangeListener {

        private static final String TAG_METHOD = "method";

        private static final String TAG_JURISTIC = "juristic";

        private static final String TAG_LATITUDE = "higherLatitudes";

        private static final String TAG_TIMEZONE = "timezone";

        private static final String TAG_DAYLIGHT = "daylight";

        private static final String TAG_CITY_MANUAL = "change_city_manual";

        private static final String TAG_CITY_AUTO = "change_city_auto";

        private static final String TAG_HIJRI = "hijriday";

        /**
         * Preference that opens the notification sound chooser through ringtoneType(0, 0).
         */
        private static final String TAG_NOTIFICATION = "notification";

        /**
         * Key of the alarm sound preference. The same key also stores a ringtone URI picked
         * through RESULT_OK in onActivityResult.
         */
        private static final String TAG_RINGTONE = "ring_tone";

        private static final String TAG_RINGTONE_TITLE = "ringtone_title";

        private static final String TAG_LATLNG = "latlng";

        /**
         * Stored as text. The bundled save writes the spinner position, while the system-tone save
         * writes list index + 1; for example, list row 0 gives "1".
         */
        public static final String TAG_AZAN = "azan";

        /**
         * Title of the chosen notification sound, shown as the notification preference summary.
         */
        public static final String TAG_AZAN_POS = "azan_pos";

        /**
         * Index of the chosen notification sound, either in R.array.raw_audio or in the alarm tone
         * list, depending on "tag_notification_tone_type".
         */
        public static final String TAG_AZAN_POS_SPIN = "azan_pos_spin";

        /**
         * Alarm-sound counterparts of the three notification keys above.
         */
        public static final String TAG_AZAN_ALARM = "alarm_azan";

        public static final String TAG_AZAN_POS_ALARM = "alarm_azan_pos";

        public static final String TAG_AZAN_POS_SPIN_ALARM = "alarm_azan_pos_spin";

        /**
         * Records which chooser last saved a system tone: 0 for notification, 1 for alarm. Only
         * alarmTonesAlert writes it.
         */
        public static final String TAG_RINGTONE_TYPE = "tag_ringtone_type";

        /**
         * Keys of the two Ramadan date preferences. The dates themselves are stored as yyyy-MM-dd
         * text under "ramadan_start_date" and "ramadan_end_date".
         */
        private static final String TAG_RAMADAN_START = "change_ramadan_start_date";

        private static final String TAG_RAMADAN_END = "change_ramadan_end_date";
        /**
         * Request code for the system location settings screen.
         */
        private static final int LOCATION_INTENT_CALLED = 1;
        MediaPlayer mMediaPlayer;

        /**
         * Reassigned from sp.edit() each time a value is written.
         */
        SharedPreferences.Editor editor;
        /**
         * Rebound to the newly inflated views every time Azanalert opens.
         */
        Spinner spin_alarm;
        /**
         * Bound in onCreate. Their summaries are refreshed from the chosen entries in onCreate and
         * after each preference change.
         */
        ListPreference lpt, lph, lpm, lpj, lpl;
        Preference city_manual, city_automatic;
        Preference ltln;
        /**
         * Filled from c just before a date picker opens and used as its starting date.
         */
        private int mYear;
        private int mMonth;
        private int mDay;
        private int mHour;
        private int mMinute;
        MaterialEditTextPreference ep;
        ProgressDialog progressDialog;
        Preference ln, ramadan_start, ramadan_end;
        /**
         * Replaced on every showProgress call, so dismissProgress can only reach the most recent
         * dialog.
         */
        ProgressDialog showProgressDialog;
        Preference rp;
        Button btn_save, btn_reset, btn_cancel;
        String selected_azan;
        SharedPreferences sp;
        /**
         * Captured once in onCreate, so the date pickers open on the day the fragment was created,
         * not the day of the click.
         */
        Calendar c;
        /**
         * Recreated by each getLocation call. onDestroy stops only the latest instance.
         */
        AppLocationService appLocationService;
        /**
         * Row of the alarm tone list that OK saves. Taps set it, and the tone loaders set it when
         * a title equals ringtone.
         */
        int selectedIndex = 0;
        /**
         * Title the tone loaders look for. A matching tone's cursor position becomes
         * selectedIndex.
         */
        String ringtone = "";
        ImageView btn_play, btn_pause;


        /**
         * Binds every preference, fills its summary and attaches click handlers. onResume runs
         * afterwards and set_data replaces the location summaries set here.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must exist before any findPreference call below, or those calls
            // return null.
            addPreferencesFromResource(R.xml.adjust);
            // This non-cancelable dialog is used only while loadAlarmTones loads tones. Location
            // lookups use showProgressDialog instead.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(MainApplication.getGlobalContext().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            c = Calendar.getInstance();
            // Each cast throws ClassCastException if the key in R.xml.adjust is bound to a
            // different preference type.
            lpm = (ListPreference) findPreference(TAG_METHOD);
            lpj = (ListPreference) findPreference(TAG_JURISTIC);
            lpl = (ListPreference) findPreference(TAG_LATITUDE);
            lpl = (ListPreference) findPreference(TAG_LATITUDE);
            lpt = (ListPreference) findPreference("timezone");
            lph = (ListPreference) findPreference(TAG_HIJRI);
            ln = findPreference(TAG_NOTIFICATION);
            ep = (MaterialEditTextPreference) findPreference(TAG_DAYLIGHT);
            rp = findPreference(TAG_RINGTONE);
            lpm.setSummary(lpm.getEntry());
            lpj.setSummary(lpj.getEntry());
            lpl.setSummary(lpl.getEntry());
            lph.setSummary(lph.getEntry());
            // "0" shows the description text, and any other non-empty value shows minutes; for
            // example, "30" gives "30 Minutes". An empty value is rewritten to "0", and the
            // summary keeps its declared text.
            String daylightval = sp.getString(TAG_DAYLIGHT, "0");
            if (daylightval.equals("0")) {
                ep.setSummary(getString(R.string.edittext_pref_desc));
            } else if (!daylightval.equals("")) {
                ep.setSummary(daylightval + " Minutes");
            } else {
                editor = sp.edit();
                editor.putString(TAG_DAYLIGHT, "0");
                editor.commit();
            }

            // Entries and values are both the raw zone IDs, so the stored value is exactly the
            // displayed text, such as "Europe/London".
            String[] timezone = TimeZone.getAvailableIDs();
            lpt.setEntries(timezone);
            lpt.setEntryValues(timezone);

            ln.setSummary("" + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS));

            // Both sound preferences go through ringtoneType: the notification one with (0, 0) and
            // the alarm one with (1, 1).
            ln.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // getActivity is null once the fragment is detached, and the dialogs need a
                    // live activity.
                    if (getActivity() != null) {
                        ringtoneType(0, 0);
                    }
                    return true;

                }
            });
            rp.setSummary("" + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS_ALARM));

            rp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (getActivity() != null) {
                        ringtoneType(1, 1);
                    }
                    return true;
                }
            });


            String timeringtonePath = sp.getString(TAG_RINGTONE, "default ringtone");
            LogUtils.i("timeringtonePath" + timeringtonePath);


            // When the key is missing, getString falls back to the device's current zone ID.
            // setValue then persists it as the list's value.
            if (sp.getString(TAG_TIMEZONE, "").equals("")) {
                Date currentTime = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentTime);
                String timez = cal.getTimeZone().getID().toString();

                lpt.setValue(sp.getString(TAG_TIMEZONE, timez));
                LogUtils.i("timeee" + timez);
            } else {
                // Writes back the value already held, so the choice stays as it was.
                lpt.setValue(lpt.getValue());
            }

            // Runs only after the value is settled, so the summary matches the entry in use.
            lpt.setSummary(lpt.getEntry());
            String city = Utils.getInstance(getActivity()).loadString("user_city");
            String country = Utils.getInstance(getActivity()).loadString("user_country");
            city_manual = findPreference(TAG_CITY_MANUAL);
            city_manual.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // All alarms are cancelled as soon as the manual city screen is requested,
                    // even if the user then backs out. Request code 5 and result codes 2 or 3 are
                    // handled in onActivityResult.
                    Utils.getInstance(getActivity()).cancel_all_alarm(getActivity());
                    if (Utils.getInstance(getActivity()).isOnline()) {

                        startActivityForResult(new Intent(getActivity(), ActivityManual.class).putExtra("request", "one").putExtra("hint", false), 5);
                    } else {
                        Utils.Toast(getActivity(), getString(R.string.lbl_no_connection));
                    }
                    return true;
                }
            });

            // Display-only preference that shows the saved coordinates as "lat,lng".
            ltln = findPreference(TAG_LATLNG);

            ramadan_start = findPreference(TAG_RAMADAN_START);
            ramadan_end = findPreference(TAG_RAMADAN_END);


            /*Ramadan Start Date*/
            String predate = Utils.getInstance(getActivity()).getString("ramadan_start_date");
            // A saved date replaces the summary. Otherwise the summary declared in the XML stays.
            if (predate != null && !predate.equals("")) {
                ramadan_start.setSummary(predate);
            }

            /*Ramadan End Date*/
            String endpredate = Utils.getInstance(getActivity()).getString("ramadan_end_date");
            if (endpredate != null && !endpredate.equals("")) {
                ramadan_end.setSummary(endpredate);
            }

            /*------Ramadan Start Date-------*/

            ramadan_start.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The picker opens on c's date, not on any previously saved Ramadan date.
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    int day = dayOfMonth;
                                    String dayf = String.valueOf(day);
                                    // DatePicker months start at 0, so 1 is added. Both parts are
                                    // padded to two digits; for example, monthOfYear 2 and
                                    // dayOfMonth 5 give month "03" and day "05".
                                    int month = monthOfYear + 1;
                                    String monthf = String.valueOf(month);
                                    if (day < 10) {
                                        dayf = "0" + day;
                                    }
                                    if (month < 10) {
                                        monthf = "0" + month;
                                    }

                                    String date = year + "-" + monthf + "-" + dayf;
                                    ramadan_start.setSummary(date);

                                    // Stored as yyyy-MM-dd text and shown right away as the
                                    // summary.
                                    Utils.getInstance(MainApplication.getGlobalContext()).setString("ramadan_start_date", date);


                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                    return true;
                }
            });


            /*------Ramadan End Date-------*/

            ramadan_end.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Same flow as the start date, but stored under "ramadan_end_date".
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    int day = dayOfMonth;
                                    String dayf = String.valueOf(day);
                                    // Same 0-based month correction and zero padding as the start
                                    // picker.
                                    int month = monthOfYear + 1;
                                    String monthf = String.valueOf(month);
                                    if (day < 10) {
                                        dayf = "0" + day;
                                    }
                                    if (month < 10) {
                                        monthf = "0" + month;
                                    }

                                    String date1 = year + "-" + monthf + "-" + dayf;
                                    ramadan_end.setSummary(date1);

                                    Utils.getInstance(MainApplication.getGlobalContext()).setString("ramadan_end_date", date1);


                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                    return true;
                }
            });

            String lat = Utils.getInstance(getActivity()).loadString("user_lat");
            String lng = Utils.getInstance(getActivity()).loadString("user_lng");
            ltln.setSummary(lat + "," + lng);
            // The click is consumed without any action, because this preference only displays
            // values.
            ltln.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });

            city_automatic = findPreference(TAG_CITY_AUTO);
            // Created here so that onDestroy always has a service to stop, even if no lookup ever
            // ran.
            appLocationService = new AppLocationService(getActivity());
            city_automatic.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Alarms are cancelled before the lookup starts, whether or not it succeeds.
                    Utils.getInstance(getActivity()).cancel_all_alarm(getActivity());
                    // From API 23, both location permissions must already be granted. Otherwise
                    // they are requested with Utils.RC_LOCATION, and nothing in that branch starts
                    // the lookup; after the grant, a second tap takes the get_location path.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                            get_location();
                        } else {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    Utils.RC_LOCATION);
                        }

                    } else {
                        get_location();
                    }
                    return true;
                }
            });
            // Filled only when the city isn't "unknown". set_data, called from onResume, then
            // replaces these summaries with city, state and country.
            if (!city.equals("unknown")) {
                city_automatic.setSummary(getString(R.string.lblcitycountry, city, country));
                city_manual.setSummary(getString(R.string.lblcitycountry, city, country));
            }
        }


        /**
         * Shows the progress dialog and, after 2000 ms, checks connectivity on the current
         * thread's looper. When online, getLocation runs on that same thread and must close the
         * dialog itself. When offline, the dialog is closed here.
         */
        public void get_location() {
            showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Utils.getInstance(getActivity()).isOnline()) {
                        getLocation();
                    } else {
                        dismissProgress();
                        Utils.Toast(getActivity(), getString(R.string.lbl_no_connection));
                    }
                }
            }, 2000);

        }


        @Override
        public void onDestroy() {
            LogUtils.i("", "destroy fragment settings");
            // Stops updates from the latest location service, which is the one getLocation created
            // most recently.
            appLocationService.stopUsingGPS();
            getActivity().stopService(new Intent(getActivity(), FragmentHome.class));
            super.onDestroy();
        }

        /**
         * Fires on any key change, including writes this fragment makes itself, such as the time
         * zone or ringtone choices. Every change disables and cancels all alarms and refreshes
         * each summary.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String lat = Utils.getInstance(getActivity()).loadString("user_lat");
            String lng = Utils.getInstance(getActivity()).loadString("user_lng");
            ltln.setSummary(lat + "," + lng);
            Utils.getInstance(getActivity()).disableAllAlarm(getActivity());
            Utils.getInstance(getActivity()).cancel_all_alarm(getActivity());

            lpm.setSummary(lpm.getEntry());
            lpj.setSummary(lpj.getEntry());
            lpl.setSummary(lpl.getEntry());
            lpt.setSummary(lpt.getEntry());
            lph.setSummary(lph.getEntry());
            // Unlike onCreate, "0" shows "0 Minutes" here. An empty value is rewritten to "0",
            // which fires this listener once more with "0".
            String daylight = sp.getString(TAG_DAYLIGHT, "0");
            if (!daylight.equals("")) {
                ep.setSummary(daylight + " Minutes");
            } else {
                editor = sp.edit();
                editor.putString(TAG_DAYLIGHT, "0");
                editor.commit();
            }

            String sound_path = sp.getString(TAG_RINGTONE, "default ringtone");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtils.i(" on activity result" + resultCode + " " + data);

            // Branches are tried in order. RESULT_OK stores a picked ringtone. Returning from the
            // location settings screen retries the location lookup. Result codes 2 and 3 (a city
            // picked on the manual city screen) refresh the summaries and look up the city's time
            // zone, as the automatic location does. Request code 5 alone only refreshes them.
            if (resultCode == RESULT_OK) {
                // The picked URI and its title are stored together, so the title can be shown
                // without querying the ringtone again.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);
                    editor = sp.edit();
                    editor.putString(TAG_RINGTONE, uri.toString());
                    editor.putString(TAG_RINGTONE_TITLE, ringtone.getTitle(getActivity()));
                    editor.commit();

                }
            } else if (requestCode == LOCATION_INTENT_CALLED) {
                // Retries the lookup after the location settings screen. Errors are swallowed, and
                // no new progress dialog is shown on this path, so getLocation's dismissProgress
                // closes the one from the earlier attempt.
                try {
                    getLocation();
                } catch (Exception e) {

                }
            } else if (resultCode == 2 || resultCode == 3) {
                // The progress dialog is opened before the task, whose onPostExecute closes it.
                set_data();
                showProgress();
                new getTimeZone().execute();
            } else if (requestCode == 5) {
                set_data();
            }
        }

        /**
         * Takes a fix from a new location service, saves the coordinates, reverse-geocodes them in
         * English, saves city, state, country and street, and starts getTimeZone. Without a fix,
         * it closes the progress dialog, offers location settings and blanks the place fields. A
         * geocoder IOException blanks them too.
         */
        public void getLocation() {
            Location l = null;
            try {
                // Replaces the service created in onCreate, so onDestroy stops this newest one.
                appLocationService = new AppLocationService(getActivity());
                l = appLocationService.getLocation();
                LogUtils.i("location " + l);


                if (l != null) {
                    double latitude = l.getLatitude();
                    double longitude = l.getLongitude();
                    // Saved as decimal strings before geocoding. The geocoder call then reads
                    // these saved strings back and parses them again with Double.parseDouble.
                    Utils.getInstance(getActivity()).saveString("user_lat", String.valueOf(latitude));
                    Utils.getInstance(getActivity()).saveString("user_lng", String.valueOf(longitude));

                    ltln.setSummary(latitude + "," + longitude);
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
                    List<Address> addresses = geocoder.getFromLocation(
                            Double.parseDouble(Utils.getInstance(getActivity()).loadString("user_lat")),
                            Double.parseDouble(Utils.getInstance(getActivity()).loadString("user_lng")), 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
                    // At most one address is requested, so this loop runs zero or one time. With
                    // an empty list nothing is saved, getTimeZone is not started, the progress
                    // dialog closes here and the user is told no city was found.
                    if (addresses.isEmpty()) {
                        dismissProgress();
                        Utils.Toast(getActivity(), getString(R.string.err_no_city_found));
                    }
                    // Each address saves its fields and starts its own getTimeZone, which will
                    // close the progress dialog.
                    for (Address address : addresses) {
                        LogUtils.i(address.getLocality() + " city " + address.getAdminArea() + " state " + address.getCountryName());

                        if (address != null) {
                            String city = address.getLocality();
                            String country = address.getCountryName();
                            String admin = address.getAdminArea();
                            String subLocality = address.getSubLocality();
                            // Address getters can return null, and whatever they return is stored
                            // as is.
                            Utils.getInstance(getActivity()).saveString("user_city", city);
                            Utils.getInstance(getActivity()).saveString(Utils.USER_STATE, admin);
                            Utils.getInstance(getActivity()).saveString("user_country", country);
                            Utils.getInstance(getActivity()).saveString(Utils.USER_STREET, subLocality);
                            // Shows the new place before the time zone arrives.
                            set_data();
                            // getTimeZone reads the saved coordinates in onPreExecute, so the
                            // saves above must happen before this call.
                            new getTimeZone().execute();
                        }
                    }
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    dismissProgress();
                    showSettingsAlert();

                    // Only the place fields are blanked. The saved coordinates keep their earlier
                    // values.
                    Utils.getInstance(getActivity()).saveString("user_city", "");
                    Utils.getInstance(getActivity()).saveString(Utils.USER_STATE, "");
                    Utils.getInstance(getActivity()).saveString(Utils.USER_STREET, "");
                    Utils.getInstance(getActivity()).saveString("user_country", "");
                }

            } catch (IOException e) {
                // Raised by the geocoder, for example when the lookup service can't be reached.
                // The place fields are blanked the same way as when there is no fix.
                e.printStackTrace();
                dismissProgress();
                Utils.Toast(getActivity(), getString(R.string.err_no_city_found));
                Utils.getInstance(getActivity()).saveString("user_city", "");
                Utils.getInstance(getActivity()).saveString(Utils.USER_STATE, "");
                Utils.getInstance(getActivity()).saveString(Utils.USER_STREET, "");
                Utils.getInstance(getActivity()).saveString("user_country", "");
            }


            String timeringtonePath = sp.getString(TAG_RINGTONE, "default ringtone");


        }


        @Override
        public void onResume() {
            super.onResume();
            LogUtils.i("resume");
            // Changes are heard only while the screen is resumed, so writes made on other screens
            // don't trigger the alarm cancelling here.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            set_data();


        }


        @Override
        public void onPause() {
            super.onPause();
            LogUtils.i("pause");
            // Stops listening before set_data runs, so the summary refresh happens outside the
            // listener.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            set_data();

        }

        /**
         * Fetches the time zone for the saved coordinates over HTTP on a background thread. The
         * response is JSON whose "timeZoneId" is saved as "timezone" and applied to the list.
         * Callers must open the progress dialog first, because onPostExecute closes it.
         */
        public class getTimeZone extends AsyncTask<String, Void, String> {

            /**
             * Holds every response line joined without separators. Each execution needs a new
             * task, because an AsyncTask can run only once.
             */
            StringBuilder result = new StringBuilder();
            double lat = 0.0, lng = 0.0;

            @Override
            protected void onPreExecute() {
                // The saved coordinates must be numeric text; Double.parseDouble throws on
                // anything else, including an empty string.
                lat = Double.parseDouble(Utils.getInstance(getActivity()).loadString("user_lat"));
                lng = Double.parseDouble(Utils.getInstance(getActivity()).loadString("user_lng"));
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                HttpURLConnection urlConnection = null;
                try {
                    // Seconds since the epoch; for example, 12,345 ms becomes 12.
                    Long tsLong = System.currentTimeMillis() / 1000;

                    // The format arguments, in order, are latitude, longitude, the timestamp in
                    // seconds and Utils.TIMEZONE_URL.
                    URL url = new URL(getString(R.string.timezone_url, lat, lng, tsLong, Utils.TIMEZONE_URL));
                    LogUtils.i("url " + url);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                } catch (Exception e) {
                    // On any failure, result keeps only what was read before it. onPostExecute
                    // then fails to parse that text and just logs the error.
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // Returns an empty string rather than null when nothing was read.
                return result.toString();
            }

            @Override
            protected void onPostExecute(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonobj;
                        {
                            jsonobj = new JSONObject(response);
                            // optString returns an empty string when "timeZoneId" is absent, and
                            // that empty string is what gets saved.
                            String time_zone = jsonobj.optString("timeZoneId");

                            LogUtils.i("timeZoneId " + time_zone);
                            Utils.getInstance(getActivity()).saveString("timezone", time_zone);
                            // The list takes the value sp now holds under "timezone". It falls
                            // back to the fetched ID only when sp has none.
                            lpt.setValue(sp.getString(TAG_TIMEZONE, time_zone));
                            // The change listener ran while the list still held the old zone.
                            lpt.setSummary(lpt.getEntry());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onPostExecute(response);
                }
                // Closes the dialog whether or not parsing worked.
                dismissProgress();
            }
        }

        /**
         * Joins city, state and country with single spaces; for example, "Rome", "Lazio" and
         * "Italy" give "Rome Lazio Italy". Java writes a null part as "null".
         */
        public void set_data() {
            String city = Utils.getInstance(getActivity()).loadString("user_city");
            String country = Utils.getInstance(getActivity()).loadString("user_country");
            String state = Utils.getInstance(getActivity()).loadString(Utils.USER_STATE);
            city_automatic.setSummary(city + " " + state + " " + country);
            city_manual.setSummary(city + " " + state + " " + country);
            ltln.setSummary(Utils.getInstance(getActivity()).loadString("user_lat") + "," + Utils.getInstance(getActivity()).loadString("user_lng"));
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {

        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {

        }

        /**
         * Offers the system location settings. Returning from them lands in onActivityResult under
         * LOCATION_INTENT_CALLED, which retries getLocation. Cancel only closes the alert.
         */
        public void showSettingsAlert() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

            // Setting Dialog Title
            alertDialog.setTitle("SETTINGS");

            // Setting Dialog Message
            alertDialog.setMessage("Enable Location Provider! Go to settings menu?");

            // On pressing Settings button
            alertDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, LOCATION_INTENT_CALLED);
                        }
                    });

            // on pressing cancel button
            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            // Showing Alert Message
            alertDialog.show();
        }

        /**
         * Closes only the dialog from the latest showProgress call. showProgress must have run at
         * least once, or showProgressDialog is null and this call throws.
         */
        public void dismissProgress() {
            LogUtils.i(" on log", "  dismiss");
            showProgressDialog.dismiss();
        }

        /**
         * Each call creates a new dialog and drops the reference to the previous one, so each
         * showProgress needs exactly one matching dismissProgress.
         */
        public void showProgress() {
            showProgressDialog = new ProgressDialog(getActivity());
            showProgressDialog.setTitle(R.string.progress_dialog);
            showProgressDialog.setMessage(getString(R.string.please_wait));
            showProgressDialog.show();
        }

        /**
         * The callers in this screen pass (0, 0) for the notification sound and (1, 1) for the
         * alarm sound. Item 0 of R.array.types opens the system alarm tone list, and any other
         * item opens the bundled azan dialog.
         */
        public void ringtoneType(final int pos, final int type) {
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.rt)
                    .items(R.array.types)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // Item 0 loads system alarm tones and then shows them with the same
                            // pair of values. Any other item opens Azanalert for the same target.
                            if (position == 0) {
                                if (type == 0) {
                                    loadAlarmTones(0, 0);
                                } else if (type == 1) {
                                    loadAlarmTones(1, 1);
                                }
                            } else {
                                if (pos == 0) {
                                    Azanalert(0);
                                } else if (pos == 1) {
                                    Azanalert(1);
                                }
                            }


                        }
                    })
                    .build();
            dialog.show();
        }


        /**
         * Expects alarmTones, alarmTonePaths and alarmToneNames to be filled by loadAlarmTones.
         * The saved index refers to the order of the alarm cursor at load time.
         */
        public void alarmTonesAlert(final int pos, final int type) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);

            builder.setTitle(R.string.ringtone);

            LayoutInflater inflaterNew = getActivity().getLayoutInflater();
            View view = inflaterNew.inflate(R.layout.ringtonelist_layout, null);
            builder.setView(view);
            ListView listTone = (ListView) view.findViewById(R.id.ringtoneList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(),
                    android.R.layout.simple_list_item_1, alarmTones);
            listTone.setAdapter(adapter);
            // Only the notification list pre-checks selectedIndex. The alarm list opens unchecked,
            // but OK still saves whatever index selectedIndex already holds.
            if (pos == 0) {
                listTone.setItemChecked(selectedIndex, true);
                listTone.setSelection(selectedIndex);
            }

            listTone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap both records the row and plays a preview of its URI.
                    selectedIndex = position;
                    selectRingtonePath(getAlarmTonePaths()[selectedIndex]);
                    LogUtils.i("", "path " + getAlarmTonePaths()[selectedIndex]);
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The preview is stopped before anything is saved.
                    stop_azan();
                    if (type == 0) {
                        LogUtils.i(" btn_save if" + selectedIndex);
                        // Saves the row index, the tone title and TAG_AZAN as index + 1; for
                        // example, row 4 gives "5". Tone type 0 marks a system tone rather than a
                        // bundled one.
                        Utils.getInstance(getActivity()).savePreferences(TAG_AZAN_POS_SPIN, selectedIndex);
                        Utils.getInstance(getActivity()).saveString(TAG_AZAN_POS, alarmToneNames[selectedIndex]);
                        Utils.getInstance(getActivity()).saveString(TAG_AZAN, String.valueOf(selectedIndex + 1));

                        Utils.getInstance(getActivity()).savePreferences(TAG_RINGTONE_TYPE, type);

                        Utils.getInstance(getActivity()).savePreferences("tag_notify_type", 0);
                        Utils.getInstance(getActivity()).savePreferences("tag_notification_tone_type", 0);

                        LogUtils.i("Build Tones ok click TAG_NOTIFY_TYPE " + Utils.getInstance(getActivity()).loadPreferences("tag_notify_type"));
                        LogUtils.i("Build Tones ok click Ringtone name " + alarmToneNames[selectedIndex]);


                        LogUtils.i(Utils.getInstance(getActivity()).loadString(TAG_AZAN) + " btn_save " + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS) + " value " + selectedIndex);

                        ln.setSummary("" + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS));
                    } else if (type == 1) {
                        LogUtils.i(" btn_save if" + selectedIndex);

                        // The alarm branch writes the index, title and type flags, and leaves
                        // TAG_AZAN_ALARM unchanged.
                        Utils.getInstance(getActivity()).savePreferences(TAG_AZAN_POS_SPIN_ALARM, selectedIndex);

                        Utils.getInstance(getActivity()).saveString(TAG_AZAN_POS_ALARM, alarmToneNames[selectedIndex]);

                        Utils.getInstance(getActivity()).savePreferences(TAG_RINGTONE_TYPE, type);
                        Utils.getInstance(getActivity()).savePreferences("tag_notify_type", 0);
                        Utils.getInstance(getActivity()).savePreferences("tag_alarm_tone_type", 0);

                        LogUtils.i("Build Tones ok click TAG_NOTIFY_TYPE " + Utils.getInstance(getActivity()).loadPreferences("tag_notify_type"));
                        LogUtils.i("Build Tones ok click Ringtone name " + alarmToneNames[selectedIndex]);

                        LogUtils.i(Utils.getInstance(getActivity()).loadString(TAG_AZAN) + " btn_save " + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS) + " value " + selectedIndex);

                        rp.setSummary("" + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS_ALARM));
                    }


                    LogUtils.i(" build tone path " + getAlarmTonePaths()[selectedIndex]);


                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {


                    // Cancel stops and resets the shared player, which selectRingtonePath can then
                    // reuse. Errors from a player in a bad state are swallowed.
                    if (mp != null) {
                        try {
                            mp.stop();
                            mp.reset();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        }

        /**
         * Queries the system alarm tones off the main thread while the non-cancelable dialog
         * shows. It fills the three tone arrays on the main thread, opens alarmTonesAlert with
         * them, and closes the dialog whether this succeeds or fails.
         */
        public void loadAlarmTones(int pos, int type) {
            new AsyncTask<Void, Void, Void>() {
                RingtoneManager ringtoneMgr;
                Cursor alarmsCursor;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();

                }

                @Override
                protected Void doInBackground(Void... params) {
                    LogUtils.i("AlarmPreferenceListAdapterLoading Ringtones...");
                    ringtoneMgr = new RingtoneManager(getActivity());
                    ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);
                    alarmsCursor = ringtoneMgr.getCursor();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {


                        // With a null or closed cursor the arrays keep their earlier contents, and
                        // alarmTonesAlert still opens with them.
                        if (alarmsCursor != null && !alarmsCursor.isClosed()) {
                            // All three arrays have one slot per cursor row, indexed by cursor
                            // position. alarmTones and alarmToneNames hold the same titles.
                            alarmTones = new String[alarmsCursor.getCount()];
                            alarmTonePaths = new String[alarmsCursor.getCount()];
                            alarmToneNames = new String[alarmsCursor.getCount()];
                            if (alarmsCursor.moveToFirst()) {
                                do {
                                    alarmTones[alarmsCursor.getPosition()] = ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext());
                                    alarmTonePaths[alarmsCursor.getPosition()] = ringtoneMgr.getRingtoneUri(alarmsCursor.getPosition()).toString();
                                    alarmToneNames[alarmsCursor.getPosition()] = ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext());
                                    LogUtils.i("build tone title" + ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext()) + " Ringtone: " + ringtone);
                                    // When several tones share the looked-for title, the last
                                    // match wins.
                                    if (ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext()).equals(ringtone)) {
                                        selectedIndex = alarmsCursor.getPosition();
                                    }
                                } while (alarmsCursor != null && alarmsCursor.moveToNext());
                            }
                            LogUtils.i("AlarmPreferenceListAdapterFinished Loading " + alarmTones.length + " Ringtones.");
                        }
                        alarmTonesAlert(pos, type);
                    } catch (Exception e) {
                        LogUtils.i("ActivitySettingslistRingtones onPostExecute err msg " + e.getMessage());
                        e.printStackTrace();
                    }
                    // Runs after the catch, so the dialog closes even when building the list
                    // failed.
                    progressDialog.dismiss();
                }
            }.execute();
        }

        /**
         * Returns the array itself, not a copy.
         */
        public String[] getAlarmTonePaths() {
            return alarmTonePaths;
        }

        /**
         * Plays a tone URI on the alarm stream as a preview. The shared player is created once, or
         * stopped and reset so it can take a new data source. Any error stops playback and is
         * otherwise ignored.
         */
        public void selectRingtonePath(String path) {
            if (mp == null) {
                mp = new MediaPlayer();
            } else {
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.reset();
            }

            try {
                mp.setDataSource(getActivity(), Uri.parse(path));
                mp.setAudioStreamType(AudioManager.STREAM_ALARM);
                mp.setLooping(false);
                // Prepares synchronously, so playback can start as soon as this call returns.
                mp.prepare();
                mp.start();
                // Cancelling the earlier timer keeps it from cutting off a preview that a second
                // tap just started.
                if (alarmToneTimer != null) {
                    alarmToneTimer.cancel();
                }
                // stops the preview after five seconds
                alarmToneTimer = new CountDownTimer(5000, 5000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        try {

                            // If stop_azan already cleared mp, this throws, and the catch ignores
                            // it.
                            if (mp.isPlaying()) {
                                mp.stop();
                            }
                        } catch (Exception e) {

                        }


                    }
                };

                alarmToneTimer.start();
            } catch (Exception e) {
                try {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                } catch (Exception x) {

                }

            }


        }

        /**
         * Filled by the tone loaders, index for index: titles in alarmTones and alarmToneNames,
         * and content URIs as text in alarmTonePaths.
         */
        private String[] alarmToneNames;
        private String[] alarmTones;
        private String[] alarmTonePaths;
        /**
         * At most one preview timer runs at a time, because each new preview cancels the previous
         * timer.
         */
        private CountDownTimer alarmToneTimer;

        /**
         * Opens the bundled azan chooser for the notification sound (pos 0) or the alarm sound
         * (any other pos). The spinner lists R.array.raw_audio, with position 0 as a placeholder
         * that play and save both refuse. Its own buttons handle save, reset, play, pause and
         * cancel.
         */
        public void Azanalert(final int pos) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflatuer = getActivity().getLayoutInflater();
            View view = inflatuer.inflate(R.layout.prayer_alarm_alert, null);
            builder.setView(view);
            builder.setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
                    .setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            // These fields are rebound on every opening, so the listeners below act on this
            // dialog's views.
            btn_save = (Button) view.findViewById(R.id.btn_save);
            btn_reset = (Button) view.findViewById(R.id.btn_reset);
            btn_play = (ImageView) view.findViewById(R.id.btn_play);
            btn_pause = (ImageView) view.findViewById(R.id.btn_pause);
            spin_alarm = (Spinner) view.findViewById(R.id.spin_alarm);
            btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

            String[] audios = getActivity().getResources().getStringArray(R.array.raw_audio);
            ArrayAdapter<String> aa1 = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, audios);
            spin_alarm.setAdapter(aa1);
            if (pos == 0) {
                builder.setMessage(getString(R.string.notify_sound));
                // TAG_AZAN_POS_SPIN is a position in R.array.raw_audio only for a bundled azan
                // (tone type 1); alarmTonesAlert stores an index into the system alarm list there.
                if (Utils.getInstance(getActivity()).loadPreferences("tag_notification_tone_type") == 1) {
                    spin_alarm.setSelection(Utils.getInstance(getActivity()).loadPreferences(TAG_AZAN_POS_SPIN));
                }
            } else {
                builder.setMessage(getString(R.string.azan_sound));
                if (Utils.getInstance(getActivity()).loadPreferences("tag_alarm_tone_type") == 1) {
                    spin_alarm.setSelection(Utils.getInstance(getActivity()).loadPreferences(TAG_AZAN_POS_SPIN_ALARM));
                }
            }
            // Created before the button listeners so they can close it directly.
            final AlertDialog alertDialog = builder.create();
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stop_azan();
                    alertDialog.dismiss();
                }
            });


            /* BUTTON ON CLICK LISTENER*/
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position 0 is the placeholder. Saving it shows a toast and keeps the dialog
                    // open.
                    if (spin_alarm.getSelectedItemPosition() != 0) {
                        stop_azan();
                        if (pos == 0) {
                            LogUtils.i(spin_alarm.getSelectedItemPosition() + " btn_save if" + spin_alarm.getSelectedItem().toString().trim() + " value " + String.valueOf(spin_alarm.getSelectedItemPosition()));
                            Utils.getInstance(getActivity()).savePreferences(TAG_AZAN_POS_SPIN, spin_alarm.getSelectedItemPosition());

                            // TAG_AZAN takes the spinner position; for example, position 2 is
                            // stored as "2" and plays R.raw.azan2.
                            Utils.getInstance(getActivity()).saveString(TAG_AZAN, "" + String.valueOf(spin_alarm.getSelectedItemPosition()));

                            // The trimmed spinner label becomes the summary text.
                            Utils.getInstance(getActivity()).saveString(TAG_AZAN_POS, spin_alarm.getSelectedItem().toString().trim());

                            LogUtils.i(Utils.getInstance(getActivity()).loadString(TAG_AZAN) + " btn_save " + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS) + " value " + String.valueOf(spin_alarm.getSelectedItemPosition()));
                            // Type 1 marks a bundled azan, as opposed to the system tone that
                            // alarmTonesAlert records with 0.
                            Utils.getInstance(getActivity()).savePreferences("tag_notify_type", 1);
                            Utils.getInstance(getActivity()).savePreferences("tag_notification_tone_type", 1);

                            ln.setSummary("" + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS));
                        } else {
                            LogUtils.i(spin_alarm.getSelectedItemPosition() + " btn_save " + spin_alarm.getSelectedItem().toString().trim() + " value " + String.valueOf(spin_alarm.getSelectedItemPosition()));

                            // The alarm branch writes TAG_AZAN_ALARM, unlike the system-tone save
                            // for alarms.
                            Utils.getInstance(getActivity()).savePreferences(TAG_AZAN_POS_SPIN_ALARM, spin_alarm.getSelectedItemPosition());

                            Utils.getInstance(getActivity()).saveString(TAG_AZAN_ALARM, "" + String.valueOf(spin_alarm.getSelectedItemPosition()));

                            Utils.getInstance(getActivity()).saveString(TAG_AZAN_POS_ALARM, spin_alarm.getSelectedItem().toString().trim());

                            LogUtils.i(Utils.getInstance(getActivity()).loadString(TAG_AZAN_ALARM) + " btn_save " + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS_ALARM) + " value " + String.valueOf(spin_alarm.getSelectedItemPosition()));
                            Utils.getInstance(getActivity()).savePreferences("tag_notify_type", 1);
                            Utils.getInstance(getActivity()).savePreferences("tag_alarm_tone_type", 1);

                            rp.setSummary("" + Utils.getInstance(getActivity()).loadString(TAG_AZAN_POS_ALARM));
                        }


                        alertDialog.dismiss();

                    } else {

                        Toast.makeText(getActivity(), getActivity().getString(R.string.err_select_alarm_tone), Toast.LENGTH_SHORT).show();
                    }


                }
            });
            // Any selection change, including one made by setSelection, stops playback and shows
            // the play button again.
            spin_alarm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    btn_pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                    stop_azan();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stop_azan();
                    LogUtils.i(" btn_reset ");
                    // Writes "1" to the azan key of this dialog's target.
                    Utils.getInstance(getActivity()).saveString(pos == 0 ? TAG_AZAN : TAG_AZAN_ALARM, "1");

                    // Position 1 is the first real tone. Reset writes only the azan key of this
                    // dialog; the other keys change only on save.
                    spin_alarm.setSelection(1);
                }
            });
            btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (spin_alarm.getSelectedItemPosition() != 0) {

                            btn_play.setVisibility(View.GONE);
                            btn_pause.setVisibility(View.VISIBLE);

                            // The selected position p maps to tones_array[p - 1]; for example,
                            // position 1 plays R.raw.azan1.
                            mp = MediaPlayer.create(getActivity(), tones_array[spin_alarm.getSelectedItemPosition() - 1]);
                            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                            // Plays only when the music stream volume isn't zero. At zero, the
                            // pause button still appears but no sound plays.
                            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (volume != 0) {
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mp.start();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.select_audio), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            btn_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Pause stops the player through stop_azan, so the next play starts the clip
                    // from the beginning.
                    btn_pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                    stop_azan();
                }
            });
            alertDialog.show();
        }

        /**
         * Same tone loading as loadAlarmTones, without the progress dialog or opening the list.
         */
        public class listRingtones extends AsyncTask<Void, Void, Void> {
            RingtoneManager ringtoneMgr;
            Cursor alarmsCursor;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                LogUtils.i("AlarmPreferenceListAdapterLoading Ringtones...");
                ringtoneMgr = new RingtoneManager(getActivity());
                ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);
                alarmsCursor = ringtoneMgr.getCursor();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {


                    // Replaces all three arrays and may move selectedIndex, in the same way
                    // loadAlarmTones does.
                    if (alarmsCursor != null && !alarmsCursor.isClosed()) {
                        alarmTones = new String[alarmsCursor.getCount()];
                        alarmTonePaths = new String[alarmsCursor.getCount()];
                        alarmToneNames = new String[alarmsCursor.getCount()];
                        if (alarmsCursor.moveToFirst()) {
                            do {
                                alarmTones[alarmsCursor.getPosition()] = ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext());
                                alarmTonePaths[alarmsCursor.getPosition()] = ringtoneMgr.getRingtoneUri(alarmsCursor.getPosition()).toString();
                                alarmToneNames[alarmsCursor.getPosition()] = ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext());
                                LogUtils.i("build tone title" + ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext()) + " Ringtone: " + ringtone);
                                if (ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(MainApplication.getGlobalContext()).equals(ringtone)) {
                                    selectedIndex = alarmsCursor.getPosition();
                                }
                            } while (alarmsCursor != null && alarmsCursor.moveToNext());
                        }
                        LogUtils.i("AlarmPreferenceListAdapterFinished Loading " + alarmTones.length + " Ringtones.");
                    }
                } catch (Exception e) {
                    LogUtils.i("ActivitySettingslistRingtones onPostExecute err msg " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * On message 1, shows the saved city and country as the automatic city summary. Other
         * message codes are ignored.
         */
        private class GeocoderHandler extends Handler {
            @Override
            public void handleMessage(Message message) {
                message.getData();
                switch (message.what) {
                    case 1:
                        String city = Utils.getInstance(getActivity()).loadString("user_city");
                        String country = Utils.getInstance(getActivity()).loadString("user_country");
                        city_automatic.setSummary(getString(R.string.lblcitycountry, city, country));
                        break;
                }
            }
        }

    }
}
