/*
 * Reads once whether the device is interactive. perform asks PowerManager and stores the answer in
 * a new ScreenMeasurementResult, and getResult signals finish and returns it. It reports
 * MeasurementClass.SCREEN_ON_OFF with no delay.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.os.PowerManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Reads whether the screen is on (interactive).
 */
public class ScreenMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private ScreenMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        PowerManager powerManager =
                (PowerManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.POWER_SERVICE);
        // A fresh result rather than ScreenMeasurementResult.getInstance, so the shared instance
        // is left untouched.
        result = new ScreenMeasurementResult();
        // isInteractive is true when the device is ready for interaction, which includes the
        // screen being on.
        result.setScreenOn(powerManager.isInteractive());
    }

    @Override
    public final Saveable getResult() {
        notifyFinished();
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SCREEN_ON_OFF;
    }

    @Override
    public final int getDelay() {
        return 0;
    }
}
