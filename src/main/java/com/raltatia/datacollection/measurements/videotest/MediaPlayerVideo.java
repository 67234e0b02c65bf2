/*
 * Serializable holder that pairs a video platform with a measurement class, plus an optional
 * playback strategy object for the platform's player.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.MeasurementManager;

import java.io.Serializable;

public class MediaPlayerVideo implements Serializable {
    public MeasurementManager.MeasurementClass measurementClass;
    public ConfigurationManager.VideoPlatform platform;
    /**
     * How the platform's player plays; handed to the test, none is set.
     */
    public Serializable playbackStrategy;

    public MediaPlayerVideo(ConfigurationManager.VideoPlatform videoPlatform, MeasurementManager.MeasurementClass measurementClass) {
        this.platform = videoPlatform;
        this.measurementClass = measurementClass;
    }
}
