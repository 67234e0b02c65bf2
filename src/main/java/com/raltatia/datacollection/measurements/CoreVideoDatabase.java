/*
 * Keeps one shared, writable SQLite handle for the "video" table. getInstance creates the
 * singleton and opens the database lazily, and callers in this package then read the static
 * database field directly. The helper creates the table from the _id key, the SemiVariable columns
 * and the CoreVideoMeasurementResult columns, and rebuilds it on downgrade. On upgrade it applies
 * generated statements and rebuilds the table if any of them fails.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreVideoDatabase implements MeasurementDb {

    private static CoreVideoDatabase instance;
    /**
     * Package-visible so measurements can query it directly; it is only set inside getInstance, so
     * call that first.
     */
    static SQLiteDatabase database;
    private static DatabaseHelper helper;

    private CoreVideoDatabase() {
        helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }

    public static CoreVideoDatabase getInstance() {
        // Both fields are checked, so a null database handle is reopened even when the singleton
        // already exists; the lock is taken only on this slow path.
        if (instance == null || database == null) {
            synchronized (CoreVideoDatabase.class) {
                if (instance == null) {
                    instance = new CoreVideoDatabase();
                }
                if (database == null) {
                    database = helper.getWritableDatabase();
                }
            }
        }

        return instance;
    }

    @Override
    public final SQLiteDatabase getSqliteDatabase() {
        return database;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(final Context context) {
            // 3029000 is the version SQLiteOpenHelper compares with the stored one to choose
            // between onCreate, onUpgrade and onDowngrade.
            super(context, "video", null, 3029000);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            List<String> base = new ArrayList<>();
            base.add("create table " +
                    "video" + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    SemiVariable.buildColumnString(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + "," +
                    CoreVideoMeasurementResult.getColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )");

            for (String s : base) {
                DbUtils.executeSql(db, s);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade drops every stored video row and starts over with the current schema.
            DbUtils.executeSql(db, "drop table " + "video");
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                List<String> upgradeSql = CoreVideoMeasurementResult.getUpgradeSql(newVersion, oldVersion,
                        "video", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);

                upgradeSql.addAll(SemiVariable.buildColumnList(newVersion, oldVersion, "video",
                        DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

                for (String s : upgradeSql) {
                    // execSQL throws SQLException on a failing statement, which sends control to
                    // the catch below.
                    db.execSQL(s);
                }
            } catch (SQLException e) {
                // Any failing statement drops the table, losing its rows, and rebuilds it with the
                // current columns.
                DbUtils.executeSql(db, "drop table " + "video");
                onCreate(db);
            }
        }
    }
}
