/*
 * Wraps one platform ScanResult, together with the time of its scan, and writes six of its fields
 * as one wifi_scan row. getFieldValue maps each SaveableField constant to its value. The static
 * helpers pass the same constants to DbUtils for column definitions and upgrade statements, so the
 * written columns and the table schema come from one enum.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.wifi.ScanResult;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.sql.Time;
import java.util.List;

/**
 * One access point of a Wi-Fi scan: one wifi_scan row.
 */
public class SingleWifiScanMeasurementResult implements Saveable {

    private final long time;
    private final ScanResult scanResult;

    public SingleWifiScanMeasurementResult(MeasurementInstruction instruction, ScanResult scanResult) {
        // Uses the instruction's timestamp when there is one and it is positive; a null
        // instruction or a timestamp of 0 or less falls back to the current wall-clock time.
        this.time = instruction != null && instruction.timestamp > 0
                ? instruction.timestamp : System.currentTimeMillis();
        // Kept by reference and read only when the row is written.
        this.scanResult = scanResult;
    }

    @Override
    public final ContentValues toContentValues(ContentValues values) {
        for (SaveableField field : SaveableField.values()) {
            // TIME is written as the long milliseconds value held in time.
            DbUtils.putValue(values, field.getName(), getFieldValue(field));
        }
        return values;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Passes the old and new version to DbUtils, which builds the statements that bring table up
     * to date for these fields.
     */
    public static List<String> getFieldNames(int newVersion, int oldVersion, String table,
            DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getUpgradeStatements(newVersion, oldVersion, table, SaveableField.values(), addSuffixes);
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        // Definitions come from the same constants that toContentValues writes.
        return DbUtils.getColumnDefinitions(SaveableField.values(), addSuffixes);
    }

    private Object getFieldValue(SaveableField field) {
        switch (field) {
            case TIME: return time;
            case BSSID: return scanResult.BSSID;
            case SSID: return scanResult.SSID;
            case LEVEL: return scanResult.level;
            case FREQUENCY: return scanResult.frequency;
            case CAPABILITIES: return scanResult.capabilities;
            // Reached only by a constant that has no case here, which then gives null.
            default: return null;
        }
    }

    public enum SaveableField implements DbField {
        TIME(Time.class),
        BSSID(String.class),
        SSID(String.class),
        LEVEL(Integer.class),
        FREQUENCY(Integer.class),
        CAPABILITIES(String.class);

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
            // Every field reports the same version, 3000000.
            return 3000000;
        }
    }
}
