package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.VideoTestConfiguration;
import com.raltatia.datacollection.measurements.videotest.VideoTestUIListener;

/**
 * An instruction for a video test: the test chosen from the configuration, the surface to show it
 * on (none plays it without a picture) and the screen that follows it.
 */
public class VideoMeasurementInstruction extends MeasurementInstruction {

    public VideoTestConfiguration videoTestConfiguration;
    public MeasurementManager.MeasurementClass measurementClass;
    public Object surface;
    public VideoTestUIListener uiListener;

    public VideoMeasurementInstruction(VideoTestConfiguration videoTestConfiguration,
            MeasurementManager.MeasurementClass measurementClass) {
        this.videoTestConfiguration = videoTestConfiguration;
        this.measurementClass = measurementClass;
    }

    public VideoMeasurementInstruction(MeasurementInstruction instruction) {
        super(instruction);
    }
}
