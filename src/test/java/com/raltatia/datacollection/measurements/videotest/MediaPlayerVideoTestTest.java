/*
 * Drives MediaPlayerVideoTest through VideoMeasurement, with ShadowMediaPlayer scripting each
 * loopback URL's duration, preparation delay, stalls or setup failure, and emulated time advanced
 * by idling the main looper. The first test puts a 31 s stall and then a second stall into
 * playback and checks the completion count, stall count, stall time and timeout value recorded.
 * The second fails a run at setup while metadata for its source is known, then plays another
 * source on the same test object and expects that metadata to be absent.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.media.MediaMetadataRetriever;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerVideoTestTest {

    /** A 31 s stall uses up the 30 s stalling budget, so the next stall times the test out at once. */
    @Test
    public void aStallPastTheBufferingTimeoutEndsTheTestWithItsTimeoutState() {
        // The URL only keys the media info registered below; the shadow player plays it without
        // contacting the address.
        String url = "http://127.0.0.1:18080/video/stall.mp4";
        // A 60 s source that becomes prepared after 300 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 300);
        // Stalls of 31 s at the 1 s mark and 60 s at the 2 s mark; the first exceeds the 30 s
        // budget, so the second ends the test, well within the 40 s idled below.
        info.scheduleBufferUnderrunAtOffset(1_000, 31_000);
        info.scheduleBufferUnderrunAtOffset(2_000, 60_000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);

        MediaPlayerVideoTest test = new MediaPlayerVideoTest(new MediaPlayerVideoTest.SerializableMediaPlayer());
        VideoMeasurement measurement = new VideoMeasurement(test, null);
        final AtomicInteger completed = new AtomicInteger();
        measurement.listeners.add(new TestCompletionListener() {
            @Override
            public void onComplete() {
                completed.incrementAndGet();
            }
        });
        // perform comes before startPlayback, so the measurement is listening when playback
        // begins.
        measurement.perform(new VideoMeasurementInstruction(null, MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST));
        test.startPlayback(url);
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);

        VideoMeasurementResult result = (VideoMeasurementResult) measurement.getResult();
        assertEquals(1, completed.get());
        assertEquals(2, result.timeoutReason);
        // Both stalls are counted, but only the first one's 31 000 ms goes into the stall time, as
        // the second ends the test at once.
        assertEquals(2, result.bufferingCounter);
        assertEquals(31_000, result.bufferingTime);
        assertEquals(url, result.resourceUsed);
    }

    /**
     * A run whose player cannot be set up ends at once; the source's size and bit rate, which the
     * metadata reader knows, do not reach the next run of the same test.
     */
    @Test
    public void aRunWhosePlayerCannotBeSetUpLeavesNoMetadataToTheNextRun() {
        // the metadata probe runs as soon as it is started
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            // Runs the metadata probe inline, so the metadata for the broken source is read during
            // startPlayback.
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        String broken = "http://127.0.0.1:18080/video/broken.mp4";
        // Setting this source on the player throws the IOException, so the first run cannot set up
        // its player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreachable"));
        // Metadata is keyed by the URL string, so it matches only the broken source.
        ShadowMediaMetadataRetriever.addMetadata(broken, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(broken, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(broken, MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        String next = "http://127.0.0.1:18080/video/next.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next), new ShadowMediaPlayer.MediaInfo(60_000, 300));
        MediaPlayerVideoTest test = new MediaPlayerVideoTest(new MediaPlayerVideoTest.SerializableMediaPlayer());
        VideoMeasurementInstruction instruction = new VideoMeasurementInstruction(null, MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST);

        // The first measurement is not kept; only the test object is shared with the second run.
        new VideoMeasurement(test, null).perform(instruction);
        test.startPlayback(broken);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        VideoMeasurement measurement = new VideoMeasurement(test, null);
        measurement.perform(instruction);
        test.startPlayback(next);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Stops playback of the 60 s source before its result is read.
        test.stopPlayer();

        VideoMeasurementResult result = (VideoMeasurementResult) measurement.getResult();
        assertEquals(next, result.resourceUsed);
        // The next source has no metadata registered, so each value must stay -1 rather than the
        // broken source's 720, 1280 and 2000000.
        assertEquals(-1, result.videoHeight);
        assertEquals(-1, result.videoWidth);
        assertEquals(-1, result.bitrate);
    }
}
