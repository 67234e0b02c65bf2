package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A measurement to retrieve data from a trigger type sensor present on this device with the SDK.
 * A trigger sensor callback is only called once, which is achieved by registering and unregistering
 * the callback.
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class TriggerSensorMeasurement extends AbstractFinishListenable
        implements SingleMeasurement {

    /**
     * The ({@link SensorManager}) shared by all trigger sensor measurements.
     */
    private static SensorManager sensorManager;

    private Sensor sensor;

    @Override public void perform(MeasurementInstruction instruction) {
        // Trigger sensors need API 18. On older devices perform does nothing and getResult skips
        // the cancel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return;

        // Fetched once and cached in a static field for every subclass.
        if (sensorManager == null) {
            sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.SENSOR_SERVICE);
        }

        sensor = sensorManager.getDefaultSensor(getSensorType());
        // A device without this sensor gets no request. The timer below still runs.
        if (sensor != null) {
            sensorManager.requestTriggerSensor(triggerListener, sensor);
        }

        //cancels the trigger request after 2 seconds
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // Runs 2000 ms after perform, whether or not the sensor fired or getResult already
            // cancelled. Any IllegalArgumentException from the cancel is ignored. The timer's
            // thread ends after this one task.
            @Override
            public void run() {
                if (triggerListener != null) {
                    try {
                        sensorManager.cancelTriggerSensor(triggerListener, sensor);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                timer.cancel();
            }
        }, 2000);
    }

    @Override
    public final Saveable getResult() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // Stops a request that has not fired yet. The timer's cancel can still run
                // afterwards.
                sensorManager.cancelTriggerSensor(triggerListener, sensor);
            } catch (IllegalArgumentException ignored) {
            }
        }
        notifyFinished();
        return (Saveable) getScalarResult();
    }


    @Override
    public MeasurementManager.MeasurementClass getMeasurementClass() {
        return null;
    }

    private TriggerEventListener triggerListener = new TriggerEventListener() {
        @Override
        public void onTrigger(TriggerEvent event) {
            // The listener only marks the result as triggered. No value is read from the event.
            getScalarResult().markTriggered();
        }
    };

    abstract int getSensorType();

    abstract TriggerSensorResult getScalarResult();
}
