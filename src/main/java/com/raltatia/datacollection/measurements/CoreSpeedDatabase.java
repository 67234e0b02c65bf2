/*
 * Opens one shared SQLite database holding the speed table. getInstance creates the helper and
 * opens the writable database on first use, and callers read the static database field after it.
 * The table has an autoincrement _id, the SemiVariable columns and the CoreSpeedMeasurementResult
 * columns. An upgrade runs the generated column statements and drops and recreates the table on an
 * SQLException. A downgrade always drops and recreates it, losing all stored rows.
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

public class CoreSpeedDatabase implements MeasurementDb {
  private static CoreSpeedDatabase instance;
  /**
   * Set by the constructor, which getInstance runs only while instance is null.
   */
  private static DatabaseHelper helper;

  /**
   * Package-visible and null until getInstance opens it.
   */
  static SQLiteDatabase database;
  private static final String logTag = "CoreSpeedDatabase";

  private CoreSpeedDatabase() {
    helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
  }

  /**
   * The unlocked check skips the lock once both fields are set; under the lock each field is
   * checked again, so a null database is reopened even when the instance already exists.
   */
  public static CoreSpeedDatabase getInstance() {
    if (instance == null || database == null) {
      synchronized (CoreSpeedDatabase.class) {
        if (instance == null) {
          instance = new CoreSpeedDatabase();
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
    /**
     * Also used as the database file name.
     */
    public static final String COMPOSITE_MEASUREMENT_SPEED_TABLE = "speed";

    DatabaseHelper(Context context) {
      // A stored version other than 3029000 triggers onUpgrade or onDowngrade.
      super(context, COMPOSITE_MEASUREMENT_SPEED_TABLE, null, 3029000);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // create table needs to execute below
      List<String> sqlStatement = new ArrayList<String>();
      // The _id column gives each speed row an increasing key.
      sqlStatement.add("create table " + COMPOSITE_MEASUREMENT_SPEED_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
          + SemiVariable.buildColumnString(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ","
          + CoreSpeedMeasurementResult.getColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
          + " )");

      for (String sql : sqlStatement) {
        DbUtils.executeSql(db, sql);
      }
    }

    /**
     * Called when the version goes backwards; the table is dropped and created again.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Drops every stored speed row before creating the table again.
      final String dropString = "drop table " + COMPOSITE_MEASUREMENT_SPEED_TABLE;
      DbUtils.executeSql(db, dropString);
      onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Building the statements is inside the try as well, but only SQLException leads to the
      // rebuild; other exceptions propagate.
      try {

        // newVersion is passed before oldVersion, the order getUpgradeSql takes.
        List<String> sqlStatements = CoreSpeedMeasurementResult
            .getUpgradeSql(newVersion, oldVersion, COMPOSITE_MEASUREMENT_SPEED_TABLE,
                DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);

        sqlStatements.addAll(SemiVariable.buildColumnList(
            newVersion,
            oldVersion,
            COMPOSITE_MEASUREMENT_SPEED_TABLE,
            DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

        for (String sql : sqlStatements) {
          db.execSQL(sql);
        }
      } catch (SQLException e) {
        // Statements run before the failure are discarded along with the table, which is then
        // created at the current schema.
        final String dropString = "drop table " + COMPOSITE_MEASUREMENT_SPEED_TABLE;
        DbUtils.executeSql(db, dropString);
        onCreate(db);
      }
    }
  }
}
