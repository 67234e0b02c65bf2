/*
 * Merges several Saveable results into one database row. A Builder collects results keyed by their
 * runtime class, and the result writes the name and then every stored result into one
 * ContentValues. For session rows each stored result must also be a SessionSaveable. The static
 * helpers join the core and report column definitions and upgrade statements, matching the schema
 * that CoreReportDatabase creates.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.base.ReportMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.HashMap;
import java.util.List;

public class CoreReportMeasurementResult implements Saveable, SessionSaveable {
  private String name = "";
  /**
   * One Saveable per class; taken from the builder when the result is constructed.
   */
  private final HashMap<Class, Saveable> results;

  CoreReportMeasurementResult(Builder builder) {
    this.name = builder.name;
    this.results = builder.results;
  }

  static class Builder {
    String name;
    final HashMap<Class, Saveable> results = new HashMap<Class, Saveable>();

    Builder() {

    }

    final Builder addResult(Saveable saveable) {
      // Adding a second result of the same class replaces the first.
      this.results.put(saveable.getClass(), saveable);
      return this;
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final ContentValues toContentValues(ContentValues contentValues) {
    contentValues.put("name", this.name);
    // HashMap order is unspecified, so if two results write the same column, which value remains
    // is not defined.
    for (Saveable result : results.values()) {
      result.toContentValues(contentValues);
    }

    return contentValues;
  }

  @Override
  public final ContentValues toSessionContentValues(ContentValues contentValues, MeasurementManager.SessionPoint sessionPoint) {
    contentValues.put("name", this.name);
    // Throws ClassCastException if any stored result is not a SessionSaveable.
    for (Saveable result : results.values()) {
      ((SessionSaveable) result).toSessionContentValues(contentValues, sessionPoint);
    }

    return contentValues;
  }

  @Override
  public final ScheduleManager.Event getEvent() {
    // The combined result raises no schedule event.
    return ScheduleManager.Event.EMPTY;
  }

  public static List<String> getUpgradeStatements(final int dbVersion,
                                                  final int currentVersion,
                                                  final String tableName,
                                                  final DbUtils.AddSuffixes addSessionMarker) {
    // Core statements come first and the report statements are appended to that same list, so it
    // must accept additions.
    List<String> allStatements =
        CoreMeasurementResult.getUpgradeStatements(dbVersion, currentVersion, tableName, addSessionMarker);

    allStatements.addAll(
        ReportMeasurementResult.getUpgradeStatements(dbVersion, currentVersion, tableName, addSessionMarker)
    );

    return allStatements;
  }

  public static String getColumnDefinitions(DbUtils.AddSuffixes addSessionMarker) {
    final StringBuilder columnDefinitions = new StringBuilder();
    // The two definition lists are joined by one comma, so neither may be empty without leaving a
    // stray comma in the create table SQL.
    columnDefinitions.append(CoreMeasurementResult.getColumnDefinitions(addSessionMarker));
    columnDefinitions.append(",");
    columnDefinitions.append(ReportMeasurementResult.getColumnDefinitions(addSessionMarker));

    return columnDefinitions.toString();
  }
}
