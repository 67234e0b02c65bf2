/*
 * Checks how old the last location fix is and turns that into a scheduling event. perform reads
 * LocationMeasurementResult.getLastResult and picks the event, and getResult signals finish and
 * wraps the event in a Saveable that writes no columns.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.location.Location;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Tells whether the last location fix is recent: HAS_RECENT_LOCATION when it is younger than ten
 * minutes, else LACKS_RECENT_LOCATION.
 */
public class HasRecentLocationMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Ten minutes, 600000 ms.
     */
    private static final long RECENT_MS = 10 * 60 * 1000;

    private ScheduleManager.Event event;

    @Override
    public void perform(MeasurementInstruction instruction) {
        Location last = LocationMeasurementResult.getLastResult();
        // No fix counts as not recent. A fix 599000 ms old is recent, but one exactly 600000 ms
        // old is not, since the comparison is strict.
        boolean recent = last != null && System.currentTimeMillis() - last.getTime() < RECENT_MS;
        event = recent ? ScheduleManager.Event.HAS_RECENT_LOCATION
                : ScheduleManager.Event.LACKS_RECENT_LOCATION;
    }

    @Override
    public final Saveable getResult() {
        notifyFinished();
        // Copies the field into a final local so the returned Saveable keeps this event even if
        // perform runs again.
        final ScheduleManager.Event found = event;
        return new Saveable() {
            @Override
            public ContentValues toContentValues(ContentValues contentValues) {
                return contentValues;
            }

            @Override
            public ScheduleManager.Event getEvent() {
                return found;
            }
        };
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CHECK_HAS_RECENT_LOCATION;
    }

    @Override
    public final int getDelay() {
        return 0;
    }
}
