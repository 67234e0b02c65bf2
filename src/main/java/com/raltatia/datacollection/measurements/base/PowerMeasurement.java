/*
 * Finds out whether external power is attached and reports it only as a scheduling event. perform
 * reads the sticky battery broadcast and chooses POWER_CONNECTED or POWER_DISCONNECTED. getResult
 * signals finish and wraps that event in a Saveable that adds no columns.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Tells whether the device is plugged in, from the last battery broadcast: POWER_CONNECTED or
 * POWER_DISCONNECTED.
 */
public class PowerMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private ScheduleManager.Event event;

    @Override
    public void perform(MeasurementInstruction instruction) {
        // With a null receiver, registerReceiver registers nothing and returns the current sticky
        // ACTION_BATTERY_CHANGED intent, or null if none is held.
        Intent battery = RaltaTiaNdcSdk.appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery and nonzero for AC, USB or wireless; an absent intent or
        // extra counts as not plugged.
        boolean plugged = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        event = plugged ? ScheduleManager.Event.POWER_CONNECTED : ScheduleManager.Event.POWER_DISCONNECTED;
    }

    @Override
    public final Saveable getResult() {
        notifyFinished();
        // Fixes the event now, so a later perform cannot change what this Saveable returns.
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
        return MeasurementManager.MeasurementClass.POWER_ON_OFF;
    }

    @Override
    public final int getDelay() {
        return 0;
    }
}
