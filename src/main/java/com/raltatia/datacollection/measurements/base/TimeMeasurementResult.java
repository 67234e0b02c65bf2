/*
 * Stores a single timestamp and maps it to one TIME column, for plain and session saves and for
 * schema setup through DbUtils.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.sql.Time;
import java.util.List;

/**
 * A measurement of time from a phone device at a given event in time.
 */
public class TimeMeasurementResult
    implements
    Saveable, SessionSaveable{

  /**
   * Public and set directly by TimeMeasurement; 0 until set.
   */
  public long timestamp;

  @Override public final ContentValues toContentValues(ContentValues values) {
    for (SaveableField field : SaveableField.values()) {
      DbUtils.putValue(values, field.getName(), getFieldValue(field));
    }
    return values;
  }

  @Override public final ContentValues toSessionContentValues(ContentValues values,
      MeasurementManager.SessionPoint sp) {
    // Writes TIME under its name plus the session point's suffix.
    for (SaveableField field : SaveableField.values()) {
      DbUtils.putValue(values, field.getName() + sp.suffix, getFieldValue(field));
    }
    return values;
  }

  @Override public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  public static List<String> buildColumnNames(
          int newVersion,
          int oldVersion,
          String table,
          DbUtils.AddSuffixes addSuffixes) {

    // Hands the enum constants, each with its version, to DbUtils together with both schema
    // versions and the table name.
    return DbUtils.getUpgradeStatements(
            newVersion,
            oldVersion,
            table,
            SaveableField.values(),
            addSuffixes);
  }

  /**
   * Column definitions come from the same enum, so adding a constant changes both this output and
   * the saved values.
   */
  public static String getColumnNames(DbUtils.AddSuffixes suffixes) {
    return DbUtils.getColumnDefinitions(SaveableField.values(), suffixes);
  }

  public enum SaveableField implements DbField {
    /**
     * Declared with java.sql.Time as its value type for column definitions, while getFieldValue
     * supplies the raw long.
     */
    TIME(Time.class);

    Class valueType;

    int typeCode;

    SaveableField(Class valueType) {
      this.valueType = valueType;
      // The version is fixed at 3000000 for any constant.
      this.typeCode = 3000000;
    }

    @Override
    public final String getName() {
      return name();
    }

    @Override
    public final Class getValueType() {
      return valueType;
    }

    @Override
    public final int getVersion() {
      return typeCode;
    }
  }

  /**
   * Only TIME maps to a value, boxed to Long; any other field yields null.
   */
  private Object getFieldValue(DbField field) {
    if (field == SaveableField.TIME) {
      return timestamp;
    }

    return null;
  }
}
