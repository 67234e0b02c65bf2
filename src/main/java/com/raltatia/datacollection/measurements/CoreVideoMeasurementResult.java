/*
 * Bundles the results of one video run into a single "video" table row. The builder keeps at most
 * one saveable per runtime class. Both content-value methods write the name column and then let
 * each saveable add its own columns into the same ContentValues. The static helpers give column
 * definitions and upgrade statements for the core, video and public-IP groups, which
 * CoreVideoDatabase uses to create and upgrade its table.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.base.PublicIpMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.measurements.videotest.VideoMeasurementResult;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.HashMap;
import java.util.List;

public class CoreVideoMeasurementResult implements Saveable, SessionSaveable {
    private String name = "";

    /**
     * Taken from the builder by reference, not copied.
     */
    private final HashMap<Class, Saveable> saveables;

    private CoreVideoMeasurementResult(final Builder builder) {
        name = builder.name;
        saveables = builder.saveables;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public final ContentValues toContentValues(final ContentValues contentValues) {
        contentValues.put("name", name);
        // HashMap iteration order is unspecified, so if two saveables write the same key, the
        // surviving value is not fixed.
        for (Saveable saveable : saveables.values()) {
            saveable.toContentValues(contentValues);
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
                                                       MeasurementManager.SessionPoint point) {
        contentValues.put("name", name);

        // Each saveable is cast to SessionSaveable; one that does not implement it makes this
        // throw ClassCastException.
        for (Saveable saveable : saveables.values()) {
            ((SessionSaveable) saveable).toSessionContentValues(contentValues, point);
        }

        return contentValues;
    }

    public static List<String> getUpgradeSql
            (final int newVersion, final int oldVersion, String table, DbUtils.AddSuffixes addSuffixes) {

        // Extends the core list in place, so that list has to be modifiable; the group order
        // matches getColumns.
        List<String> fields = CoreMeasurementResult.getUpgradeStatements(newVersion, oldVersion, table, addSuffixes);

        fields.addAll(VideoMeasurementResult.getFieldNames(newVersion, oldVersion, table, addSuffixes));

        fields.addAll(PublicIpMeasurementResult.getFieldNames
                (newVersion, oldVersion, table, addSuffixes));

        return fields;
    }

    public static String getColumns(DbUtils.AddSuffixes addSuffixes) {
        // The groups are joined with commas to sit inside the column list of CoreVideoDatabase's
        // create-table statement.
        return CoreMeasurementResult.getColumnDefinitions(addSuffixes) + "," +
                VideoMeasurementResult.getFieldNamesString(addSuffixes) + "," +
                PublicIpMeasurementResult.getFieldNamesString(addSuffixes);
    }

    static class Builder {
        String name;
        /**
         * Keyed by runtime class, so a second saveable of the same class replaces the first; null
         * is skipped, which leaves that group's columns out of the row.
         */
        final HashMap<Class, Saveable> saveables = new HashMap<>();

        final Builder addSaveable(final Saveable saveable) {
            if (saveable != null) {
                saveables.put(saveable.getClass(), saveable);
            }
            return this;
        }

        final CoreVideoMeasurementResult build() {
            return new CoreVideoMeasurementResult(this);
        }
    }
}
