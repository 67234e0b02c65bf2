/*
 * Keeps the network connection type and whether it is Wi-Fi, saves the type to one database column
 * and turns the Wi-Fi state into a schedule event. setConnectionType sets both fields together;
 * until it runs, connectionType is -1 and connected is null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.ConnectivityManager;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class WifiConnectedMeasurementResult implements
    Saveable, SessionSaveable {

    private static final String TAG = "WifiConnectedMeasurementResult";

    /**
     * -1 marks no known connection type; it is what gets saved when nothing was measured.
     */
    public Integer connectionType = -1;
    /**
     * Null means unknown and leads getEvent to return EMPTY.
     */
    public Boolean connected;

    @Override public final ContentValues toContentValues(ContentValues values) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(values, field.getName(), getFieldValue(field));
        }
        return values;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        // Three outcomes: null gives EMPTY, true gives WIFI_CONNECTED and false gives
        // WIFI_DISCONNECTED; for example, a mobile type of 0 gives false and so WIFI_DISCONNECTED.
        if (connected == null) return ScheduleManager.Event.EMPTY;
        return connected ? ScheduleManager.Event.WIFI_CONNECTED : ScheduleManager.Event.WIFI_DISCONNECTED;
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

    @Override public final ContentValues toSessionContentValues(ContentValues values,
            MeasurementManager.SessionPoint sp) {
        // Same single column as toContentValues, named with the session point's suffix appended.
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(values, field.getName() + sp.suffix, getFieldValue(field));
        }
        return values;
    }

    public enum SaveableField implements DbField {
        NETWORK_CONNECTION_TYPE(Integer.class);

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
     * Only the connection type is saved; connected feeds getEvent alone.
     */
    private Object getFieldValue(DbField field) {
        if (field == SaveableField.NETWORK_CONNECTION_TYPE) {
            return connectionType;
        }

        return null;
    }

    //connected is true only when the connection type is 1 (wifi)
    public final void setConnectionType(int connectionType) {
        // Updates both fields together, so the saved type and the event stay consistent after this
        // call.
        this.connectionType = connectionType;
        this.connected = this.connectionType == ConnectivityManager.TYPE_WIFI;
    }
}
