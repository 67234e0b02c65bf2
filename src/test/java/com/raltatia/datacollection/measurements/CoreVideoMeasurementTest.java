package com.raltatia.datacollection.measurements;

import android.database.Cursor;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.VideoTestConfiguration;
import com.raltatia.datacollection.measurements.videotest.OnUrlGetterListener;
import com.raltatia.datacollection.measurements.videotest.YouTubeUrlGetter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CoreVideoMeasurementTest {

    @After
    public void answerUploadsAgain() {
        System.clearProperty("stubserver.data.status");
    }

    /**
     * The video test, started as the speed test chains it, plays the configured source of the
     * stand-in server for the configured test length and saves one row.
     */
    @Test
    public void aRunAgainstTheStandInServerSavesAVideoRow() throws Exception {
        VideoTestConfiguration test = play(1);

        try (Cursor c = CoreVideoDatabase.database.rawQuery("select VT_RESOURCE_USED, VT_RESOURCE_DURATION,"
                + " VT_INITIALISATION_TIME, VT_BUFFERING_COUNTER, VT_VIDEO_PLAY_DURATION, VT_TIMEOUT_REASON,"
                + " VT_REQUESTED_VIDEO_LENGTH, VT_REQUESTED_QUALITY, VT_PLATFORM_TESTED from video", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(test.resource, c.getString(0));
            assertEquals(30_000, c.getLong(1));
            assertEquals(500, c.getLong(2));
            assertEquals(0, c.getLong(3));
            assertEquals(10_000, c.getDouble(4), 300);
            assertEquals(0, c.getInt(5));
            assertEquals(10_000, c.getInt(6));
            assertEquals(test.quality, c.getString(7));
            assertEquals(ConfigurationManager.VideoPlatform.RALTATIA.name(), c.getString(8));
        }
    }

    /**
     * The YouTube getter reads the stand-in's video-information page, whose title holds a percent
     * sign, and finds the page's HD 720 MP4 stream.
     */
    @Test
    public void theYouTubeGetterFindsTheStreamOfAPageWhoseTitleHasAPercentSign() throws Exception {
        StubServer.start();
        final AtomicReference<String> found = new AtomicReference<>();
        new YouTubeUrlGetter("HD_720").fetchUrl("abc", new OnUrlGetterListener() {
            @Override
            public void onUrlFound(String url) {
                found.set(url);
            }

            @Override
            public void onUrlNotFound() {
                found.set("");
            }
        });
        long giveUp = System.currentTimeMillis() + 10000;
        while (found.get() == null && System.currentTimeMillis() < giveUp) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(5000000);
        }

        assertEquals(StubServer.BASE + "/video/abc/hd720.mp4?source=googlevideo&mime=video/mp4", found.get());
    }

    /** A second run asked for while the first plays is dropped: one row, one player. */
    @Test
    public void aRunAskedForWhileAnotherPlaysIsDropped() throws Exception {
        play(2);

        try (Cursor c = CoreVideoDatabase.database.rawQuery("select VT_RESOURCE_USED from video", null)) {
            assertEquals(1, c.getCount());
        }
    }

    /**
     * Asks the media-player video test for the configured source of the stand-in server as many
     * times at once as given, lets the runs end and returns the configuration played. The stand-in
     * refuses the run's own upload, so the saved rows stay to be read.
     */
    private static VideoTestConfiguration play(int asked) throws Exception {
        StubServer.start();
        System.setProperty("stubserver.data.status", "503");
        ReflectionHelpers.setStaticField(CoreVideoDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(CoreVideoDatabase.class, "database", null);
        CoreVideoMeasurement.running = false;
        VideoTestConfiguration test = ConfigurationManager.selectVideoTestConfiguration();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(test.resource), new ShadowMediaPlayer.MediaInfo(30_000, 500));

        MeasurementManager.MeasurementClass video = MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST;
        for (int i = 0; i < asked; i++) {
            video.perform(new VideoMeasurementInstruction(test, video));
        }
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        return test;
    }
}
