/*
 * Holds whether Wi-Fi is on and writes it into ContentValues, either under the bare column name or
 * with a session-point suffix, and maps it to a schedule event. The SaveableField enum describes
 * the single stored field; the static helpers hand its constants to DbUtils to build column
 * definitions and upgrade statements. setWifiOn updates both the object it is called on and the
 * lazily created shared instance, so the latest value can also be read through getInstance.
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

public class WifiOnOffMeasurementResult implements Saveable, SessionSaveable {
    /**
     * Created on the first getInstance call. Every setWifiOn call, on any object, copies its value
     * here.
     */
    private static WifiOnOffMeasurementResult instance;
    String label = null;
    /**
     * Stays null until setWifiOn runs. While it is null, getEvent returns EMPTY and both
     * ContentValues methods store a null WIFI_ON value.
     */
    private Boolean wifiOn = null;

    /**
     * Column descriptors. Each constant's name is its column name, and it carries a value type and
     * a version. The static helpers pass all constants to DbUtils.
     */
    public enum SaveableField implements DbField {
        WIFI_ON(Boolean.class);
        
        Class valueType;
        int version;

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getValueType() {
            return this.valueType;
        }

        @Override
        public final int getVersion() {
            return this.version;
        }

        /**
         * Every constant gets the same fixed version. Only the type varies per constant.
         */
        private SaveableField(Class valueType) {
            this.valueType = valueType;
            this.version = 3009000;
        }
    }

    /**
     * Writes each field under its name followed by the session point's suffix, so the same field
     * can sit in one column per session point. Returns the ContentValues it was given.
     */
    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues, MeasurementManager.SessionPoint sessionPoint) {
        for (DbField dbField : SaveableField.values()) {
            DbUtils.putValue(contentValues, dbField.getName() + sessionPoint.suffix, getFieldValue(dbField));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        // An unset state produces EMPTY rather than WIFI_OFF, so "unknown" and "off" stay
        // distinct.
        if (this.wifiOn == null) {
            return ScheduleManager.Event.EMPTY;
        }
        return this.wifiOn.booleanValue() ? ScheduleManager.Event.WIFI_ON : ScheduleManager.Event.WIFI_OFF;
    }

    /**
     * Same as the session variant but without a suffix: the column name is exactly the enum name,
     * such as WIFI_ON.
     */
    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        for (DbField dbField : SaveableField.values()) {
            DbUtils.putValue(contentValues, dbField.getName(), getFieldValue(dbField));
        }
        return contentValues;
    }

    public final void setWifiOn(boolean wifiOn) {
        this.wifiOn = Boolean.valueOf(wifiOn);
        // Mirrors the value into the shared instance. When called on that instance itself, this
        // just reassigns the same value.
        getInstance().wifiOn = this.wifiOn;
    }

    /**
     * Any field other than WIFI_ON yields null.
     */
    private Object getFieldValue(DbField dbField) {
        if (dbField == SaveableField.WIFI_ON) {
            return this.wifiOn;
        }
        return null;
    }

    public static List<String> getFieldNames(int newVersion, int oldVersion, String table, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getUpgradeStatements(newVersion, oldVersion, table, SaveableField.values(), addSuffixes);
    }

    public static String getFieldString(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getColumnDefinitions(SaveableField.values(), addSuffixes);
    }

    /**
     * Lazy creation: the first call builds the instance, and later calls return the same one.
     */
    public static WifiOnOffMeasurementResult getInstance() {
        if (instance == null) {
            instance = new WifiOnOffMeasurementResult();
        }
        return instance;
    }
}
