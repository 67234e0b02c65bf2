/*
 * perform() builds a CellInfoMeasurementResult from the platform telephony service, and
 * getResult() hands it out, notifying finish listeners on each read. The instruction is never
 * read. The class reports itself as CURRENT_CELL_LOC with no delay.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Reads the network and the serving cell of the default SIM. The instruction may be null.
 */
public class CellInfoMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private CellInfoMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        // RaltaTiaNdcSdk.appContext must be set. The result reads the service in its constructor,
        // so every value is fixed at this moment.
        result = new CellInfoMeasurementResult((TelephonyManager) RaltaTiaNdcSdk.appContext
                .getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public final Saveable getResult() {
        notifyFinished();
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CURRENT_CELL_LOC;
    }

    @Override
    public final int getDelay() {
        return 0;
    }
}
