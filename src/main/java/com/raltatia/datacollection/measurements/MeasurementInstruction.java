package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.speedtest.TestUIListener;

/**
 * What a measurement is asked to do: who started it, whether it saves its results, and, for a
 * session, its name and point.
 */
public class MeasurementInstruction {

    /**
     * "manual" for a test the user started.
     */
    public String type = "automatic";
    public String origin = "automatic";
    public String name;
    public String label;
    public boolean saveResults = true;
    public boolean isSession;
    public MeasurementManager.SessionPoint sessionPoint;
    public long startTime;
    public long timestamp;
    public TestUIListener uiListener;

    public MeasurementInstruction() {
    }

    public MeasurementInstruction(MeasurementInstruction other) {
        type = other.type;
        origin = other.origin;
        name = other.name;
        label = other.label;
        saveResults = other.saveResults;
        isSession = other.isSession;
        sessionPoint = other.sessionPoint;
        startTime = other.startTime;
        timestamp = other.timestamp;
        uiListener = other.uiListener;
    }

    /**
     * An automatic instruction that saves its results.
     */
    public static MeasurementInstruction createDefault() {
        return new MeasurementInstruction();
    }
}
