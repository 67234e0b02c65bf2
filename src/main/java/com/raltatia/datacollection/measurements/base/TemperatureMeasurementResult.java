/*
 * Holds the latest ambient temperature and its accuracy, as set by the sensor listener, and turns
 * them into database column values. One instance is shared through getInstance, so each save reads
 * whatever the most recent setValue and setAccuracy calls left; nothing resets them between
 * measurements. Column definitions and upgrade statements come from the SaveableField enum via
 * DbUtils.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * A measurement of temperature from a phone device at a given event in time.
 * The class implements the {@link ScalarSensorResult}, meaning the underlying
 * listener updates this measurement via setters
 */

public class TemperatureMeasurementResult
    implements
    ScalarSensorResult,
    Saveable,
    SessionSaveable {

  @Override
  public final void setValue(float temperature) {
    this.temperature = temperature;
  }

  @Override
  public final void setAccuracy(float temperatureAccuracy) {
    this.temperatureAccuracy = temperatureAccuracy;
  }

  /**
   * Both default to 0 until a sensor reading is set.
   */
  private float temperature;
  private float temperatureAccuracy;

  /**
   * Created lazily by getInstance and never cleared here, so it is shared by every
   * TemperatureMeasurement.
   */
  private static TemperatureMeasurementResult instance;

  @Override
  public final ContentValues toContentValues(ContentValues values) {
    for (SaveableField field : SaveableField.values()) {
      DbUtils.putValue(values, field.getName(), getFieldValue(field));
    }
    return values;
  }

  @Override
  public final ContentValues toSessionContentValues(
      ContentValues values,
      MeasurementManager.SessionPoint sp) {
    for (SaveableField field : SaveableField.values()) {
      // Same values as toContentValues, with the session point's suffix added to each column name,
      // for example TEMPERATURE followed by sp.suffix.
      DbUtils.putValue(values, field.getName() + sp.suffix, getFieldValue(field));
    }
    return values;
  }

  @Override
  public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  public static List<String> buildColumnNames(
          int newVersion,
          int oldVersion,
          String table,
          DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.getUpgradeStatements(
            newVersion,
            oldVersion,
            table,
            SaveableField.values(),
            addSuffixes);
  }

  public static String getColumnNames(DbUtils.AddSuffixes suffixes) {
    return DbUtils.getColumnDefinitions(SaveableField.values(), suffixes);
  }

  /**
   * Both constants report 3000000 as their version, set in the constructor rather than per
   * constant.
   */
  public enum SaveableField implements DbField {
    TEMPERATURE(Float.class),
    TEMPERATURE_ACC(Integer.class);

    Class valueType;
    int typeCode;

    SaveableField(Class valueType) {
      this.valueType = valueType;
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
   * The floats are boxed to Float; any other field gives null.
   */
  private Object getFieldValue(DbField fieldEnum) {
    SaveableField field = (SaveableField) fieldEnum;
    switch (field) {
      case TEMPERATURE: return temperature;
      case TEMPERATURE_ACC: return temperatureAccuracy;
      default: return null;
    }
  }

  public static TemperatureMeasurementResult getInstance() {
    // The first call creates the instance; every later call returns that same object.
    if (instance == null) {
      instance = new TemperatureMeasurementResult();
    }
    return instance;
  }
}
