package com.raltatia.datacollection.measurements;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A speed run against the stand-in server, on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreSpeedMeasurementTest {

    @Before
    public void startTheServer() throws Exception {
        // the speed database outlives a test; this one opens its own
        for (String field : new String[]{"database", "instance", "helper"}) {
            ReflectionHelpers.setStaticField(CoreSpeedDatabase.class, field, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // a phone with one SIM: it carries the data
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        StubServer.start();
    }

    @After
    public void stopTheServer() {
        StubServer.stop();
    }

    @Test
    public void aRunSavesPositiveLatencyDownloadAndUploadFigures() {
        MeasurementInstruction instruction = MeasurementInstruction.createDefault();
        instruction.origin = "manual";
        new CoreSpeedMeasurement().perform(instruction);

        // The emulated device's clock runs on by itself, a millisecond in every hundredth of a real
        // one, so that a connect on loopback (well under a real millisecond) takes a time it can
        // tell; the main thread runs what falls due, until the row is saved.
        final AtomicBoolean running = new AtomicBoolean(true);
        Thread clock = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running.get()) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                    long until = System.nanoTime() + 10000;
                    while (System.nanoTime() < until) {
                        Thread.onSpinWait();
                    }
                }
            }
        });
        clock.start();
        SQLiteDatabase db = CoreSpeedDatabase.getInstance().getSqliteDatabase();
        long giveUp = System.currentTimeMillis() + 90000;
        try {
            while (DatabaseUtils.queryNumEntries(db, "speed") == 0 && System.currentTimeMillis() < giveUp) {
                ShadowLooper.idleMainLooper();
                LockSupport.parkNanos(5000000);
            }
        } finally {
            running.set(false);
        }

        try (Cursor c = db.rawQuery("select SP_HTTP_LAT_0_MEAN, SP_DL_SPEED, SP_UL_SPEED_BUFF from speed",
                null)) {
            assertTrue(c.moveToFirst());
            assertTrue("latency " + c.getFloat(0), c.getFloat(0) > 0);
            assertTrue("download " + c.getLong(1), c.getLong(1) > 0);
            assertTrue("upload " + c.getLong(2), c.getLong(2) > 0);
        }
    }

    /** A result built with a name saves that name in its row's name column. */
    @Test
    public void aResultsRowCarriesItsName() {
        CoreSpeedMeasurementResult.Builder builder = CoreSpeedMeasurementResult.newBuilder();
        builder.name = "calls";
        assertEquals("calls", builder.build().toContentValues(new ContentValues()).getAsString("name"));
    }
}
