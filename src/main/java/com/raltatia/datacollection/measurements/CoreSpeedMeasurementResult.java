/*
 * Bundles the results of one speed run into a single table row. The builder keeps at most one
 * saveable per runtime class. toContentValues and toSessionContentValues write the name column,
 * then let each saveable write its own columns into the shared ContentValues. The static helpers
 * list column definitions and upgrade statements for the same three groups in order: core, speed
 * and public IP.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.base.PublicIpMeasurementResult;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.HashMap;
import java.util.List;

public class CoreSpeedMeasurementResult implements Saveable, SessionSaveable {

    private static final String TAG = "CoreSpeedMeasurementResult";

    private String name = "";

    static class Builder {
        String name;
        /**
         * Keyed by runtime class, so adding a second saveable of the same class replaces the
         * first; null is ignored, so a missing sub-result just leaves its columns out.
         */
        final HashMap<Class, Saveable> saveables = new HashMap<>();

        final Builder addSaveable(final Saveable saveable) {
            if (saveable != null) {
                saveables.put(saveable.getClass(), saveable);
            }
            return this;
        }

        final CoreSpeedMeasurementResult build() {
            return new CoreSpeedMeasurementResult(this);
        }
    }

    /**
     * Taken from the builder by reference, not copied, so later additions through that builder
     * show up here.
     */
    private final HashMap<Class, Saveable> saveables;

    private CoreSpeedMeasurementResult(final Builder builder) {
        name = builder.name;
        saveables = builder.saveables;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public final ContentValues toContentValues(final ContentValues contentValues) {
        // The row's "name" column holds the name field, as the session values do.
        contentValues.put("name", name);
        // HashMap order is unspecified, so if two saveables write the same key, which value
        // survives is not fixed.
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
    public final ContentValues toSessionContentValues(ContentValues contentValues, MeasurementManager.SessionPoint point) {
        contentValues.put("name", name);

        // Each stored saveable is cast to SessionSaveable, so one lacking that interface makes
        // this throw ClassCastException.
        for (Saveable saveable : saveables.values()) {
            ((SessionSaveable) saveable).toSessionContentValues(contentValues, point);
        }
        return contentValues;
    }

    public static List<String> getUpgradeSql(final int newVersion, final int oldVersion, String table, DbUtils.AddSuffixes addSuffixes) {
        // The list returned for the core columns is extended in place, so it has to be modifiable.
        List<String> fields = CoreMeasurementResult.getUpgradeStatements(newVersion, oldVersion, table, addSuffixes);

        fields.addAll(SpeedMeasurementResult.getFieldNames(newVersion, oldVersion, table, addSuffixes));

        fields.addAll(PublicIpMeasurementResult.getFieldNames
                (newVersion, oldVersion, table, addSuffixes));

        return fields;
    }

    public static String getColumns(DbUtils.AddSuffixes addSession) {
        // The three groups are joined with commas for use inside a create-table column list.
        return CoreMeasurementResult.getColumnDefinitions(addSession) + "," +
                SpeedMeasurementResult.getFieldNamesString(addSession) + "," +
                PublicIpMeasurementResult.getFieldNamesString(addSession);
    }

}
