/*
 * Reads the device's azimuth, pitch and roll once per run from the accelerometer and the magnetic
 * field sensor. perform registers this listener for both sensors. onSensorChanged keeps the latest
 * reading of each and, once SensorManager can derive a rotation matrix, fills the result and
 * unregisters. getResult also unregisters if still listening, then returns whatever was filled.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationMeasurement extends AbstractFinishListenable
		implements SensorEventListener, SingleMeasurement {
	private SensorManager sensorManager;
	private OrientationMeasurementResult result;
	/**
	 * Guards registration: a perform while still listening only swaps in a new result. getAndSet
	 * in stopListening makes sure unregistering happens once.
	 */
	private AtomicBoolean started = new AtomicBoolean(false);
	/**
	 * Both arrays start as zero vectors, so the null check in onSensorChanged passes from the
	 * first event. getRotationMatrix returns false until a matrix can be derived, and listening
	 * continues until then.
	 */
	float[] accelerometerValues = new float[3];
	float[] magnetometerValues = new float[3];

	@Override
	public void perform(MeasurementInstruction instruction) {
		result = new OrientationMeasurementResult();

		if (started.get()) {
			return;
		}

		sensorManager = (SensorManager) RaltaTiaNdcSdk.appContext
				.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager == null) {
			return;
		}

		registerSensor(Sensor.TYPE_ACCELEROMETER);
		registerSensor(Sensor.TYPE_MAGNETIC_FIELD);

		started.set(true);
	}

	private void registerSensor(int sensorType) {
		Sensor sensor = sensorManager.getDefaultSensor(sensorType);

		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public final Saveable getResult() {
		// Stops the sensors even when no orientation was computed; in that case the result's
		// fields stay null.
		stopListening();

		this.notifyFinished();

		return result;
	}

	private void stopListening() {
		if (started.getAndSet(false)) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public final MeasurementManager.MeasurementClass getMeasurementClass() {
		return MeasurementManager.MeasurementClass.SCREEN_ON_OFF;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values;
		}

		if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
			magnetometerValues = event.values;
		}

		if (accelerometerValues != null && magnetometerValues != null) {
			float r[] = new float[9];
			float i[] = new float[9];

			boolean success = SensorManager.getRotationMatrix(r, i,
					accelerometerValues, magnetometerValues);

			if (success) {
				float[] orientation = new float[3];

				// getOrientation fills azimuth, pitch and roll, in that order, in radians.
				SensorManager.getOrientation(r, orientation);

				result.azimuth = orientation[0];
				result.pitch = orientation[1];
				result.roll = orientation[2];

				stopListening();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final int getDelay() {
		return 1000;
	}
}
