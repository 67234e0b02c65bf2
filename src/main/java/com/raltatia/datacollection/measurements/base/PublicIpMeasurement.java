package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.io.IOException;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the SDK's server which address it sees this device at. The answer comes on a thread of its
 * own; getResult is null until it has come.
 */
public class PublicIpMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * On the SDK's server: its client sends it to the server the setting ndc_api_server names.
     */
    static final String PUBLIC_IP_URL = "https://data-api.example/android/v3/ip";

    private volatile PublicIpMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(PUBLIC_IP_URL).build();
                try (Response response = RaltaTiaNdcSdk.getHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        result = new PublicIpMeasurementResult(response.body().string().trim());
                    }
                } catch (IOException e) {
                    // no address
                }
            }
        }, "PublicIpMeasurement").start();
    }

    @Override
    public final Saveable getResult() {
        notifyFinished();
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.EMPTY;
    }

    @Override
    public final int getDelay() {
        return 1000;
    }
}
