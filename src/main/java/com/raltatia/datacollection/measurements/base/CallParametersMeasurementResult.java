/*
 * Carries a call's disconnect cause and message into database rows. One shared instance, reached
 * through getInstance(), holds the latest strings in its public fields. fromLastCall() copies them
 * into a fresh object's values map, and only that map is written by toContentValues and
 * toSessionContentValues. The static helpers give the two columns' definitions and upgrade
 * statements.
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
 * Why the last call ended, as the call-ended receiver reads it from the broadcast: the shared
 * instance holds it, and each measurement copies it into the row that closes a session.
 */
public class CallParametersMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Filled only by fromLastCall(). On the shared instance it stays empty, so saving that
     * instance passes null for each column.
     */
    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    private static CallParametersMeasurementResult instance;

    public String disconnectCause;
    public String disconnectMessage;

    /**
     * Created by the first caller, whether that caller writes the public fields or reads them.
     */
    public static CallParametersMeasurementResult getInstance() {
        if (instance == null) {
            instance = new CallParametersMeasurementResult();
        }
        return instance;
    }

    /**
     * A copy of what the shared instance holds now.
     */
    static CallParametersMeasurementResult fromLastCall() {
        // Copies the values at the moment of the call, so later writes to the shared instance
        // leave this result unchanged. If no call has ended yet, both entries are null.
        CallParametersMeasurementResult result = new CallParametersMeasurementResult();
        result.values.put(SaveableField.CALL_DISCONNECT_CAUSE, getInstance().disconnectCause);
        result.values.put(SaveableField.CALL_DISCONNECT_MESSAGE, getInstance().disconnectMessage);
        return result;
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
            MeasurementManager.SessionPoint sessionPoint) {
        for (SaveableField field : SaveableField.values()) {
            // At END the columns are named CALL_DISCONNECT_CAUSE_END and
            // CALL_DISCONNECT_MESSAGE_END.
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.suffix, values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public static List<String> getUpgradeStatements(int newVersion, int oldVersion, String table,
            DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getUpgradeStatements(newVersion, oldVersion, table, SaveableField.values(), addSuffixes);
    }

    public static String getColumnDefinitions(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getColumnDefinitions(SaveableField.values(), addSuffixes);
    }

    public enum SaveableField implements DbField {
        CALL_DISCONNECT_CAUSE(String.class),
        CALL_DISCONNECT_MESSAGE(String.class);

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
            // Every column reports version 3000000. DbUtils receives this number together with the
            // old and new database versions when it builds upgrade statements.
            return 3000000;
        }
    }
}
