/*
 * Carries one Boolean, SCREEN_ON, and writes it as a column, plain or with a session point's
 * suffix. getEvent maps it to SCREEN_ON, SCREEN_OFF or EMPTY for scheduling. Instances come either
 * from getInstance, which creates one lazily and reuses it on later calls, or from the plain
 * constructor.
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
 * Whether the screen is on. The screen receivers set the shared instance; a measurement reads the
 * device into a new one. A null state gives Event.EMPTY.
 */
public class ScreenMeasurementResult implements Saveable, SessionSaveable {

    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * Null until the first getInstance; afterwards the same object is returned, and its value
     * changes with each setScreenOn.
     */
    private static ScreenMeasurementResult instance;

    public static ScreenMeasurementResult getInstance() {
        if (instance == null) {
            instance = new ScreenMeasurementResult();
        }
        return instance;
    }

    public final void setScreenOn(boolean on) {
        // Replaces any earlier state; until the first call the field is absent and getEvent
        // returns EMPTY.
        values.put(SaveableField.SCREEN_ON, on);
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            // SCREEN_ON is always written, as null when never set.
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
        // Read from the map rather than a stored boolean, so the unset case can be told apart:
        // never set gives EMPTY, true gives SCREEN_ON, false gives SCREEN_OFF.
        Boolean screenOn = (Boolean) values.get(SaveableField.SCREEN_ON);
        if (screenOn == null) {
            return ScheduleManager.Event.EMPTY;
        }
        return screenOn ? ScheduleManager.Event.SCREEN_ON : ScheduleManager.Event.SCREEN_OFF;
    }

    public enum SaveableField implements DbField {
        SCREEN_ON(Boolean.class);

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
