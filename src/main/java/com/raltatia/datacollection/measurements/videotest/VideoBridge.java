package com.raltatia.datacollection.measurements.videotest;

/**
 * What a video test offers the measurement that runs it: the position it reports and the call
 * that plays a resource.
 */
public interface VideoBridge {

    /**
     * The playback position, in milliseconds, as the player reports it.
     */
    interface VideoEvent {
        int getCurrentPosition();
    }

    /**
     * Plays the resource at url to the end of the test.
     */
    interface VideoMethod {
        void startPlayback(String url);
    }
}
