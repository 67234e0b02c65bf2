package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.SessionMeasurementDatabase;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * Singleton that owns the database holding the composite session table. Each row stores one
 * session, with START values and END values.
 */
public class CoreMeasurementSessionDatabase implements SessionMeasurementDatabase {
  static SQLiteDatabase database;
  private static CoreMeasurementSessionDatabase instance;
  private static DatabaseHelper helper;
  private static final String logTag = CoreMeasurementSession.class.getSimpleName();

  static final String COMPOSITE_MEASUREMENT_SESSIONS_TABLE = "composite_measurement_sessions";

  /**
   * The helper is created once and shared by later instances.
   */
  private CoreMeasurementSessionDatabase() {
    if (helper == null) {
      helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }
  }

  /**
   * Creates the instance once. It also reopens the database whenever the static field is null,
   * even if the instance already exists.
   */
  public static CoreMeasurementSessionDatabase getInstance() {
    if (instance == null || database == null) {
      synchronized (CoreMeasurementSessionDatabase.class) {
        if (instance == null) {
          instance = new CoreMeasurementSessionDatabase();
        }
        if (database == null) {
          database = helper.getWritableDatabase();
        }
      }
    }
    return instance;
  }

  /**
   * Column order is semi-variable, then core, then call parameters. Only the core columns take
   * session suffixes, which matches the START and END values written through
   * toSessionContentValues.
   */
  private static String getCreateTableSql() {
    String command =
        "create table " + COMPOSITE_MEASUREMENT_SESSIONS_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SemiVariable.buildColumnString(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ","
            + CoreMeasurementResult.getColumnDefinitions(DbUtils.AddSuffixes.ADD_SESSION_SUFFIXES) + ","
            + CallParametersMeasurementResult.getColumnDefinitions(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
            + " )";
    return command;
  }

  /**
   * Drops every stored session and builds an empty table with the current schema.
   */
  private static void recreateTable(SQLiteDatabase db) {
    DbUtils.executeSql(
        db,
        "DROP TABLE IF EXISTS " + COMPOSITE_MEASUREMENT_SESSIONS_TABLE
    );

    DbUtils.resetTable(
        db,
        COMPOSITE_MEASUREMENT_SESSIONS_TABLE
    );

    DbUtils.executeSql(
        db,
        getCreateTableSql()
    );
  }

  @Override
  public final SQLiteDatabase getSqliteDatabase() {
    return database;
  }

  /**
   * This will get the latest row ID from this table (as it currently stands) that was initiated by
   * this measurement.
   *
   * @param name The caller identifier of the test that created this row
   * @return long ID that can be saved and then later accessed to update this specific row, or -1
   * if the query fails.
   */
  static long getLatestRowId(String name) {
    // Stays -1 if compiling or running the query throws.
    long rowId = -1;
    try {
      // Build the select statement with the name as a bound parameter and return.
      String selectStatement = "select max(_id) from " + COMPOSITE_MEASUREMENT_SESSIONS_TABLE +
          " where " + GeneralDbFields.SaveableField.NAME + "=?";

      final SQLiteStatement statement = database.compileStatement(selectStatement);
      // String.valueOf turns a null name into the text "null", so bindString never receives null.
      statement.bindString(1, String.valueOf(name));
      rowId = statement.simpleQueryForLong();
    } catch (Exception e) {
      // the row id stays -1
    }

    return rowId;
  }

  /**
   * Updates the latest session row of the result's name with the values taken at the end of the
   * session.
   *
   * @param results  MeasurementResults in the form of Saveable
   * @param callParametersMeasurementResult to be saved for this session
   */
  public final CoreMeasurementSessionDatabase updateSessionEnd(GenericMeasurementResult results,
      final CallParametersMeasurementResult callParametersMeasurementResult) {

    // A null result leaves the table unchanged.
    if (results == null) {
      return CoreMeasurementSessionDatabase.this;
    }

    ContentValues contentValues;

    // The END values always go into the newest row with this name. If no such row is found,
    // nothing is written.
    final long id = getLatestRowId(results.getName());
    if (id < 0) {
      return CoreMeasurementSessionDatabase.this;
    }

    contentValues = new ContentValues();

    // add CoreMeasurementResult results
    contentValues = results.toSessionContentValues(contentValues, MeasurementManager.SessionPoint.END);

    // add the call parameter end snapshot values
    contentValues = callParametersMeasurementResult.toContentValues(contentValues);

    try {
      CoreMeasurementSessionDatabase.database.update(
          COMPOSITE_MEASUREMENT_SESSIONS_TABLE,
          contentValues,
          "_id = " + id,
          null
      );
    } catch (SQLiteException e) {
      // If the update fails, all session rows are discarded and the END values of this session are
      // lost.
      recreateTable(CoreMeasurementSessionDatabase.database);
    }

    // Returns this instance so calls can be chained.
    return CoreMeasurementSessionDatabase.this;
  }

  private static class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
      // The database file is named after the table. Raising or lowering this version number
      // triggers onUpgrade or onDowngrade.
      super(context,
          COMPOSITE_MEASUREMENT_SESSIONS_TABLE,
          null,
          3029000);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      final String sqlCommand = getCreateTableSql();

      DbUtils.executeSql(db, sqlCommand);
    }

    /**
     * Called when the version goes backwards; handled like an upgrade.
     *
     * @param db The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Arguments are passed in the same order, so a downgrade builds its statements the same way
      // an upgrade does.
      onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Statements run in order: core columns, then semi-variable columns, then call parameters.
      // The first failure stops the loop.
      List<String> sqlStatements =
          CoreMeasurementResult.getUpgradeStatements(newVersion, oldVersion,
              COMPOSITE_MEASUREMENT_SESSIONS_TABLE, DbUtils.AddSuffixes.ADD_SESSION_SUFFIXES);
      sqlStatements.addAll(SemiVariable
          .buildColumnList(newVersion, oldVersion, COMPOSITE_MEASUREMENT_SESSIONS_TABLE,
              DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
      );
      sqlStatements.addAll(CallParametersMeasurementResult
          .getUpgradeStatements(newVersion, oldVersion, COMPOSITE_MEASUREMENT_SESSIONS_TABLE,
              DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

      try {
        for (String sql : sqlStatements) {
          db.execSQL(sql);
        }
      } catch (SQLException e) {
        // Drop the entire table and create it again
        recreateTable(db);
      }
    }
  }
}
