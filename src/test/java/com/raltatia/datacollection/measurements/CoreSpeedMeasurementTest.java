package com.raltatia.datacollection.measurements;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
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

    private ProxySelector proxySelector;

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
        // so do the speed test's network managers
        Class<?> connectionInfo = Class.forName("com.raltatia.datacollection.measurements.speedtest.SpeedMeasurement$ConnectionInfo");
        for (String field : new String[]{"telephonyManager", "connectivityManager"}) {
            ReflectionHelpers.setStaticField(connectionInfo, field, null);
        }
        // A warm connect on loopback takes a few hundredths of a real millisecond, too short
        // for the running clock below to be sure to tick within it (only a run's first connect,
        // which loads the HTTP classes, took long enough). The proxy lookup inside each connect
        // moves the emulated clock on by 2 ms, so every ping to the stand-in server takes a time
        // the speed test can tell.
        proxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(2));
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        StubServer.start();
    }

    @After
    public void stopTheServer() {
        StubServer.stop();
        ProxySelector.setDefault(proxySelector);
    }

    @Test
    public void aRunSavesPositiveLatencyDownloadAndUploadFigures() {
        SQLiteDatabase db = runUntilSaved();

        try (Cursor c = db.rawQuery("select SP_HTTP_LAT_0_MEAN, SP_DL_SPEED, SP_UL_SPEED_BUFF from speed",
                null)) {
            assertTrue(c.moveToFirst());
            assertTrue("latency " + c.getFloat(0), c.getFloat(0) > 0);
            assertTrue("download " + c.getLong(1), c.getLong(1) > 0);
            assertTrue("upload " + c.getLong(2), c.getLong(2) > 0);
        }
    }

    /** With no server to reach, every ping fails: each server's least latency is stored as -1. */
    @Test
    public void aRunWhoseServersCannotBeReachedStoresNoLeastLatency() {
        StubServer.stop();
        SQLiteDatabase db = runUntilSaved();

        try (Cursor c = db.rawQuery("select SP_HTTP_LAT_0_MIN, SP_HTTP_LAT_1_MIN, SP_HTTP_LAT_0_NR from speed",
                null)) {
            assertTrue(c.moveToFirst());
            assertEquals(-1, c.getInt(0));
            assertEquals(-1, c.getInt(1));
            assertTrue("pings " + c.getInt(2), c.getInt(2) > 0);
        }
    }

    /**
     * On a 4G mobile connection that stays 4G, the latency, download and upload subtests are each
     * tagged 4.
     */
    @Test
    public void aRunOnAMobileConnectionTagsEachSubtestWithItsGeneration() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        SQLiteDatabase db = runUntilSaved();

        try (Cursor c = db.rawQuery("select SP_LAT_UNRELIABLE, SP_DL_UNRELIABLE, SP_UL_UNRELIABLE from speed",
                null)) {
            assertTrue(c.moveToFirst());
            assertEquals(4, c.getInt(0));
            assertEquals(4, c.getInt(1));
            assertEquals(4, c.getInt(2));
        }
    }

    /** Starts a manual speed run and returns the speed database once the run has saved its row. */
    private SQLiteDatabase runUntilSaved() {
        MeasurementInstruction instruction = MeasurementInstruction.createDefault();
        instruction.origin = "manual";
        new CoreSpeedMeasurement().perform(instruction);

        // The emulated device's clock runs on by itself, a millisecond in every hundredth of a real
        // one, so that the downloads and uploads take a time it can tell (each connect moves it on
        // as well, see startTheServer); the main thread runs what falls due, until the row is saved.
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
        return db;
    }

    /** A result built with a name saves that name in its row's name column. */
    @Test
    public void aResultsRowCarriesItsName() {
        CoreSpeedMeasurementResult.Builder builder = CoreSpeedMeasurementResult.newBuilder();
        builder.name = "calls";
        assertEquals("calls", builder.build().toContentValues(new ContentValues()).getAsString("name"));
    }
}
