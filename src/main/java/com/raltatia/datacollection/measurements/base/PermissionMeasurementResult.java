/*
 * Checks three permissions through PermissionsManager when constructed and records each as 1 or 0.
 * The result goes into the instance's own map, which toContentValues and toSessionContentValues
 * write, and into a static map shared by all instances. getValue reads the static map, so it
 * reflects the most recent construction, and returns null for any permission no instance has
 * checked.
 */
package com.raltatia.datacollection.measurements.base;

import android.Manifest;
import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether the app holds the permissions the SDK reports: 1 granted, 0 not. The last values read
 * are kept for getValue.
 */
public class PermissionMeasurementResult implements Saveable, SessionSaveable {

    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * Indexed by SaveableField ordinal, so its order must match the enum: PM_READ_PHONE_STATE has
     * ordinal 0 and reads READ_PHONE_STATE. An enum constant added without a permission here makes
     * the constructor throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Keyed by the android.permission string, not by SaveableField; a ConcurrentHashMap lets
     * getValue run while a constructor writes.
     */
    private static final Map<String, Object> lastValues = new ConcurrentHashMap<>();

    public PermissionMeasurementResult() {
        for (SaveableField field : SaveableField.values()) {
            String permission = PERMISSIONS[field.ordinal()];
            // Stored as Integer to match the column type: granted gives 1, refused 0.
            Integer granted = PermissionsManager.getInstance().hasPermission(permission) ? 1 : 0;
            values.put(field, granted);
            // Each construction overwrites the shared value, so getValue sees whatever the latest
            // check found.
            lastValues.put(permission, granted);
        }
    }

    /**
     * The last value read for an android.permission name, or null.
     */
    public static Object getValue(String permission) {
        return lastValues.get(permission);
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            // All three columns are always filled, since the constructor sets each field.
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

    public enum SaveableField implements DbField {
        PM_READ_PHONE_STATE(Integer.class),
        PM_ACCESS_FINE_LOCATION(Integer.class),
        PM_ACCESS_COARSE_LOCATION(Integer.class);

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
