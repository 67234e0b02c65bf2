/*
 * Keeps one ambient light reading, its value as a Float and its accuracy as an Integer, filled
 * through ScalarSensorResult. It writes them as LIGHT and LIGHT_ACC columns, with or without a
 * session point's suffix. A value never set is written as null.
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

/**
 * The ambient light (lx) the sensor last gave, and its accuracy.
 */
public class LightMeasurementResult implements ScalarSensorResult, Saveable, SessionSaveable {

    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    @Override
    public final void setValue(float value) {
        // A later call replaces the earlier value.
        values.put(SaveableField.LIGHT, value);
    }

    @Override
    public final void setAccuracy(float accuracy) {
        // Truncates toward zero: 3.0f gives 3, 0.7f gives 0.
        values.put(SaveableField.LIGHT_ACC, (int) accuracy);
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            // Iterates the enum rather than the map, so both columns are always written, unset
            // ones as null.
            DbUtils.putValue(contentValues, field.getName(), values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
            MeasurementManager.SessionPoint sessionPoint) {
        for (SaveableField field : SaveableField.values()) {
            // Each column name gets the session point's suffix, keeping readings from different
            // session points apart.
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.suffix, values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Column set in write order: LIGHT as Float, LIGHT_ACC as Integer.
     */
    public enum SaveableField implements DbField {
        LIGHT(Float.class),
        LIGHT_ACC(Integer.class);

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
