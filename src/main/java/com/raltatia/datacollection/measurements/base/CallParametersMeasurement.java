/*
 * Reads nothing live. perform() snapshots the disconnect cause and message held by the shared
 * CallParametersMeasurementResult. getResult() notifies finish listeners and then returns that
 * snapshot, or null if perform never ran.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Reads why the last call ended, as the call-ended receiver kept it.
 */
public class CallParametersMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private CallParametersMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        result = CallParametersMeasurementResult.fromLastCall();
    }

    @Override
    public final Saveable getResult() {
        // Listeners are told of completion on each read rather than on perform, so every getResult
        // call notifies them again.
        notifyFinished();
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CALL_IN_OUT;
    }

    @Override
    public final int getDelay() {
        return 0;
    }
}
