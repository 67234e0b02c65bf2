/*
 * Drives the settings screen under Robolectric: it taps preference rows, answers the dialogs they
 * open, and checks what ends up in the default shared preferences, in the row summaries and in the
 * Utils store. Before each test, openSettings builds a fresh resumed activity, finds its
 * SettingsFragment and registers a Makkah entry with DeviceGeocoder. Tests that make requests
 * start StubServer first. Location tests feed a simulated GPS fix through fix(). The helpers tap,
 * idle and await pump the main looper so that clicks, dialogs and background results settle before
 * anything is asserted.
 */
package com.quadevel.prayertimes.allah;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quadevel.prayertimes.allah.host.DeviceGeocoder;
import com.quadevel.prayertimes.allah.host.DeviceTones;
import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    /**
     * Every field is reassigned by openSettings before each test, so no state carries over from
     * one test to the next.
     */
    ActivityController<ActivitySettings> controller;
    ActivitySettings activity;
    ActivitySettings.SettingsFragment fragment;
    SharedPreferences prefs;
    Utils utils;

    @Before
    public void openSettings() {
        // setup() takes the activity through create, start and resume, so the preference list
        // exists before tap searches its rows.
        controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        activity = controller.get();
        // The cast fails if R.id.content_frame holds any fragment other than SettingsFragment.
        fragment = (ActivitySettings.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        utils = Utils.getInstance(activity);
        // These coordinates are the ones the location tests pass to fix(), so a reverse lookup of
        // that fix can return these names; the no-city test calls reset to remove the entry.
        DeviceGeocoder.add(21.4225, 39.8262, "Makkah", "Makkah Province", "Saudi Arabia");
    }

    @Test
    public void aMethodChosenIsStoredAsAPrayTimeConstantAndCancelsTheAlarms() {
        // The alarm is switched on first, so the final assertFalse shows that choosing a method
        // turned it off rather than that it was never on.
        utils.saveBoolean("alarm_fajar", true);
        // The method is stored as a string and parsed back; its default is PrayTime.Karachi, and
        // the time zone defaults to the device zone.
        assertEquals(PrayTime.Karachi, Integer.parseInt(prefs.getString("method", "")));
        assertEquals(TimeZone.getDefault().getID(), ((ListPreference) fragment.findPreference("timezone")).getValue());
        tap("method");
        // Picks the fourth entry of the list dialog, which the next assertions expect to be MWL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        assertEquals(PrayTime.MWL, Integer.parseInt(prefs.getString("method", "")));
        assertEquals("Muslim World League (MWL)", fragment.findPreference("method").getSummary());
        assertFalse(utils.loadBoolean("alarm_fajar"));
    }

    @Test
    public void aCityFoundByNameIsSavedAndShownOnReturnWithItsTimeZone() throws Exception {
        StubServer.start();
        tap("change_city_manual");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityManual manual = Robolectric.buildActivity(ActivityManual.class, started.intent).setup().get();
        ((EditText) manual.findViewById(R.id.edt_city)).setText("mak");
        manual.findViewById(R.id.btn_search).performClick();
        ListView rows = manual.findViewById(R.id.list_city);
        // The search runs off the main thread, so the adapter stays null until its results are
        // posted back.
        await(() -> rows.getAdapter() != null);
        // Clicking the first result row is expected to save the city and finish the screen.
        rows.performItemClick(null, 0, 0);
        assertTrue(manual.isFinishing());
        // Only the result code is passed back with no data, so the summaries checked next cannot
        // come from the result intent.
        shadowOf(activity).receiveResult(started.intent, shadowOf(manual).getResultCode(), null);
        assertEquals("Makkah Makkah Province Saudi Arabia", fragment.findPreference("change_city_manual").getSummary());
        assertEquals("21.4225,39.8262", fragment.findPreference("latlng").getSummary());
        // Etc/GMT-3 is the POSIX-style name for UTC+3, where the sign is inverted; it arrives from
        // a separate lookup after the city is set, so the test waits for it.
        await(() -> "Etc/GMT-3".equals(prefs.getString("timezone", "")));
        // The progress dialog must be closed once the lookup completes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAutomaticLocationNamesThePlaceAndFetchesItsTimeZone() throws Exception {
        StubServer.start();
        // The fix is simulated before the row is tapped, so a location is already there when the
        // automatic lookup asks for one.
        fix(21.4225, 39.8262);
        tap("change_city_auto");
        // Advancing the paused looper's clock by two seconds runs any work posted with a delay
        // inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> "Etc/GMT-3".equals(prefs.getString("timezone", "")));
        assertEquals("Makkah", utils.loadString("user_city"));
        assertEquals("Etc/GMT-3", fragment.findPreference("timezone").getSummary());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineTheAutomaticLocationClosesTheProgressAndSaysSo() {
        // With no active network, the device looks offline to ConnectivityManager.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fix(21.4225, 39.8262);
        tap("change_city_auto");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.lbl_no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFixThatNamesNoCityClosesTheProgressAndSaysSo() {
        // Removing the Makkah entry leaves the geocoder with nothing to return for this fix.
        DeviceGeocoder.reset();
        fix(21.4225, 39.8262);
        tap("change_city_auto");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.err_no_city_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeZoneLookupStillQueuedWhenTheScreenCloses() {
        List<Runnable> queued = new ArrayList<>();
        // AsyncTask work is captured in the list instead of being run, so the test decides when
        // the task executes.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        fix(21.4225, 39.8262);
        tap("change_city_auto");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, queued.size());
        // The screen is torn down while the task is still waiting; running the task and idling
        // afterwards must throw nothing, and that is the whole check.
        controller.pause().stop().destroy();
        queued.get(0).run();
        idle();
    }

    @Test
    public void withNoFixTheLookupIsRetriedOnReturnFromTheLocationSettings() throws Exception {
        // Permissions are granted but no fix is simulated, so the first lookup finds no location
        // and shows a dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap("change_city_auto");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts an activity for a result; its intent is used below to return
        // to the settings screen.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The fix appears only while the user is away, so the retry on return is what finds it.
        fix(21.4225, 39.8262);
        // Even a cancelled result triggers the retry that names the city.
        shadowOf(activity).receiveResult(settings.intent, ActivitySettings.RESULT_CANCELED, null);
        assertEquals("Makkah", utils.loadString("user_city"));
    }

    @Test
    public void aBundledAzanSavedForTheNotificationIsWhatTheSoundServicePlays() {
        tap("notification");
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = types.getListView();
        // A real row view is built from the adapter so that the click carries a view. Item 1 opens
        // the bundled azan list.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        idle();
        AlertDialog azans = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) azans.findViewById(R.id.spin_alarm)).setSelection(3);
        azans.findViewById(R.id.btn_save).performClick();
        // The spinner position is saved as a string, and tone type 1 marks the bundled choice.
        assertEquals("3", utils.loadString("azan"));
        assertEquals(1, utils.loadPreferences("tag_notification_tone_type"));
        assertEquals("Azan 3", fragment.findPreference("notification").getSummary());
    }

    @Test
    public void aSystemToneChosenLeavesTheBundledAzanListAtItsPrompt() throws Exception {
        // the device's three alarm tones, as the start gives them
        Robolectric.buildContentProvider(DeviceTones.class).create("media");
        // Gives each of the three media URIs a duration of 2000 ms and no preparation delay, so
        // the shadow player can open the tones the provider lists.
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("content://media/internal/audio/media/" + i)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        tap("notification");
        ListView types = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        // The tone list is filled in asynchronously, so the test waits until the dialog contains
        // it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ringtoneList) != null);
        AlertDialog tones = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) tones.findViewById(R.id.ringtoneList)).performItemClick(null, 2, 2);
        // Confirms the system tone at position 2 before the bundled list is reopened.
        tones.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap("notification");
        types = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        idle();
        // Position 0 is the spinner's prompt, so choosing a system tone did not leave a bundled
        // azan selected.
        assertEquals(0, ((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spin_alarm)).getSelectedItemPosition());
    }

    @Test
    public void resetInTheAlarmSoundDialogLeavesTheNotificationAzan() {
        // A different notification azan is set first, so a reset that wrongly touched it would
        // show up.
        utils.saveString("azan", "5");
        tap("ring_tone");
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_reset).performClick();
        // Reset restores the alarm azan to "1" and leaves the notification azan at "5".
        assertEquals("1", utils.loadString("alarm_azan"));
        assertEquals("5", utils.loadString("azan"));
    }

    @Test
    public void aRamadanStartDatePickedIsStoredAsAnIsoDate() {
        tap("change_ramadan_start_date");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2027, 1, 8) is 8 February 2027, stored as
        // 2027-02-08.
        picker.updateDate(2027, 1, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2027-02-08", utils.getString("ramadan_start_date"));
        assertEquals("2027-02-08", fragment.findPreference("change_ramadan_start_date").getSummary());
    }

    /** Taps the settings row of the preference with this key. */
    void tap(String key) {
        // The fragment's view is the preference ListView; the cast fails for any other view.
        ListView list = (ListView) fragment.getView();
        // The root adapter also lists rows that are not preferences, which the instanceof check
        // skips.
        ListAdapter rows = fragment.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                // The click carries a fresh row view, its position and its id, the same values a
                // real click passes.
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                // Idling here lets any dialog the tap opens appear before the caller looks for it.
                idle();
                return;
            }
        }
        // Fails with the key's name when no row has it, instead of letting a later step fail for
        // no clear reason.
        fail("no row " + key);
    }

    /** The device's location fix, as the start's `location` command gives it. */
    void fix(double lat, double lng) {
        // Without these permissions the screen could not read the simulated location.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The wall-clock time and the elapsed-realtime stamp are both set to now, so the fix
        // counts as current rather than stale.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Delivers the fix through the enabled GPS provider.
        shadowOf(lm).simulateLocation(l);
    }

    static void idle() {
        // Runs every task that is due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work finish and its results reach the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about five seconds; each round idles the looper so
        // results posted from background threads get handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails if the condition still does not hold when the wait runs out.
        assertTrue(done.getAsBoolean());
    }
}
