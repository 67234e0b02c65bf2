/*
 * Wraps one address string as the PUBLIC_IP column and writes it plain or with a session point's
 * suffix. Its static helpers hand this class's field list to DbUtils, one for upgrade statements
 * between two versions and one for column definitions, so both derive from SaveableField.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;
import java.util.List;

/**
 * The address the SDK's server sees this device at.
 */
public class PublicIpMeasurementResult implements Saveable, SessionSaveable {

    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * Package-private, so only code in this package creates one; the string is stored as given,
     * null included.
     */
    PublicIpMeasurementResult(String ip) {
        values.put(SaveableField.PUBLIC_IP, ip);
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        // With a single field, this writes exactly one column, PUBLIC_IP.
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
     * Returns the list DbUtils.getUpgradeStatements builds from this class's fields for the given
     * table and versions; addSuffixes is passed on unchanged.
     */
    public static List<String> getFieldNames(int newVersion, int oldVersion, String table,
            DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getUpgradeStatements(newVersion, oldVersion, table, SaveableField.values(), addSuffixes);
    }

    /**
     * Returns DbUtils.getColumnDefinitions for this class's fields, with the same addSuffixes
     * handling as the upgrade path.
     */
    public static String getFieldNamesString(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getColumnDefinitions(SaveableField.values(), addSuffixes);
    }

    /**
     * Adding a constant here adds a column to both writes and to both static helpers.
     */
    public enum SaveableField implements DbField {
        PUBLIC_IP(String.class);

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
