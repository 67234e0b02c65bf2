/*
 * Runs one video test through the measurement interface and collects its outcome. perform
 * registers this object as the VideoTest's event listener, passes the instruction's configuration
 * to the test and starts preparation on the instruction's surface. Player callbacks come back
 * here: onPreparing records resource and interface, onTimeUpdated publishes the playback position,
 * and onVideoFinished copies the final info into the single result object and then notifies the
 * completion listeners. Before completion, getResult returns that same object still holding its
 * defaults. The copy-on-write listener list lets listeners be added or removed while a
 * notification is iterating.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.support.annotation.Nullable;

import com.huawei.mlab.VideoFullInfo;
import com.raltatia.datacollection.configurations.VideoTestConfiguration;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoMeasurement
    implements SingleMeasurement, VideoEventListener {

  public enum Status {
    PLAYER_PREPARING, PLAYER_READY, FINISHED, STARTED, PAUSED, STOPPED,
    START_BUFFERING, STOP_BUFFERING, SEEK_START, SEEK_END,
    ERROR, INTENTIONAL_INTERRUPTED,
    UNKNOWN, CUSTOM
  }

  public enum Extra {
    CURRENT_TIME;
    /**
     * Enum constants are singletons, so this slot is shared by every measurement in the process
     * and holds -1 until the first time update.
     */
    Integer currentTime = -1;
  }

  /**
   * Called in registration order once the result is filled, and iterated over a snapshot so
   * registering during a callback does not disturb the loop.
   */
  public List<TestCompletionListener> listeners =
      new CopyOnWriteArrayList<TestCompletionListener>();

  private VideoMeasurementResult result;
  private VideoTest videoTest;
  private VideoTestUIListener uiListener;

  /**
   * uiListener may be null.
   */
  public VideoMeasurement(VideoTest videoTest, @Nullable VideoTestUIListener uiListener) {
    this.videoTest = videoTest;
    this.uiListener = uiListener;
    // One result per measurement; onVideoFinished fills it in place rather than replacing it.
    result = new VideoMeasurementResult();
  }

  @Override
  public final Saveable getResult() {
    return result;
  }

  @Override
  public final int getDelay() {
    return 2500;
  }

  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return null;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    // Set before prepareVideo so that events raised during preparation already reach this object.
    videoTest.listener = this;
    // The cast throws ClassCastException for any other instruction type.
    VideoMeasurementInstruction videoInstruction =
        (VideoMeasurementInstruction) instruction;
    Object surface = videoInstruction.surface;
    VideoTestConfiguration testConfiguration = videoInstruction.videoTestConfiguration;
    // Assigned before prepareVideo so the test has its configuration when preparation begins.
    videoTest.configuration = testConfiguration;
    videoTest.prepareVideo(surface);
  }

  @Override
  public final void onPreparing(String resourceUsed, String interfaceUsed) {
    result.resourceUsed = resourceUsed;
    result.interfaceUsed = interfaceUsed;
  }

  @Override
  public final void onPlayerReady() {
  }

  @Override
  public final void onVideoFinished(VideoMeasurementInfo info) {
    result.resourceDuration = info.resourceDuration;
    result.initialisationTime = info.initialisationTime;
    result.timeToFirstFrame = info.firstFrameTime;
    result.events = info.eventsJson;
    result.traffic = info.trafficJson;
    result.bufferingUpdates = info.bufferingUpdatesJson;
    result.networkChanged = info.networkChanged;
    result.bufferingCounter = info.bufferingCounter;
    result.bufferingTime = info.stallingTime;
    result.seekingCounter = info.seekingCounter;
    result.seekingTime = info.seekingTime;
    result.platform = info.platform;
    result.ip = info.ipAddress;
    result.host = info.hostName;
    result.testDuration = info.elapsedTime;
    result.bitrate = info.bitrate;
    result.mime = info.mime;
    result.videoHeight = info.videoHeight;
    result.videoWidth = info.videoWidth;
    result.codec = info.codec;
    result.profile = info.profile;
    result.level = info.level;
    result.uvmosScore = info.uvmosScore;
    result.uvmosQualityScore = info.uvmosQualityScore;
    result.uvmosStallingScore = info.uvmosStallingScore;
    result.uvmosLoadingScore = info.uvmosLoadingScore;
    // When the full info is null, the six fields below keep their -1 defaults.
    VideoFullInfo fullInfo = info.videoFullInfo;
    if (fullInfo != null) {
      result.initialBufferTime = fullInfo.getInitialBufferTime();
      result.stallingRatio = fullInfo.getStallingRatio();
      result.videoPlayDuration = fullInfo.getVideoPlayDuration();
      result.videoResolution = fullInfo.getVideoResolution();
      result.videoCode = fullInfo.getVideoCode();
      result.videoCodeProfile = fullInfo.getVideoCodeProfile();
    }
    result.timeoutReason = info.timeoutState;
    result.requestedVideoLength = info.requestedVideoLength;
    result.qualityChanged = info.qualityChanged;
    result.requestedQuality = info.qualityName;

    // Runs only after every field is copied, so completion handlers read a complete result.
    for (TestCompletionListener l : listeners) {
      l.onComplete();
    }
  }

  @Override
  public final void onStarted() {
  }

  @Override
  public final void onBufferingStarted() {
  }

  @Override
  public final void onBufferingStopped() {
  }

  @Override
  public final void onSeekEnded() {
  }

  @Override
  public final void onError() {
  }

  @Override
  public final void onInterrupted() {
  }

  @Override
  public final void onTimeUpdated(int timeSoFar) {
    // Overwrites the process-wide CURRENT_TIME slot, so readers see only the most recently
    // reported position.
    synchronized (Extra.CURRENT_TIME.currentTime) {
      Extra.CURRENT_TIME.currentTime = timeSoFar;
    }
  }
}
