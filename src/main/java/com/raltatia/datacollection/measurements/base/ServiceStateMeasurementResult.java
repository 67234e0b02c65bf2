/*
 * Snapshots four fields of a platform ServiceState into an EnumMap when the result is made, and
 * never rereads them. toContentValues writes them as columns named after the SaveableField
 * constants. toSessionContentValues writes the same values with a session point's suffix on each
 * name. Both writers walk every constant in declaration order and hand the stored value to
 * DbUtils.putValue, so a constant the constructor doesn't fill reaches putValue as null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.ServiceState;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;

/**
 * The service state a SIM last reported: state (0 in service, 1 out of service, 2 emergency only,
 * 3 power off), operator and roaming.
 */
public class ServiceStateMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Keyed by SaveableField and filled in the constructor, so each instance holds the state as it
     * was when it was reported.
     */
    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    ServiceStateMeasurementResult(ServiceState serviceState) {
        // getState gives the int code listed in the class comment, boxed to Integer to match
        // SS_STATE's declared type.
        values.put(SaveableField.SS_STATE, serviceState.getState());
        values.put(SaveableField.SS_OPERATOR_NAME, serviceState.getOperatorAlphaLong());
        values.put(SaveableField.SS_OPERATOR_NUMERIC, serviceState.getOperatorNumeric());
        // Boxed to Boolean, matching SS_ROAMING's declared type.
        values.put(SaveableField.SS_ROAMING, serviceState.getRoaming());
    }

    /**
     * Gives the boxed value the constructor stored under field.
     */
    public final Object getValue(SaveableField field) {
        return values.get(field);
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
            // The suffix is appended to each name, so a suffix such as "_S" turns SS_STATE into
            // SS_STATE_S.
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.suffix, values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        // Returns the EMPTY event, because a service-state reading marks no schedule event.
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Each constant is one column: name() gives the column name and the class gives the value
     * type.
     */
    public enum SaveableField implements DbField {
        SS_STATE(Integer.class),
        SS_OPERATOR_NAME(String.class),
        SS_OPERATOR_NUMERIC(String.class),
        SS_ROAMING(Boolean.class);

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
