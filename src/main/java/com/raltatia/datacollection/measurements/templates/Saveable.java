package com.raltatia.datacollection.measurements.templates;

import android.content.ContentValues;

import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * A result that writes its columns into a row and tells which event it shows.
 */
public interface Saveable {

    /**
     * Puts this result's columns into the values and returns them.
     */
    ContentValues toContentValues(ContentValues contentValues);

    ScheduleManager.Event getEvent();
}
