/*
 * Runs one video measurement on Android's MediaPlayer. startPlayback arms the loading timeout, the
 * traffic and network threads and the host lookup, registers this object for every player
 * callback, and prepares the stream asynchronously. The prepared, info, seek and size callbacks
 * update timing counters kept in the VideoTest base and log events. The stop, pause, error and
 * setup-failure paths all end in onCompletion. onCompletion builds a VideoMeasurementInfo with a
 * VideoFullInfo summary, hands it to the listener, and resets every field and the player so the
 * object can run again. A background probe fills in size, bitrate and codec data under the
 * object's lock.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.huawei.mlab.VideoFullInfo;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.utils.IpHostDetector;
import com.raltatia.datacollection.utils.NetworkDetector;
import com.raltatia.datacollection.utils.TrafficStatsThread;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

public class MediaPlayerVideoTest extends VideoTest implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, Serializable {
    /**
     * Set by prepareVideo; when it is still null at startPlayback, the video plays with no display
     * and volume 0.
     */
    private SurfaceHolder surfaceHolder;
    private float volume = 1.0f;
    /**
     * Keeps onPrepared from acting twice in one run; onCompletion clears it.
     */
    private boolean prepared = false;
    /**
     * Replaced with a fresh instance at the end of every run, and the metadata probe compares
     * against it to tell whether its run is still current.
     */
    private SerializableMediaPlayer mediaPlayer;

    /**
     * Adds only the Serializable marker to MediaPlayer.
     */
    public static class SerializableMediaPlayer extends MediaPlayer implements Serializable {
    }

    public MediaPlayerVideoTest(@NonNull SerializableMediaPlayer player) {
        this.mediaPlayer = player;
    }

    @Override
    public final void prepareVideo(Object surface) {
        // Objects that are not SurfaceHolders are ignored and leave any earlier holder in place.
        if (surface != null && (surface instanceof SurfaceHolder)) {
            this.surfaceHolder = (SurfaceHolder) surface;
        }
    }

    private void clearSurfaceFormat() {
        if (this.surfaceHolder != null) {
            this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        }
    }

    /**
     * Ends the run as a failure: notifyError is called first, then completion releases the player
     * and reports.
     */
    @Override
    public final void startPlayer() {
        clearSurfaceFormat();
        notifyError();
        notifyCompletion();
    }

    @Override
    public final void stopPlayer() {
        clearSurfaceFormat();
        // Unlike startPlayer, this path calls stopTest rather than notifyError before completing.
        stopTest();
        notifyCompletion();
    }

    private void notifyCompletion() {
        onCompletion(this.mediaPlayer);
    }

    @Override
    public final void pausePlayer() {
        clearSurfaceFormat();
        // onCompletion copies timeoutState 4 into the result before resetting it to 0.
        this.timeoutState = 4;
        stopTest();
        notifyCompletion();
    }

    @Override
    public final int getCurrentPosition() {
        try {
            // Returns -1 when the player is in a state that rejects the call; the buffering checks
            // treat that like position 0.
            return this.mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException ignored) {
            return -1;
        }
    }

    /**
     * Returns the media duration; -1 when the player rejects the call.
     */
    @Override
    public final long getResourceDuration() {
        try {
            return this.mediaPlayer.getDuration();
        } catch (IllegalStateException ignored) {
            return -1;
        }
    }

    /**
     * Any player error, whatever its codes, ends the run at once through notifyError and
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        notifyError();
        onCompletion(this.mediaPlayer);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        boolean handled = true;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                onFirstFrame();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // A buffering start at position 0 or below is not counted, so initial loading
                // never adds to the stall count or stall time.
                if (getCurrentPosition() > 0) {
                    if (this.bufferingFlag == null) {
                        this.bufferingFlag = false;
                    }
                    // The flag keeps repeated buffering-start reports within one stall from
                    // counting twice; a null flag is first treated as false.
                    if (!this.bufferingFlag) {
                        this.bufferingStartTime = SystemClock.uptimeMillis();
                        this.bufferingCounter++;
                        this.listener.onBufferingStarted();
                        addEvent("VIDEO_START_BUFFERING", new Event.Extra[]{new Event.Extra("VIDEO_TIME", Integer.valueOf(getCurrentPosition()))});
                        // A cancelled Timer cannot take new tasks, so a fresh one is created for
                        // the remaining budget.
                        this.bufferingTimer.cancel();
                        // the remaining stalling budget out of 30 seconds
                        long remaining = 30000 - this.stallingTime;
                        // With stallingTime 12000, the timeout is scheduled 18000 ms ahead; with
                        // 31000, remaining is -1000 and the timeout runs now; exactly 30000
                        // schedules it with no delay.
                        if (remaining < 0) {
                            onBufferingTimeout();
                        } else {
                            this.bufferingTimer = new Timer();
                            this.bufferingTimer.schedule(new VideoTestBufferingTimeoutTask(this), remaining);
                        }
                        this.bufferingFlag = true;
                    }
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // A buffering end before playback has moved also calls onFirstFrame.
                if (getCurrentPosition() <= 0) {
                    onFirstFrame();
                }
                if (this.bufferingFlag != null && this.bufferingFlag.booleanValue()) {
                    stopBufferingTimeout();
                    // bufferingStartTime briefly holds the stall's length before being zeroed,
                    // e.g. a start of 40000 and an end of 42500 add 2500 to stallingTime.
                    this.bufferingStartTime = SystemClock.uptimeMillis() - this.bufferingStartTime;
                    this.stallingTime += this.bufferingStartTime;
                    this.bufferingStartTime = 0L;
                    this.listener.onBufferingStopped();
                    addEvent("VIDEO_STOP_BUFFERING", null);
                    this.bufferingFlag = false;
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (!this.prepared) {
            this.prepared = true;
            long resourceDuration = getResourceDuration();
            // started stays true until completion, so initialisation is measured and PLAYER_READY
            // is reported once per run.
            if (!this.started) {
                this.started = true;
                this.resourceDuration = resourceDuration;
                stopLoadingTimeout();
                addEvent("END_INITIALISATION", null);
                // Time from START_INITIALISATION to ready: initialisationStartTime 10000 and ready at
                // 11200 give 1200.
                this.initialisationTime = SystemClock.uptimeMillis() - this.initialisationStartTime;
                this.listener.onPlayerReady();
                addEvent("PLAYER_READY", null);
            }
            // startTime keeps any earlier value and is only stamped here when still unset (reset
            // value -1).
            if (this.startTime <= 0) {
                this.startTime = SystemClock.uptimeMillis();
            }
            try {
                this.mediaPlayer.start();
                this.listener.onStarted();
                addEvent("VIDEO_STARTED", null);
                onFirstFrame();
            } catch (IllegalStateException ignored) {
                // If start() throws, the run ends through the failure path instead of reporting
                // VIDEO_STARTED.
                startPlayer();
            }
        }
    }

    @Override
    public final void startPlayback(String url) {
        // An empty URL fails fast, with a reason chosen by connectivity, and completes before any
        // timer, thread or player setup.
        if (url == null || url.isEmpty()) {
            NetworkDetector.getInstance(RaltaTiaNdcSdk.appContext);
            if (!NetworkDetector.isNetworkConnected()) {
                failWithReason("NO_CONNECTION");
            } else {
                failWithReason("EMPTY_URL");
            }
            onCompletion(this.mediaPlayer);
            return;
        }
        // Zero point for the buffering updates and for the elapsed time that onCompletion reports.
        this.eventBaseTime = SystemClock.uptimeMillis();
        this.listener.onPreparing(url, "MEDIA-PLAYER-API");
        // Resolves the URL's host in the background; the result comes back through
        // VideoTestIpHostListener.
        IpHostDetector ipHostDetector = new IpHostDetector(new VideoTestIpHostListener(this));
        new IpHostDetector.LookupTask(ipHostDetector).execute(new String[]{url});
        // The progress updates run on the main thread, whichever thread starts the playback.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(this.progressUpdater);
        addEvent("START_INITIALISATION", null);
        this.initialisationStartTime = SystemClock.uptimeMillis();
        // Replaces the loading timer with a 30-second one; unless onPrepared calls
        // stopLoadingTimeout first, VideoTestLoadingTimeoutTask fires.
        this.loadingTimer.cancel();
        this.loadingTimer = new Timer();
        this.loadingTimer.schedule(new VideoTestLoadingTimeoutTask(this), 30000);
        // The traffic thread gets the requested video length plus 90000 ms; onCompletion stops it
        // by clearing its running flag.
        this.trafficThread = new TrafficStatsThread(new VideoTestTrafficListener(this), this.requestedVideoLength + 90000);
        this.trafficThread.start();
        // Set before the network monitor thread starts; onCompletion clears it.
        this.running = true;
        this.networkThread = new Thread(new VideoTestNetworkMonitor(this));
        this.networkThread.setName("VIDEO-NETWORK-TYPE-THREAD");
        this.networkThread.start();
        try {
            if (this.surfaceHolder != null) {
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.volume = 1.0f;
            } else {
                // Without a surface the player plays muted.
                this.volume = 0.0f;
            }
            this.mediaPlayer.setVolume(this.volume, this.volume);
            // Listeners are registered before setDataSource and prepareAsync, so they are in place
            // before the asynchronous prepare can report back.
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            this.mediaPlayer.setOnSeekCompleteListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setDataSource(url);
            // Returns at once; onPrepared or onError follows on the player's callback thread.
            this.mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException ignored) {
            // Any setup failure ends the run through the failure path, with nothing to probe.
            startPlayer();
            return;
        }
        // The metadata probe only starts when player setup succeeded, and it captures the player
        // of this run.
        new ExtraVideoInformationGetter().execute(url);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        synchronized (this.bufferingUpdateList) {
            synchronized (this.bufferingUpdateList) {
                // bufferingPercent holds the highest percent seen, so only increases are logged;
                // its reset value -1 lets a first 0 through.
                if (percent > this.bufferingPercent) {
                    this.bufferingPercent = percent;
                    this.bufferingUpdateList.add(new BufferingUpdate(percent, this.eventBaseTime));
                }
            }
        }
    }

    /**
     * Synchronized with the metadata probe, which writes into this run's fields only while the run
     * has not completed.
     */
    @Override
    public synchronized void onCompletion(MediaPlayer player) {
        // Reset and release failures are ignored, so completion proceeds from any player state,
        // including a player that was already released.
        try {
            this.mediaPlayer.reset();
        } catch (IllegalStateException ignored) {
        }
        try {
            this.mediaPlayer.release();
        } catch (IllegalStateException ignored) {
        }
        // Stops all three timeouts so none can fire into the next run.
        stopLoadingTimeout();
        stopBufferingTimeout();
        stopSeekTimeout();
        this.running = false;
        if (this.trafficThread != null) {
            this.trafficThread.running = false;
        }
        // Logged before the events are serialised, so it is the last entry in eventsJson.
        addEvent("VIDEO_FINISHED", null);
        VideoMeasurementInfo videoMeasurementInfo = new VideoMeasurementInfo();
        synchronized (this.events) {
            List<Event> list = this.events;
            String eventsJson;
            // Events are serialised under their own lock; a null list gives an empty string
            // instead of an empty array.
            if (list != null) {
                JSONArray eventsArray = new JSONArray();
                for (Event event : list) {
                    eventsArray.put(event.toJson());
                }
                eventsJson = eventsArray.toString();
            } else {
                eventsJson = "";
            }
            videoMeasurementInfo.eventsJson = eventsJson;
        }
        synchronized (trafficList) {
            videoMeasurementInfo.trafficJson = trafficToJson(trafficList);
        }
        synchronized (this.bufferingUpdateList) {
            videoMeasurementInfo.bufferingUpdatesJson = bufferingUpdatesToJson(this.bufferingUpdateList);
        }
        videoMeasurementInfo.resourceDuration = this.resourceDuration;
        videoMeasurementInfo.initialisationTime = this.initialisationTime;
        videoMeasurementInfo.firstFrameTime = this.firstFrameTime;
        videoMeasurementInfo.qualityChanged = this.qualityChanged;
        videoMeasurementInfo.networkChanged = this.networkChanged;
        videoMeasurementInfo.bufferingCounter = this.bufferingCounter;
        videoMeasurementInfo.stallingTime = this.stallingTime;
        videoMeasurementInfo.seekingCounter = this.seekingCounter;
        videoMeasurementInfo.seekingTime = this.seekingTime;
        videoMeasurementInfo.platform = this.platform;
        videoMeasurementInfo.ipAddress = this.ipAddress;
        videoMeasurementInfo.hostName = this.hostName;
        // Elapsed time is 0 when eventBaseTime was never set, as on the empty-URL path.
        videoMeasurementInfo.elapsedTime = this.eventBaseTime == 0 ? 0 : SystemClock.uptimeMillis() - this.eventBaseTime;
        videoMeasurementInfo.timeoutState = this.timeoutState;
        videoMeasurementInfo.requestedVideoLength = this.requestedVideoLength;
        videoMeasurementInfo.bitrate = this.bitrate;
        videoMeasurementInfo.videoHeight = this.videoHeight;
        videoMeasurementInfo.videoWidth = this.videoWidth;
        videoMeasurementInfo.mime = this.mime;
        videoMeasurementInfo.codec = this.codec;
        videoMeasurementInfo.profile = this.profile;
        videoMeasurementInfo.level = this.level;
        // Without a configuration, the quality name defaults to HD_720.
        videoMeasurementInfo.qualityName = this.configuration == null ? "HD_720" : this.configuration.quality;
        VideoFullInfoCalculator.getInstance();
        VideoFullInfo videoFullInfo = new VideoFullInfo();
        // Start-up plus first frame in seconds, e.g. 1200 + 300 ms gives 1.5; a negative sum gives
        // -1.
        double initialBufferTime = videoMeasurementInfo.initialisationTime + videoMeasurementInfo.firstFrameTime;
        videoFullInfo.setInitialBufferTime(initialBufferTime >= 0.0d ? initialBufferTime / 1000.0d : -1.0d);
        // Wall time minus stalls, seeks (seekingTime), start-up and first frame, e.g.
        // 60000-3000-2000-1200-300 = 53500 ms: ratio 3000/53500 ≈ 0.056, duration 53.5 s. A
        // non-positive result gives -1 for both.
        double playDuration = videoMeasurementInfo.elapsedTime - videoMeasurementInfo.stallingTime - videoMeasurementInfo.seekingTime - videoMeasurementInfo.initialisationTime - videoMeasurementInfo.firstFrameTime;
        videoFullInfo.setStallingRatio(playDuration > 0.0d ? ((double) videoMeasurementInfo.stallingTime) / playDuration : -1.0d);
        videoFullInfo.setVideoPlayDuration(playDuration > 0.0d ? playDuration / 1000.0d : -1.0d);
        double bitrate = videoMeasurementInfo.bitrate;
        // Divided by 1000, e.g. 2500000 gives 2500; the reset value -1, or a missing bitrate,
        // gives -1.
        videoFullInfo.setVideoBitrate(bitrate > 0.0d ? bitrate / 1000.0d : -1.0d);
        // The decoder name is matched case-insensitively in the order H263, HEVC, MP4, VP9, and
        // the first match wins; an empty name or no match gives 0.
        if (videoMeasurementInfo.codec == null || videoMeasurementInfo.codec.isEmpty()) {
            videoFullInfo.setVideoCode(0);
        } else {
            String upperCase = videoMeasurementInfo.codec.toUpperCase();
            if (upperCase.contains("H263")) {
                videoFullInfo.setVideoCode(3);
            } else if (upperCase.contains("HEVC")) {
                videoFullInfo.setVideoCode(1);
            } else if (upperCase.contains("MP4")) {
                videoFullInfo.setVideoCode(4);
            } else if (upperCase.contains("VP9")) {
                videoFullInfo.setVideoCode(2);
            } else {
                videoFullInfo.setVideoCode(0);
            }
        }
        // the code profile follows from the mime type and, for some codecs, the track profile
        if (videoMeasurementInfo.mime == null || videoMeasurementInfo.mime.isEmpty()) {
            videoFullInfo.setVideoCodeProfile(1);
        } else {
            switch (videoMeasurementInfo.mime) {
                case "video/x-vnd.on2.vp9":
                    videoFullInfo.setVideoCodeProfile(2);
                    break;
                case "video/avc":
                    // For video/avc, track profile 1 gives 0, 2 gives 1, and any other value,
                    // including the reset value -1, gives 2.
                    if (videoMeasurementInfo.profile == 1) {
                        videoFullInfo.setVideoCodeProfile(0);
                    } else if (videoMeasurementInfo.profile == 2) {
                        videoFullInfo.setVideoCodeProfile(1);
                    } else {
                        videoFullInfo.setVideoCodeProfile(2);
                    }
                    break;
                case "video/3gpp":
                    // For video/3gpp, profile 1 gives 0 and anything else gives 1.
                    videoFullInfo.setVideoCodeProfile(videoMeasurementInfo.profile == 1 ? 0 : 1);
                    break;
                case "video/x-vnd.on2.vp8":
                case "video/hevc":
                case "video/mp4v-es":
                default:
                    videoFullInfo.setVideoCodeProfile(1);
                    break;
            }
        }
        int height = videoMeasurementInfo.videoHeight;
        // Heights from 1 to 359 give 0 and heights above 3840 give 5. A height of 0 or below, such
        // as the reset value -1, falls through to the switch and stays at 2. Within 360 to 3840,
        // only the listed heights change the value, so 1440 stays 2.
        int outOfRangeResolution = height < 360 ? 0 : height > 3840 ? 5 : -1;
        int resolution = 2;
        if (outOfRangeResolution != -1 && height > 0) {
            resolution = outOfRangeResolution;
        } else {
            switch (height) {
                case 360:
                    resolution = 0;
                    break;
                case 480:
                    resolution = 1;
                    break;
                case 720:
                    resolution = 2;
                    break;
                case 1080:
                    resolution = 3;
                    break;
                case 2048:
                    resolution = 4;
                    break;
                case 3840:
                    resolution = 5;
                    break;
                default:
                    break;
            }
        }
        videoFullInfo.setVideoResolution(resolution);
        videoMeasurementInfo.videoFullInfo = videoFullInfo;
        // The listener is told once and then dropped, so callbacks arriving after completion no
        // longer reach it.
        this.listener.onVideoFinished(videoMeasurementInfo);
        this.finished = true;
        this.listener = null;
        synchronized (this.events) {
            this.events.clear();
        }
        synchronized (trafficList) {
            trafficList.clear();
        }
        synchronized (this.bufferingUpdateList) {
            this.bufferingUpdateList.clear();
        }
        // Fresh timers are needed because cancelled ones cannot be rescheduled; every following
        // field returns to its starting value so the same object can run again.
        this.loadingTimer = new Timer();
        this.bufferingTimer = new Timer();
        this.seekTimer = new Timer();
        this.connectionType = -1;
        this.connectionSubtype = -1;
        this.trafficThread = null;
        this.networkChanged = false;
        this.stallingTime = 0;
        this.bufferingStartTime = 0;
        this.bufferingCounter = 0;
        this.bufferingFlag = null;
        this.seekingTime = 0;
        this.seekStartTime = 0;
        this.seekingCounter = 0;
        this.seekingFlag = null;
        this.firstFrameTime = 0;
        this.startTime = -1;
        this.initialisationTime = 0;
        this.initialisationStartTime = 0;
        this.ipAddress = "";
        this.hostName = "";
        this.platform = ConfigurationManager.VideoPlatform.UNKNOWN;
        this.progressListener = null;
        this.finished = false;
        this.eventBaseTime = 0;
        this.resourceDuration = -1;
        this.handler = null;
        this.started = false;
        this.bitrate = -1;
        this.mime = "";
        this.videoHeight = -1;
        this.videoWidth = -1;
        this.codec = "";
        this.profile = -1;
        this.level = -1;
        this.bufferingPercent = -1;
        this.timeoutState = 0;
        this.requestedVideoLength = -1;
        this.qualityChanged = false;
        this.configuration = null;
        // Swapping in a new player while holding the object's lock makes any probe still running
        // for the finished run skip its writes.
        this.mediaPlayer = new SerializableMediaPlayer();
        this.surfaceHolder = null;
        this.volume = 1.0f;
        this.prepared = false;
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        // Only a seek marked by seekingFlag is counted, so a seek-complete report without a
        // recorded start changes nothing.
        if (this.seekingFlag != null && this.seekingFlag.booleanValue()) {
            // seekingCounter counts finished seeks; seekStartTime turns from start stamp into
            // duration, e.g. 20000 to 20800 adds 800 to seekingTime.
            this.seekingCounter++;
            this.seekStartTime = SystemClock.uptimeMillis() - this.seekStartTime;
            this.seekingTime += this.seekStartTime;
            stopSeekTimeout();
            this.listener.onSeekEnded();
            addEvent("VIDEO_SEEK_END", null);
            this.seekingFlag = false;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        boolean heightChanged = true;
        // A dimension counts as changed only if it is positive, differs from the stored one and
        // the stored one is not the reset value -1. So the first report after a reset is never a
        // change, while 1280x720 followed by 854x480 logs VIDEO_QUALITY_CHANGED.
        boolean widthChanged = width > 0 && width != this.videoWidth && this.videoWidth != -1;
        if (height <= 0 || height == this.videoHeight || this.videoHeight == -1) {
            heightChanged = false;
        }
        // The new values are stored even when they are 0 or negative.
        this.videoWidth = width;
        this.videoHeight = height;
        if (widthChanged || heightChanged) {
            addEvent("VIDEO_QUALITY_CHANGED", new Event.Extra[]{new Event.Extra("VIDEO_HEIGHT", Integer.valueOf(height)), new Event.Extra("VIDEO_WIDTH", Integer.valueOf(width))});
            this.qualityChanged = true;
        }
    }

    /**
     * Best-effort metadata probe; any failure leaves the fields at their reset values. Each step
     * is gated on the API level that provides it. A probe whose run has completed (completion
     * replaced the player) writes nothing.
     */
    private class ExtraVideoInformationGetter extends AsyncTask<String, Void, Void> {
        /**
         * Captured when the probe is built in startPlayback, before completion can replace the
         * player.
         */
        private final SerializableMediaPlayer player = MediaPlayerVideoTest.this.mediaPlayer;

        private ExtraVideoInformationGetter() {
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        // On failure the retriever is released and the exception rethrown to the
                        // outer catch, which ends the probe.
                        mediaMetadataRetriever.setDataSource(urls[0], Collections.EMPTY_MAP);
                    } catch (RuntimeException e) {
                        mediaMetadataRetriever.release();
                        throw e;
                    }
                    // Writes happen under the same lock as onCompletion, and only while the
                    // captured player is still current.
                    synchronized (MediaPlayerVideoTest.this) {
                        if (this.player == MediaPlayerVideoTest.this.mediaPlayer) {
                            try {
                                // A missing metadata value parses as null and throws
                                // NumberFormatException, leaving size and bitrate unchanged.
                                int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                // Going through onVideoSizeChanged logs a quality change if these
                                // dimensions differ from those the player already reported.
                                onVideoSizeChanged(MediaPlayerVideoTest.this.mediaPlayer, width, height);
                            } catch (NumberFormatException ignored) {
                            }
                            try {
                                MediaPlayerVideoTest.this.bitrate = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                    mediaMetadataRetriever.release();
                    if (Build.VERSION.SDK_INT >= 18) {
                        MediaExtractor mediaExtractor = new MediaExtractor();
                        mediaExtractor.setDataSource(urls[0]);
                        // Only track 0 is examined for the mime type, profile, level and decoder.
                        mediaExtractor.selectTrack(0);
                        MediaFormat trackFormat = mediaExtractor.getTrackFormat(0);
                        synchronized (MediaPlayerVideoTest.this) {
                            if (this.player == MediaPlayerVideoTest.this.mediaPlayer) {
                                MediaPlayerVideoTest.this.mime = trackFormat.getString("mime");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    try {
                                        // getInteger throws NullPointerException when the format
                                        // lacks the key, which leaves the reset value -1.
                                        MediaPlayerVideoTest.this.profile = trackFormat.getInteger("profile");
                                    } catch (NullPointerException ignored) {
                                    }
                                }
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        MediaPlayerVideoTest.this.level = trackFormat.getInteger("level");
                                    } catch (NullPointerException ignored) {
                                    }
                                }
                                // codec holds the name of whichever decoder the platform picks for
                                // the mime type; a failure here ends the probe through the outer
                                // catch.
                                MediaCodec decoder = MediaCodec.createDecoderByType(MediaPlayerVideoTest.this.mime);
                                MediaPlayerVideoTest.this.codec = decoder.getName();
                                decoder.release();
                            }
                        }
                        mediaExtractor.release();
                    }
                }
            } catch (RuntimeException | IOException ignored) {
            }
            return null;
        }
    }
}
