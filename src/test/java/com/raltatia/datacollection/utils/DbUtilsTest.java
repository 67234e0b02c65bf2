/*
 * Builds column definitions and upgrade statements from DbField values and checks that they follow
 * each field's value type and version. It then checks that a table created at one version and
 * upgraded with those statements accepts a full row, and finally which signal-strength kind a
 * network type gets.
 */
package com.raltatia.datacollection.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Each constant gives DbUtils a column name, a Java value type that maps to an SQLite type,
     * and the schema version that added the column.
     */
    enum Field implements DbField {
        COUNT(Integer.class, 10), LABEL(String.class, 20), SPEED(Double.class, 30), SAMPLES(JSONArray.class, 30);

        final Class type;
        final int version;

        Field(Class type, int version) {
            this.type = type;
            this.version = version;
        }

        @Override public String getName() { return name(); }
        @Override public Class getValueType() { return type; }
        @Override public int getVersion() { return version; }
    }

    @Test
    public void columnsAndUpgradeStatementsFollowTheFieldVersions() {
        assertEquals("COUNT INTEGER, LABEL TEXT, SPEED REAL, SAMPLES TEXT",
                DbUtils.getColumnDefinitions(Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
        // With session suffixes, one field becomes two columns, _START and _END, each of the
        // field's type.
        assertEquals("COUNT_START INTEGER, COUNT_END INTEGER",
                DbUtils.getColumnDefinitions(new DbField[]{Field.COUNT}, DbUtils.AddSuffixes.ADD_SESSION_SUFFIXES));
        // The arguments are the new version, then the old: from 20 to 30 only the fields above 20
        // (SPEED and SAMPLES) are added, in enum order.
        assertEquals(Arrays.asList("alter table t add column SPEED REAL", "alter table t add column SAMPLES TEXT"),
                DbUtils.getUpgradeStatements(30, 20, "t", Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
        // An old version above the new one yields no statement.
        assertEquals(Collections.emptyList(),
                DbUtils.getUpgradeStatements(20, 30, "t", Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
    }

    /** A table made at version 10 and upgraded to 30 takes a row with every field. */
    @Test
    public void upgradedTableTakesEveryColumn() {
        // A null path opens an in-memory database, so each run starts empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table t (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DbUtils.getColumnDefinitions(new DbField[]{Field.COUNT}, DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ")");
        // From 10 to 30 this adds LABEL, SPEED and SAMPLES to a table that so far holds only
        // COUNT.
        for (String sql : DbUtils.getUpgradeStatements(30, 10, "t", Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)) {
            DbUtils.executeSql(db, sql);
        }
        ContentValues values = new ContentValues();
        DbUtils.putValue(values, "COUNT", 3);
        DbUtils.putValue(values, "LABEL", null);
        DbUtils.putValue(values, "SPEED", 2.5);
        // The JSON array is stored as its text, which is read back below as "[1,2]" from the TEXT
        // column.
        DbUtils.putValue(values, "SAMPLES", new JSONArray().put(1).put(2));
        db.insert("t", null, values);

        try (Cursor c = db.rawQuery("select COUNT, LABEL, SPEED, SAMPLES from t", null)) {
            c.moveToFirst();
            assertEquals(3, c.getInt(0));
            assertEquals(true, c.isNull(1));
            assertEquals(2.5, c.getDouble(2), 0);
            assertEquals("[1,2]", c.getString(3));
        }
    }

    /** A 1xRTT network (CDMA2000) reads its signal strength from the CDMA fields. */
    @Test
    public void cdmaNetworksReadTheCdmaSignalStrength() {
        assertEquals(NetworkTypeUtils.StrengthType.CDMA, NetworkTypeUtils.getStrengthType(TelephonyManager.NETWORK_TYPE_1xRTT));
    }
}
