/*
 * Checks MeasurementClass.TIME: the measurement it hands out must report the instruction's
 * timestamp and notify its finish listener once during perform, and its result's plain and
 * session-suffixed columns must build a table in an in-memory database and round-trip through one
 * inserted row.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.datacollection.measurements.base.TimeMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeasurementClassTest {

    @Test
    public void aMeasurementFromItsClassGivesItsResultAndNotifiesItsListener() {
        // getMeasurement must return a TimeMeasurement, which is also an AbstractFinishListenable.
        SingleMeasurement measurement = (SingleMeasurement) MeasurementManager.MeasurementClass.TIME.getMeasurement();
        assertTrue(measurement instanceof TimeMeasurement);
        final AtomicInteger finished = new AtomicInteger();
        ((AbstractFinishListenable) measurement).addOnFinishListener(new AbstractFinishListenable.OnFinishListener() {
            @Override
            public void onFinish() {
                finished.incrementAndGet();
            }
        });
        MeasurementInstruction instruction = MeasurementInstruction.createDefault();
        // A distinctive value, so the assertion shows the result takes its timestamp from the
        // instruction.
        instruction.timestamp = 1234L;
        measurement.perform(instruction);

        assertEquals(1234L, ((TimeMeasurementResult) measurement.getResult()).timestamp);
        // Checked right after perform with no looper idling, so the finish must fire inside
        // perform.
        assertEquals(1, finished.get());
        assertEquals(MeasurementManager.MeasurementClass.TIME, measurement.getMeasurementClass());
    }

    /** A result's columns, plain and with the session suffix, go into a table and come back. */
    @Test
    public void aResultsColumnsAreSavedAndReadBack() {
        // A null path gives an in-memory database that disappears when closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Both column sets go in one table, so one row can hold TIME as well as TIME_START and
        // TIME_END.
        db.execSQL("create table t (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TimeMeasurementResult.getColumnNames(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ", "
                + TimeMeasurementResult.getColumnNames(DbUtils.AddSuffixes.ADD_SESSION_SUFFIXES) + ")");
        MeasurementManager.MeasurementClass.TIME.perform(new MeasurementInstruction());
        SessionSaveable result = (SessionSaveable) MeasurementManager.MeasurementClass.TIME.getResult();
        // Session values for END are added on top of the plain values, so TIME_START stays null
        // and TIME_END must equal TIME.
        ContentValues values = result.toSessionContentValues(result.toContentValues(new ContentValues()),
                MeasurementManager.SessionPoint.END);
        db.insert("t", null, values);

        try (Cursor c = db.rawQuery("select TIME, TIME_START, TIME_END from t", null)) {
            c.moveToFirst();
            assertEquals(((TimeMeasurementResult) result).timestamp, c.getLong(0));
            assertTrue(c.isNull(1));
            assertEquals(c.getLong(0), c.getLong(2));
        }
    }
}
