/*
 * Robolectric tests that run the core measurement, the call session and the report on a device
 * whose network, telephony and GPS readings are set before each test, then read back the rows
 * those runs stored. Setup clears the static database handles and the monitors-started flag so
 * each test opens its databases anew, then grants permissions and sets the readings. runFor waits
 * on a real thread for the simulated fix to reach LocationMeasurementResult, then idles the main
 * looper so queued work runs. Assertions compare stored columns with the set readings, such as
 * 21.4225, "23415" and roaming stored as "1". The teardown stops each continuous monitor.
 */
package com.raltatia.datacollection.measurements;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.AccountingFields;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The core measurement, its session and its report, on the readings given to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreMeasurementTest {

    /**
     * The Robolectric application, kept so tests can reach its system services and open a database
     * file directly.
     */
    private Application app;

    @Before
    public void giveTheDeviceItsReadings() throws InterruptedException {
        // the SDK's databases and monitors outlive a test; each test opens its own
        for (Class c : new Class[]{MeasurementDatabase.class, CoreReportDatabase.class,
                CoreMeasurementSessionDatabase.class}) {
            // Each of the three names is tried on each class, so the next use opens a new database
            // instead of reusing a handle left by an earlier test.
            for (String field : new String[]{"database", "instance", "helper"}) {
                try {
                    ReflectionHelpers.setStaticField(c, field, null);
                } catch (RuntimeException noSuchField) {
                    // MeasurementDatabase keeps no helper
                }
            }
        }
        // Cleared with the database fields so the static flag set by an earlier test does not
        // carry into this one.
        CoreMeasurement.monitorsStarted = false;

        app = RuntimeEnvironment.getApplication();
        // Grants the location, network-state and phone-state permissions the readings below are
        // gathered under.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile LTE network: the core row must store TYPE_MOBILE as the text of its
        // number.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // NETWORK_OPERATOR must read back "23415", and roaming set true must read back as "1".
        shadowOf(tm).setNetworkOperator("23415");
        shadowOf(tm).setIsNetworkRoaming(true);
        // Out of service: SS_STATE must hold STATE_OUT_OF_SERVICE, and the session test expects
        // one dropped call in this state.
        ServiceState outOfService = new ServiceState();
        outOfService.setState(ServiceState.STATE_OUT_OF_SERVICE);
        shadowOf(tm).setServiceState(outOfService);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.4225);
        fix.setLongitude(39.8262);
        fix.setTime(System.currentTimeMillis());
        // fixDelivered recognises this fix by its latitude, 21.4225.
        shadowOf(lm).simulateLocation(fix);
    }

    @After
    public void stopTheMonitors() {
        // The monitors are reached through a new CoreMeasurement, and each one returned is stopped
        // so none is left running after the test.
        for (ContinuousMonitor monitor : new CoreMeasurement().getContinuousMonitors()) {
            monitor.stop();
        }
    }

    /** Lets the location client deliver its fix, then the measurement gather its results. */
    private static void runFor(AbstractFinishListenable measurement) throws InterruptedException {
        // Polls at most 100 times at 20 ms, about 2 s of real time, and stops early once the fix
        // is the last location result.
        for (int i = 0; i < 100 && !fixDelivered(); i++) {
            Thread.sleep(20);
        }
        // Then runs whatever the main looper has due within 2 s of emulated time, which is when
        // the measurement finishes and saves.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static boolean fixDelivered() {
        Location last = LocationMeasurementResult.getLastResult();
        // An exact comparison works because the fix was given this same literal.
        return last != null && last.getLatitude() == 21.4225;
    }

    private static Cursor newestRow(SQLiteDatabase db, String table) {
        // The row with the highest _id is the last one inserted; assertTrue fails the test if the
        // table is empty, and the caller closes the cursor.
        Cursor c = db.rawQuery("select * from " + table + " order by _id desc limit 1", null);
        assertTrue(c.moveToFirst());
        return c;
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws on an unknown column, so a misspelled name fails the test
        // instead of reading index -1.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    @Test
    public void aCoreRowHoldsTheLocationAndNetworkGivenToTheDevice() throws InterruptedException {
        CoreMeasurement core = new CoreMeasurement();
        core.perform(MeasurementInstruction.createDefault());
        runFor(core);

        // The static handle is the one perform opened after setup set it to null.
        try (Cursor c = newestRow(MeasurementDatabase.database, CoreMeasurement.CORE_TABLE)) {
            assertEquals(21.4225, c.getDouble(c.getColumnIndexOrThrow("LATITUDE")), 1e-9);
            assertEquals(39.8262, c.getDouble(c.getColumnIndexOrThrow("LONGITUDE")), 1e-9);
            assertEquals(String.valueOf(ConnectivityManager.TYPE_MOBILE), text(c, "NETWORK_CONNECTION_TYPE"));
            assertEquals("23415", text(c, "NETWORK_OPERATOR"));
            assertEquals("1", text(c, "IS_NETWORK_ROAMING"));
            assertEquals(String.valueOf(ServiceState.STATE_OUT_OF_SERVICE), text(c, "SS_STATE"));
            assertTrue(c.getLong(c.getColumnIndexOrThrow("TIME")) > 0);
        }
    }

    /** A call session out of service: one row, start and end, and the call drop is told. */
    @Test
    public void aSessionStartAndEndWriteOneRowAndTellADroppedCall() throws InterruptedException {
        final List<Saveable> drops = new ArrayList<>();
        // Only onMeasurement counts a drop; a batch sent to onMeasurements is ignored.
        CoreMeasurementSession.addCallDropListener(new OnMeasurementListener() {
            @Override
            public void onMeasurements(List<Saveable> saveables) {
            }

            @Override
            public void onMeasurement(Saveable saveable) {
                drops.add(saveable);
            }
        });
        // Set on the shared instance before any session runs, so the saved row must carry
        // "LOST_SIGNAL".
        CallParametersMeasurementResult.getInstance().disconnectCause = "LOST_SIGNAL";
        // One new session per SessionPoint value, in declaration order, all under the name
        // "calls", each run to its end before the next.
        for (MeasurementManager.SessionPoint point : MeasurementManager.SessionPoint.values()) {
            MeasurementInstruction instruction = MeasurementInstruction.createDefault();
            instruction.isSession = true;
            instruction.name = "calls";
            instruction.sessionPoint = point;
            CoreMeasurementSession session = new CoreMeasurementSession();
            session.perform(instruction);
            runFor(session);
        }

        SQLiteDatabase db = CoreMeasurementSessionDatabase.database;
        try (Cursor c = db.rawQuery("select * from composite_measurement_sessions where NAME = ?",
                new String[]{"calls"})) {
            // Exactly one row: the later points must complete the row the first point wrote, not
            // add rows.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.getLong(c.getColumnIndexOrThrow("TIME_START")) > 0);
            assertTrue(c.getLong(c.getColumnIndexOrThrow("TIME_END")) > 0);
            // Read as text, so the stored end latitude must print as "21.4225".
            assertEquals("21.4225", text(c, "LATITUDE_END"));
            assertEquals("LOST_SIGNAL", text(c, "CALL_DISCONNECT_CAUSE"));
        }
        // Across every session point, the listener must have been told of exactly one drop.
        assertEquals(1, drops.size());
    }

    /** A database left at an old version whose upgrade fails is rebuilt as it opens. */
    @Test
    public void aFailedSessionUpgradeRebuildsTheTable() {
        // A database file with the session database's name is left at version 1, so opening it
        // through the SDK goes through its upgrade path.
        SQLiteDatabase old = app.openOrCreateDatabase("composite_measurement_sessions", 0, null);
        old.setVersion(1);
        old.close();

        // Called only to open the database; the handle is read from the static field below.
        CoreMeasurementSessionDatabase.getInstance();

        try (Cursor c = CoreMeasurementSessionDatabase.database.rawQuery(
                "select TIME_START, TIME_END from composite_measurement_sessions", null)) {
            // Selecting TIME_START and TIME_END without error and finding no rows shows the table
            // has the current layout and was created empty.
            assertEquals(0, c.getCount());
        }
    }

    /** The network id of a carrier whose network code starts with a zero keeps that zero. */
    @Test
    public void theNetworkIdKeepsTheNetworkCodesLeadingZero() {
        SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // MCC "234" and MNC "01" must join as "23401"; reading the MNC as a number would give
        // "2341".
        shadowOf(sm).setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setMcc("234").setMnc("01").buildSubscriptionInfo());
        // Makes the subscription built above, id 1, the default data subscription.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);

        assertEquals("23401", new AccountingFields().getNetworkId());
    }

    @Test
    public void aReportSaves() throws InterruptedException {
        MeasurementInstruction instruction = MeasurementInstruction.createDefault();
        // The origin must come back in REPORT_ORIGIN.
        instruction.origin = "manual";
        CoreReportMeasurement report = new CoreReportMeasurement();
        report.perform(instruction);
        runFor(report);

        try (Cursor c = newestRow(CoreReportDatabase.database, "reports")) {
            assertEquals("manual", text(c, "REPORT_ORIGIN"));
            // REPORT_TIME must equal the timestamp the instruction was created with.
            assertEquals(instruction.timestamp, c.getLong(c.getColumnIndexOrThrow("REPORT_TIME")));
            assertEquals(21.4225, c.getDouble(c.getColumnIndexOrThrow("LATITUDE")), 1e-9);
        }
    }
}
