package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.VideoTestConfiguration;
import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideo;
import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideoTest;
import com.raltatia.datacollection.measurements.videotest.VideoTest;

/**
 * A {@link Measurement} which runs a {@link VideoTest} with a {@link MediaPlayerVideo}.
 */
public class CoreMediaPlayerVideoMeasurement extends CoreVideoTestMeasurement {
  /**
   * Supplies the playback strategy, the platform and the measurement class for this test.
   */
  private MediaPlayerVideo mediaPlayerVideo;

  public CoreMediaPlayerVideoMeasurement(MediaPlayerVideo mediaPlayerVideo) {
    this.mediaPlayerVideo = mediaPlayerVideo;
    // Each measurement gets its own video test, so tests never share a player.
    this.videoTest = new MediaPlayerVideoTest(new MediaPlayerVideoTest.SerializableMediaPlayer());
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    // After the parent perform, a call made while a test is already running, on this measurement
    // or another, does not start playback again.
    super.perform(instruction);
    if (isTesting || running) {
      //If already testing, no need to configure the test
      return;
    }

    // Set before playback starts, so a repeated perform returns early.
    this.isTesting = true;
    running = true;
    this.videoTest.playbackStrategy = this.mediaPlayerVideo.playbackStrategy;
    this.videoTest.platform = this.mediaPlayerVideo.platform;
    VideoTestConfiguration configuration = this.videoTest.configuration;

    // With no configuration, playback starts with an empty URL and an empty quality.
    String resourceUrl = configuration == null ? "" : configuration.resource;
    String quality =  configuration != null ? configuration.quality : "";
    this.prepareVideoTest(resourceUrl, quality);
  }

  public void prepareVideoTest(String resourceUrl, String quality) {
    VideoTest videoTest = this.videoTest;
    videoTest.startPlayback(resourceUrl);
    // A progress listener that is already set is kept. This object only fills the slot when it is
    // empty.
    if (videoTest.progressListener == null) {
      videoTest.progressListener = this;
    }
  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    // The class comes from the video passed in, not from a fixed value.
    return this.mediaPlayerVideo.measurementClass;
  }
}
