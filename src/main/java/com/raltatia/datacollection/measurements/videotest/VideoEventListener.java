package com.raltatia.datacollection.measurements.videotest;

/**
 * Told by a video test what its player does, from preparation to the finished report.
 */
public interface VideoEventListener {

    void onPreparing(String resourceUsed, String interfaceUsed);

    void onPlayerReady();

    void onVideoFinished(VideoMeasurementInfo info);

    void onStarted();

    void onBufferingStarted();

    void onBufferingStopped();

    void onSeekEnded();

    void onError();

    void onInterrupted();

    void onTimeUpdated(int timeSoFar);
}
