/*
 * Opens one shared SQLite database holding the reports table. getInstance creates the helper and
 * opens the writable database on first use, and callers read the static database field after
 * calling it. The table has an autoincrement _id, the SemiVariable columns and the
 * CoreReportMeasurementResult columns. An upgrade applies the column statements and drops and
 * recreates the table if any of them fails. A downgrade always drops and recreates it, losing all
 * stored reports.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreReportDatabase implements MeasurementDb {
  /**
   * Package-visible and null until getInstance opens it; CoreReportMeasurement uses it directly.
   */
  static SQLiteDatabase database;
  private static CoreReportDatabase instance;
  private static DatabaseHelper helper;

  private CoreReportDatabase() {
    helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
  }

  /**
   * The unlocked check skips the lock once both fields are set; under the lock each field is
   * checked again, so a null database is reopened even when the instance already exists.
   */
  public static CoreReportDatabase getInstance() {
    if (instance == null || database == null) {
      synchronized (CoreReportDatabase.class) {
        if (instance == null) {
          instance = new CoreReportDatabase();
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
    public static final String REPORTS_TABLE = "reports";

    DatabaseHelper(Context context) {
      // The database file is named after its table; a stored version other than 3029000 triggers
      // onUpgrade or onDowngrade.
      super(context, REPORTS_TABLE, null, 3029000);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // create table needs to execute below
      List<String> sqlStatement = new ArrayList<String>();
      sqlStatement.add("create table " + REPORTS_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
          + SemiVariable.buildColumnString(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ","
          + CoreReportMeasurementResult.getColumnDefinitions(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
          + " )");

      for (String sql : sqlStatement) {
        DbUtils.executeSql(db, sql);
      }
    }

    /**
     * Called when the version goes backwards; the table is dropped and created again.
     * @param db The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Every stored report is lost on a downgrade.
      final String dropString = "drop table " + REPORTS_TABLE;
      DbUtils.executeSql(db, dropString);
      onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

      // newVersion is passed before oldVersion, the order getUpgradeStatements takes.
      List<String> sqlStatements = CoreReportMeasurementResult
          .getUpgradeStatements(newVersion, oldVersion, REPORTS_TABLE,
              DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
      sqlStatements.addAll(SemiVariable.buildColumnList(
          newVersion,
          oldVersion,
          REPORTS_TABLE,
          DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

      // Any exception from a statement drops the whole table and builds it fresh, discarding its
      // rows.
      try {
        for (String sql : sqlStatements) {
          db.execSQL(sql);
        }
      } catch (Exception e) {
        DbUtils.executeSql(db, "drop table " + REPORTS_TABLE);
        onCreate(db);
      }
    }
  }
}
