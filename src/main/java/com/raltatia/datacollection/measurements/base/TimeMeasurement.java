/*
 * Records one timestamp per perform call into a new TimeMeasurementResult, which getResult returns
 * after calling notifyFinished.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class TimeMeasurement extends AbstractFinishListenable implements SingleMeasurement {

  private static final String TAG = "TimeMeasurement";

  private TimeMeasurementResult result;

  public TimeMeasurement() {

  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.TIME;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    // A fresh result is built each time, so a later perform does not change a result that was
    // already returned.
    result = new TimeMeasurementResult();
    // A positive instruction timestamp is used as is; 0 or a negative value falls back to the
    // current time in milliseconds since the epoch.
    result.timestamp =
        instruction.timestamp > 0 ? instruction.timestamp : System.currentTimeMillis();
  }

  @Override
  public final Saveable getResult() {
    notifyFinished();
    return result;
  }

  @Override public final int getDelay() {
    return 0;
  }
}
