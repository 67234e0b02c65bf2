/*
 * Opens the shared SQLite database of measurements and defines its schema. The wifi_scan table is
 * built from the single-scan result's columns, and the core table from SemiVariable's columns
 * followed by CoreMeasurementResult's. getInstance() creates the singleton and opens the database
 * on first use, and getSqliteDatabase() hands out that static connection. Upgrades run the same
 * column sources' statements in the same order as creation.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.SingleWifiScanMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * The database "measurements", which holds the wifi_scan table, one row per access point seen,
 * and the core table, one row per SIM for each saving core measurement.
 * getInstance() opens it and sets database.
 */
public class MeasurementDatabase implements MeasurementDb {

    private static MeasurementDatabase instance;

    public static SQLiteDatabase database;

    /**
     * Synchronized so that concurrent first calls create one instance and open one connection.
     * RaltaTiaNdcSdk.appContext must already be set. The connection is reopened whenever database
     * is null, even if the instance already exists.
     */
    public static synchronized MeasurementDatabase getInstance() {
        if (instance == null) {
            instance = new MeasurementDatabase();
        }
        if (database == null) {
            database = new Helper(RaltaTiaNdcSdk.appContext).getWritableDatabase();
        }
        return instance;
    }

    @Override
    public final SQLiteDatabase getSqliteDatabase() {
        return database;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version
            // is below 3029000. Raising this number is what makes upgrades run.
            super(context, "measurements", null, 3029000);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DbUtils.executeSql(db, "create table wifi_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SingleWifiScanMeasurementResult.getColumnNames(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ")");
            DbUtils.executeSql(db, "create table " + CoreMeasurement.CORE_TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SemiVariable.buildColumnString(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ", "
                    + CoreMeasurementResult.getColumnDefinitions(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String sql : SingleWifiScanMeasurementResult.getFieldNames(newVersion, oldVersion,
                    "wifi_scan", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)) {
                DbUtils.executeSql(db, sql);
            }
            // SemiVariable's list is extended in place with the core result's statements, so the
            // semi-variable columns are altered before the general and per-result ones.
            List<String> core = SemiVariable.buildColumnList(newVersion, oldVersion,
                    CoreMeasurement.CORE_TABLE, DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
            core.addAll(CoreMeasurementResult.getUpgradeStatements(newVersion, oldVersion,
                    CoreMeasurement.CORE_TABLE, DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
            for (String sql : core) {
                DbUtils.executeSql(db, sql);
            }
        }
    }
}
