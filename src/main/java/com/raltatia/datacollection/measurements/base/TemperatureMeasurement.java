/*
 * Measures ambient temperature by naming the sensor type and result holder that SensorMeasurement
 * works with; the result holder is the single shared TemperatureMeasurementResult.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.hardware.Sensor;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class TemperatureMeasurement extends SensorMeasurement
    implements SingleMeasurement {

  private final static String TAG = "TemperatureMeasurement";

  public TemperatureMeasurement() {
    super();
  }

  @Override
  @TargetApi(14)
  final int getSensorType() {
    return Sensor.TYPE_AMBIENT_TEMPERATURE;
  }

  /**
   * Returns the same singleton every time, so all instances write into one result object.
   */
  @Override final ScalarSensorResult getScalarResult() {
    return TemperatureMeasurementResult.getInstance();
  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.TEMPERATURE;
  }

  /**
   * Returns 1000, while the time, Wi-Fi and subscription measurements return 0.
   */
  @Override
  public final int getDelay() {
    return 1000;
  }
}
