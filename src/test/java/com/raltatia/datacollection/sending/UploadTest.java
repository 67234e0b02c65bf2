package com.raltatia.datacollection.sending;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.NetworkConfigurationImplementation;
import com.raltatia.datacollection.configurations.RemoteConfigurationDownloaderTask;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private long coreRows(int add) {
        SQLiteDatabase db = MeasurementDatabase.getInstance().getSqliteDatabase();
        for (int i = 0; i < add; i++) {
            ContentValues row = new ContentValues();
            row.put("TIME", 1000L + i);
            db.insert("core", null, row);
        }
        return DatabaseUtils.queryNumEntries(db, "core");
    }

    private String lastSending() {
        try (Cursor c = SendingDatabase.getInstance().getSqliteDatabase().rawQuery(
                "select TABLE_NAME, ROWS, RESPONSE_CODES, PARTIAL_SUCCESS from sending order by _id desc limit 1", null)) {
            c.moveToFirst();
            return c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3);
        }
    }

    /** The stand-in server answers 200 only to a body under a valid HMAC that unzips to JSON; the sent rows leave the table. */
    @Test
    public void uploadPostsTheRowsAndDeletesThem() throws Exception {
        StubServer.start();
        RaltaTiaNdcSdk.stop(); // no core routine adds rows meanwhile
        long rows = coreRows(3);
        SendSingleDb.send(MeasurementManager.MeasurementClass.CORE, new CoreMeasurement(),
                MeasurementDatabase.getInstance(), SendSingleDb.SendSchedule.STANDARD);

        assertEquals(0, coreRows(0));
        assertEquals("core " + rows + " [200] 1", lastSending());
    }

    /** SendAll sends the Wi-Fi scan rows to their endpoint and deletes them. */
    @Test
    public void sendAllUploadsTheWifiScanRows() throws Exception {
        StubServer.start();
        RaltaTiaNdcSdk.stop();
        SQLiteDatabase db = MeasurementDatabase.getInstance().getSqliteDatabase();
        ContentValues row = new ContentValues();
        row.put("BSSID", "00:11:22:33:44:55");
        db.insert("wifi_scan", null, row);
        new SendAll.Upload().execute().get();

        assertEquals(0, DatabaseUtils.queryNumEntries(db, "wifi_scan"));
        assertEquals(1, DatabaseUtils.queryNumEntries(SendingDatabase.getInstance().getSqliteDatabase(), "sending",
                "TABLE_NAME = 'wifi_scan' and RESPONSE_CODES = '[200]'"));
    }

    /** With the server out of reach the rows stay for the next upload, and the attempt is logged as failed. */
    @Test
    public void failedUploadKeepsTheRows() {
        StubServer.stop();
        RaltaTiaNdcSdk.stop();
        long rows = coreRows(2);
        SendSingleDb.send(MeasurementManager.MeasurementClass.CORE, new CoreMeasurement(),
                MeasurementDatabase.getInstance(), SendSingleDb.SendSchedule.STANDARD);

        assertEquals(rows, coreRows(0));
        assertTrue(lastSending(), lastSending().endsWith(" [0] 0"));
    }

    /** A send decided now starts the one-hour gap: once the 10 s mark has passed, the next check still waits (standard and daily). */
    @Test
    public void aSendDecisionBlocksTheNextHour() throws Exception {
        RaltaTiaNdcSdk.stop();
        sendingRow("STANDARD", System.currentTimeMillis() - 2 * 3600000L, false);
        sendingRow("DAILY", System.currentTimeMillis() - 2 * 3600000L, false);
        setStatic(SendingConfig.class, "cachedLastSendTime", 0L);
        setStatic(DailySendingConfig.class, "lastCheckTime", 0L);
        SendingConfig.lastSendTime = 0;
        DailySendingConfig.lastSendTime = 0;

        assertTrue(SendingConfig.getInstance().shouldSendNow());
        assertTrue(DailySendingConfig.shouldSend());
        SendingConfig.lastSendTime = 0; // as the 10 s timers do
        DailySendingConfig.lastSendTime = 0;
        assertFalse(SendingConfig.getInstance().shouldSendNow());
        assertFalse(DailySendingConfig.shouldSend());
    }

    /** A last daily send stored in the future (the clock was set back) counts as a send now, in the table and in the cache. */
    @Test
    public void aFutureDailySendTimeIsResetToNow() throws Exception {
        RaltaTiaNdcSdk.stop();
        sendingRow("DAILY", System.currentTimeMillis() + 2 * 86400000L, true);
        setStatic(DailySendingConfig.class, "lastCheckTime", System.currentTimeMillis() - 2 * 3600000L);
        DailySendingConfig.lastSendTime = 0;

        assertFalse(DailySendingConfig.shouldSend());
        long now = System.currentTimeMillis();
        assertTrue(SendingDatabase.getLastSuccessfulTime(SendSingleDb.SendSchedule.DAILY) <= now);
        assertTrue(DailySendingConfig.lastSendTime <= now);
    }

    /** Between 12 h and 72 h after the last upload the required events relax: past 42 h power is no longer needed (nor Wi-Fi, by the default preference); each check starts from the full list. */
    @Test
    public void requiredEventsRelaxBeforeTheMaximumGap() {
        RaltaTiaNdcSdk.stop();
        long hour = 3600000L;
        assertTrue(SendingConfig.getInstance().isSendDue(System.currentTimeMillis() - 50 * hour, 12 * hour, 72 * hour));
        // the next check, 13 h after a send, needs power again (the phone here is not charging)
        assertFalse(SendingConfig.getInstance().isSendDue(System.currentTimeMillis() - 13 * hour, 12 * hour, 72 * hour));
    }

    /** Leaves one row of the schedule in the sending table. */
    private void sendingRow(String schedule, long time, boolean success) {
        SQLiteDatabase db = SendingDatabase.getInstance().getSqliteDatabase();
        db.delete("sending", "SCHEDULE = ?", new String[]{schedule});
        ContentValues row = new ContentValues();
        row.put("SCHEDULE", schedule);
        row.put("TIME", time);
        row.put("PARTIAL_SUCCESS", success);
        db.insert("sending", null, row);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A newer meta id is saved and loaded; the same meta id again leaves the configuration as it is. */
    @Test
    public void configurationDownloadLoadsANewerDocumentOnly() throws Exception {
        StubServer.start();
        RaltaTiaNdcSdk.stop();
        download(); // a download a routine began comes first
        final List<Integer> statuses = new ArrayList<>();
        System.setProperty("stubserver.config.metaId", "7");
        try {
            statuses.add(download());
            assertEquals(7, ConfigurationManager.getInstance().configuration.getMetaId());
            try (FileInputStream in = app.openFileInput("default_config.json")) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"metaId\": 7"));
            }
            statuses.add(download());
            assertEquals(Arrays.asList(1, 2), statuses);
            assertEquals(7, ConfigurationManager.getInstance().configuration.getMetaId());
        } finally {
            System.clearProperty("stubserver.config.metaId");
        }
    }

    /** Runs one download as due (a day after the last one) and gives the status its listener heard. */
    private int download() throws Exception {
        PreferenceManager.setConfigDownloadTime(0);
        final int[] status = new int[1];
        ((AsyncTask<Void, Integer, Integer>) new RemoteConfigurationDownloaderTask(app, ConfigurationManager.getInstance().exceptions,
                new NetworkConfigurationImplementation(), s -> status[0] = s)).execute().get();
        return status[0];
    }
}
