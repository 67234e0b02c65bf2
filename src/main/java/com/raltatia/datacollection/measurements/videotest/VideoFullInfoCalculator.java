package com.raltatia.datacollection.measurements.videotest;

/**
 * The one calculator of a video test's summary, asked for before the summary is filled in.
 */
public class VideoFullInfoCalculator {

    private static VideoFullInfoCalculator instance;

    private VideoFullInfoCalculator() {
    }

    public static synchronized VideoFullInfoCalculator getInstance() {
        if (instance == null) {
            instance = new VideoFullInfoCalculator();
        }
        return instance;
    }
}
