package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * A measurement of a sensor that gives one value: perform listens to the sensor, each reading goes
 * into the scalar result, and getResult stops listening and returns it. A device without the
 * sensor gives an empty result.
 */
public abstract class SensorMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, SensorEventListener {

    private SensorManager sensorManager;

    abstract int getSensorType();

    abstract ScalarSensorResult getScalarResult();

    @Override
    public void perform(MeasurementInstruction instruction) {
        sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(getSensorType());
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        getScalarResult().setValue(event.values[0]);
        getScalarResult().setAccuracy(event.accuracy);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        getScalarResult().setAccuracy(accuracy);
    }

    @Override
    public final Saveable getResult() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        notifyFinished();
        return (Saveable) getScalarResult();
    }
}
