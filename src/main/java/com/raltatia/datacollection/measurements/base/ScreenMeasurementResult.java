package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

/**
 * Holds the last known screen state, as the screen receivers set it. A null state gives
 * Event.EMPTY.
 */
public class ScreenMeasurementResult implements Saveable {

    private static ScreenMeasurementResult instance;

    private Boolean screenOn;

    public static ScreenMeasurementResult getInstance() {
        if (instance == null) {
            instance = new ScreenMeasurementResult();
        }
        return instance;
    }

    public final void setScreenOn(boolean on) {
        screenOn = on;
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        DbUtils.putValue(contentValues, "SCREEN_ON", screenOn);
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        if (screenOn == null) {
            return ScheduleManager.Event.EMPTY;
        }
        return screenOn ? ScheduleManager.Event.SCREEN_ON : ScheduleManager.Event.SCREEN_OFF;
    }
}
