package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SIM's core result: the results of the measurements it gathers, keyed by their class, with
 * the name and origin of the run. Every contained result writes its own columns into the row;
 * name and origin are written only when set.
 */
public class GenericMeasurementResult implements Saveable, SessionSaveable {

    private final Map<Class, Saveable> results = new LinkedHashMap<>();
    private String name;
    private String origin;

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * A null result is left out; a second result of a class replaces the first.
     */
    public final void addResult(Class resultClass, Saveable result) {
        if (result != null) {
            results.put(resultClass, result);
        }
    }

    /**
     * The contained result of that class, or null.
     */
    public final Saveable getSubResult(Class resultClass) {
        return results.get(resultClass);
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        putGeneralValues(contentValues);
        for (Saveable result : results.values()) {
            result.toContentValues(contentValues);
        }
        return contentValues;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
            MeasurementManager.SessionPoint sessionPoint) {
        putGeneralValues(contentValues);
        for (Saveable result : results.values()) {
            ((SessionSaveable) result).toSessionContentValues(contentValues, sessionPoint);
        }
        return contentValues;
    }

    private void putGeneralValues(ContentValues contentValues) {
        if (name != null) {
            contentValues.put(GeneralDbFields.SaveableField.NAME.getName(), name);
        }
        if (origin != null) {
            contentValues.put(GeneralDbFields.SaveableField.ORIGIN.getName(), origin);
        }
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }
}
