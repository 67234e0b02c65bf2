package com.raltatia.datacollection.measurements.templates;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * A result that can also write its columns under a session point's suffix.
 */
public interface SessionSaveable extends Saveable {

    ContentValues toSessionContentValues(ContentValues contentValues,
            MeasurementManager.SessionPoint sessionPoint);
}
