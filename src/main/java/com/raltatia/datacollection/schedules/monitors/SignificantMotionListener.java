/*
 * Arms the device's significant-motion trigger sensor and dispatches SIGNIFICANT_MOTION when it
 * fires. Android trigger sensors report once and are then disarmed, so the listener clears the
 * registered flag and a later start must re-arm the sensor. The SensorManager is looked up on the
 * first start and reused after that.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SignificantMotionListener implements EventMonitor {

    private static SignificantMotionListener mInstance;

    private SensorManager sensorManager;
    private Sensor sensor;
    private TriggerEventListener triggerListener;

    private static boolean registered;

    private SignificantMotionListener() {
        triggerListener = new TriggerEventListener() {
            @Override
            public void onTrigger(TriggerEvent event) {
                // Cleared because the system cancels a trigger request after it fires; without
                // this, start would see registered as true and never re-arm the sensor.
                registered = false;
                RoutineService.handleEvent(ScheduleManager.Event.SIGNIFICANT_MOTION);
            }
        };
    }

    public static SignificantMotionListener getInstance() {
        if (mInstance == null) {
            mInstance = new SignificantMotionListener();
        }
        return mInstance;
    }

    @Override
    public final void start() {
        if (!registered) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.SENSOR_SERVICE);
            }

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
            // On a device with no significant-motion sensor, nothing is requested and registered
            // stays false, so every start repeats the lookup.
            if (sensor != null) {
                sensorManager.requestTriggerSensor(triggerListener, sensor);
                registered = true;
            }
        }
    }

    @Override
    public final void stop() {
        if (registered) {
            // Cancels using the sensor saved by the start that armed it.
            sensorManager.cancelTriggerSensor(triggerListener, sensor);
            registered = false;
        }
    }
}
