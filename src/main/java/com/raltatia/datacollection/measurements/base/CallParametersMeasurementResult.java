package com.raltatia.datacollection.measurements.base;

/**
 * Why the last call ended, as the call-ended receiver reads it from the broadcast.
 */
public class CallParametersMeasurementResult {

    private static CallParametersMeasurementResult instance;

    public String disconnectCause;
    public String disconnectMessage;

    public static CallParametersMeasurementResult getInstance() {
        if (instance == null) {
            instance = new CallParametersMeasurementResult();
        }
        return instance;
    }
}
