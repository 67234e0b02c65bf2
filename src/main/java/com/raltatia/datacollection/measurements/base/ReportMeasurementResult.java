/*
 * Copies three fields of a MeasurementInstruction, its origin, label and timestamp, into the
 * REPORT_ORIGIN, REPORT_LABEL and REPORT_TIME columns, written plain or with a session point's
 * suffix. The static helpers give DbUtils this class's fields to build upgrade statements and
 * column definitions, and the event is always EMPTY.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;
import java.util.List;

/**
 * What a report was asked with: its origin, label and the time it was asked.
 */
public class ReportMeasurementResult implements Saveable, SessionSaveable {

    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * Reads the three fields at construction; a null instruction throws NullPointerException.
     */
    public ReportMeasurementResult(MeasurementInstruction instruction) {
        values.put(SaveableField.REPORT_ORIGIN, instruction.origin);
        values.put(SaveableField.REPORT_LABEL, instruction.label);
        // REPORT_TIME is the instruction's own timestamp, not the time this result is built.
        values.put(SaveableField.REPORT_TIME, instruction.timestamp);
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        // All three columns are written; a null origin or label reaches DbUtils.putValue as null.
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
            MeasurementManager.SessionPoint sessionPoint) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.suffix, values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Returns what DbUtils.getUpgradeStatements builds for the table between oldVersion and
     * newVersion from these three fields.
     */
    public static List<String> getUpgradeStatements(int newVersion, int oldVersion, String table,
            DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getUpgradeStatements(newVersion, oldVersion, table, SaveableField.values(), addSuffixes);
    }

    /**
     * Returns DbUtils.getColumnDefinitions for these fields, with addSuffixes passed through.
     */
    public static String getColumnDefinitions(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getColumnDefinitions(SaveableField.values(), addSuffixes);
    }

    /**
     * Two String columns and one Long; the order here is the order in which the columns are
     * written.
     */
    public enum SaveableField implements DbField {
        REPORT_ORIGIN(String.class),
        REPORT_LABEL(String.class),
        REPORT_TIME(Long.class);

        final Class valueType;

        SaveableField(Class valueType) {
            this.valueType = valueType;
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
            return 3000000;
        }
    }
}
