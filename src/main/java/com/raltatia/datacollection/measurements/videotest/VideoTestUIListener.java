package com.raltatia.datacollection.measurements.videotest;

/**
 * The screen that follows a video test a user started.
 */
public interface VideoTestUIListener {
}
