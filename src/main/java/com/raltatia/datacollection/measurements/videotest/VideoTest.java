/*
 * Abstract base for a player-driven video test. Subclasses supply startPlayer, prepareVideo,
 * pausePlayer and stopPlayer plus the bridge interfaces, while this class holds the shared
 * measurement state that helper classes in the package write directly: timers, counters, flags,
 * traffic and buffering samples, and the event log. Events enter through addEvent into a list
 * guarded by its own monitor, each built with eventBaseTime. The loading, buffering and seek
 * timeout handlers record their event, set timeoutState and call startPlayer. progressUpdater
 * reposts itself on the handler every 100 ms until finished, reporting the position to both
 * listeners. notifyError and stopTest dereference listener, so it must be set first, as
 * VideoMeasurement.perform does.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.VideoTestConfiguration;
import com.raltatia.datacollection.utils.TrafficStatsThread;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

public abstract class VideoTest implements VideoBridge.VideoEvent, VideoBridge.VideoMethod {

  public interface OnProgressListener {

    void onProgress(int progress);
  }

  Handler handler;
  VideoEventListener listener;
  /**
   * Each timer is cancelled by its stop method, and a cancelled java.util.Timer rejects later
   * schedule calls with IllegalStateException.
   */
  Timer loadingTimer;
  Timer bufferingTimer;
  Timer seekTimer;
  public VideoTestConfiguration configuration;

  VideoTest() {
    loadingTimer = new Timer();
    bufferingTimer = new Timer();
    seekTimer = new Timer();
    events = new ArrayList<>();
    trafficList = new ArrayList<>();
    bufferingUpdateList = new ArrayList<>();
  }

  Thread networkThread = null;
  /**
   * Volatile because the network monitor polls it from its own thread; setting it false ends that
   * loop.
   */
  volatile boolean running = true;
  int connectionType = -1;
  int connectionSubtype = -1;
  TrafficStatsThread trafficThread = null;
  long initialisationTime = 0;
  long initialisationStartTime = 0;
  long stallingTime = 0;
  long bufferingStartTime = 0;
  long bufferingCounter = 0;
  /**
   * Null until first assigned; the stop, error and interrupt paths in this class set it to false.
   */
  Boolean bufferingFlag = null;//isBuffering
  long seekingTime = 0;
  long seekStartTime = 0;
  long seekingCounter = 0;
  Boolean seekingFlag = null;//isSeeking
  long firstFrameTime = 0;
  /**
   * onFirstFrame ignores calls while this is still -1 or 0.
   */
  long startTime = -1;

  List<Traffic> trafficList = null;

  /**
   * Each sample becomes a [bytes, elapsed] pair, e.g. [[1024,50],[2048,150]]. A null list
   * gives "" and an empty list gives "[]".
   */
  static String trafficToJson(List<Traffic> traffic) {
    String result = "";
    if (traffic != null) {
      JSONArray trafficArray = new JSONArray();
      for (Traffic aTraffic : traffic) {
        trafficArray.put(
            new JSONArray().put(aTraffic.bytes)
                .put(aTraffic.elapsed)
        );
      }
      result = trafficArray.toString();
    }
    return result;
  }

  /**
   * Same shape as trafficToJson with [value, time] pairs, e.g. [[50,1200],[100,1900]]; null gives
   * "" and an empty list gives "[]".
   */
  static String bufferingUpdatesToJson(List<BufferingUpdate> bufferingUpdates) {
    String result = "";
    if (bufferingUpdates != null) {
      JSONArray bufferingArray = new JSONArray();
      for (BufferingUpdate update : bufferingUpdates) {
        bufferingArray.put(
            new JSONArray().put(update.value).put(update.time)
        );
      }
      result = bufferingArray.toString();
    }
    return result;
  }

  public abstract void startPlayer();

  public abstract void prepareVideo(Object surface);

  public abstract void pausePlayer();

  public abstract void stopPlayer();

  List<Event> events = null;
  List<BufferingUpdate> bufferingUpdateList = null;
  String ipAddress = "";
  String hostName = "";
  boolean networkChanged = false;
  public ConfigurationManager.VideoPlatform platform = ConfigurationManager.VideoPlatform.UNKNOWN;
  public Serializable playbackStrategy;
  public OnProgressListener progressListener = null;
  boolean finished = false;
  /**
   * Passed to every Event and Traffic sample as their shared time base.
   */
  long eventBaseTime = 0;
  long resourceDuration = -1;
  boolean started = false;
  boolean qualityChanged = false;
  int bufferingPercent = -1;
  long bitrate = -1;
  String mime = "";
  int videoHeight = -1;
  int videoWidth = -1;
  String codec = "";
  int profile = -1;
  int level = -1;
  /**
   * Stays 0 unless a timeout fires: the loading task sets 1, onBufferingTimeout sets 2 and the
   * seek task sets 3.
   */
  int timeoutState = 0;

  public int requestedVideoLength = -1;

  @VisibleForTesting
  final void onBufferingTimeout() {
    addEvent("TIMEOUT_BUFFERING", null);
    timeoutState = 2;
    // Called on the timer thread, so startPlayer runs off the handler's thread here.
    startPlayer();
  }

  @VisibleForTesting
  final void stopBufferingTimeout() {
    bufferingTimer.cancel();
    // Cancel stops future runs and purge drops the cancelled tasks; the flag is cleared afterwards
    // either way.
    bufferingTimer.purge();
    bufferingFlag = false;
  }

  @VisibleForTesting
  final void stopSeekTimeout() {
    seekTimer.cancel();
    seekTimer.purge();
    seekingFlag = false;
  }

  public final void failWithReason(String postfix) {
    addEvent(postfix, null);
    notifyError();
  }

  /**
   * The listener is called before VIDEO_ERROR is logged, and throws NullPointerException if no
   * listener was set.
   */
  public final void notifyError() {
    bufferingFlag = false;
    listener.onError();
    addEvent("VIDEO_ERROR", null);
  }

  public final void stopTest() {
    bufferingFlag = false;
    listener.onInterrupted();
    addEvent("INTENTIONAL_INTERRUPT", null);
  }

  @VisibleForTesting
  final void stopLoadingTimeout() {
    loadingTimer.cancel();
    loadingTimer.purge();
  }

  final void onFirstFrame() {
    if (startTime <= 0) {
      return;
    }
    // Example: startTime 1000 and an uptime of 1350 give 350 ms. uptimeMillis stops during deep
    // sleep.
    firstFrameTime = SystemClock.uptimeMillis() - startTime;
    // Holding the events monitor makes the remove and the add one step for other addEvent callers;
    // addEvent takes the same lock again, which is allowed because Java monitors are reentrant.
    synchronized (events) {
      if (firstFrameEvent != null) {
        events.remove(firstFrameEvent);
      }
      addEvent("FIRST_FRAME", null);
    }
  }

  private Event firstFrameEvent;

  @VisibleForTesting
  final Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      int msec = getCurrentPosition();
      if (listener != null) {
        listener.onTimeUpdated(msec);
      }

      if (progressListener != null) {
        progressListener.onProgress(msec);
      }

      if (!finished && handler != null) {
        // Reposts itself every 100 ms; once finished is true or the handler is null, updates stop.
        handler.postDelayed(progressUpdater, 100);
      }
    }
  };

  @VisibleForTesting
  final void addEvent(@NonNull String event, Event.Extra[] array) {
    // Empty names are dropped without any event being recorded.
    if (event.isEmpty()) {
      return;
    }
    synchronized (events) {
      Event e = new Event(event, array, eventBaseTime);
      if (event.equals("FIRST_FRAME")) {
        // The reference is kept so onFirstFrame can remove this entry before logging a newer one.
        firstFrameEvent = e;
      }
      events.add(e);
    }
  }

  public long getResourceDuration() {
    return resourceDuration;
  }
}
