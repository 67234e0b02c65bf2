package com.raltatia.datacollection.utils;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SDK's table statements from DbField sets and writes values into rows.
 */
public class DbUtils {

  /**
   * The most rows a table keeps before a send: ten batches of 3000.
   */
  private static final long MAX_ROWS = 30000;

  /**
   * With session suffixes each field gives two columns, one per session point.
   */
  public enum AddSuffixes {
    ADD_SESSION_SUFFIXES, NO_SESSION_SUFFIXES
  }

  /**
   * Runs one statement. A failing statement is ignored.
   */
  public static void executeSql(SQLiteDatabase db, String sql) {
    try {
      db.execSQL(sql);
    } catch (SQLException ignored) {
    }
  }

  /**
   * "NAME TYPE, NAME TYPE" for a create table statement, without a leading or trailing comma.
   */
  public static String getColumnDefinitions(DbField[] fields, AddSuffixes addSuffixes) {
    StringBuilder columns = new StringBuilder();
    for (DbField field : fields) {
      for (String name : columnNames(field, addSuffixes)) {
        if (columns.length() > 0) {
          columns.append(", ");
        }
        columns.append(name).append(' ').append(sqlType(field.getValueType()));
      }
    }
    return columns.toString();
  }

  /**
   * One "alter table ... add column" for each column whose field first appeared after oldVersion
   * and no later than newVersion. A downgrade gives none. The list may be added to.
   */
  public static List<String> getUpgradeStatements(int newVersion, int oldVersion, String table,
      DbField[] fields, AddSuffixes addSuffixes) {
    List<String> statements = new ArrayList<>();
    for (DbField field : fields) {
      if (field.getVersion() > oldVersion && field.getVersion() <= newVersion) {
        for (String name : columnNames(field, addSuffixes)) {
          statements.add("alter table " + table + " add column " + name + " "
              + sqlType(field.getValueType()));
        }
      }
    }
    return statements;
  }

  /**
   * Puts a value by its runtime type. Null is stored as NULL and JSON or enum values as text.
   */
  public static void putValue(ContentValues values, String key, Object value) {
    if (value == null) {
      values.putNull(key);
    } else if (value instanceof Integer) {
      values.put(key, (Integer) value);
    } else if (value instanceof Long) {
      values.put(key, (Long) value);
    } else if (value instanceof Float) {
      values.put(key, (Float) value);
    } else if (value instanceof Double) {
      values.put(key, (Double) value);
    } else if (value instanceof Boolean) {
      values.put(key, (Boolean) value);
    } else if (value instanceof byte[]) {
      values.put(key, (byte[]) value);
    } else {
      values.put(key, value.toString());
    }
  }

  /**
   * Keeps the newest maxRows rows of the table by _id.
   */
  public static void trimTable(Database database, String table, long maxRows) {
    database.getSqliteDatabase().delete(table,
        "_id NOT IN (SELECT _id FROM " + table + " ORDER BY _id DESC LIMIT ?)",
        new String[]{String.valueOf(maxRows)});
  }

  /**
   * Before a send: keeps no more rows than one send can carry.
   */
  public static void cleanTable(MeasurementDb database, String table) {
    trimTable(database, table, MAX_ROWS);
  }

  /**
   * After sent rows are deleted: a table left empty starts its ids again.
   */
  public static void onRowsDeleted(Database database, String table) {
    SQLiteDatabase db = database.getSqliteDatabase();
    if (DatabaseUtils.queryNumEntries(db, table) == 0) {
      resetTable(db, table);
    }
  }

  /**
   * Resets the table's AUTOINCREMENT counter.
   */
  public static void resetTable(SQLiteDatabase db, String table) {
    try {
      db.delete("sqlite_sequence", "name = ?", new String[]{table});
    } catch (SQLException ignored) {
      // no AUTOINCREMENT table was made yet
    }
  }

  private static String[] columnNames(DbField field, AddSuffixes addSuffixes) {
    if (addSuffixes == AddSuffixes.ADD_SESSION_SUFFIXES) {
      return new String[]{field.getName() + MeasurementManager.SessionPoint.START.suffix,
          field.getName() + MeasurementManager.SessionPoint.END.suffix};
    }
    return new String[]{field.getName()};
  }

  private static String sqlType(Class type) {
    if (type == Integer.class || type == Long.class || type == Boolean.class
        || type == Time.class) {
      return "INTEGER";
    }
    if (type == Float.class || type == Double.class) {
      return "REAL";
    }
    return "TEXT";
  }
}
