/*
 * Follows a chapter recitation from the chapter list to playback: the list starts
 * IndividualChapter, which plays through the shadow media player, asks for MyService, whose
 * notification leads back to the chapter screen, and updates its static time labels and seek bar.
 * Robolectric runs neither started activities nor started services by itself, so the test builds
 * each from the recorded intent. The second test checks that a source that cannot be played leaves
 * a toast and the play button.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    @Test
    public void choosingAChapterPlaysItWithTheNowPlayingNotificationAndProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering 60 s of media with no preparation delay for the chapter 002 source lets the
        // shadow player prepare and play it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/quran/002.mp3"),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        FragmentQuran quran = Robolectric.buildActivity(FragmentQuran.class).setup().get();
        // Row 1 is the second row, the one the notification below names Al-Baqarah.
        shadowOf((ListView) quran.findViewById(R.id.list_chapters)).performItemClick(1);
        Intent open = shadowOf(quran).getNextStartedActivity();
        Robolectric.buildActivity(IndividualChapter.class, open).setup();
        ShadowLooper.idleMainLooper();
        // mediaPlayer, txt_curenttime, txt_totaltime and seekBar are static on IndividualChapter,
        // so the test reads them without holding the instance, and a second instance shares them.
        assertTrue(IndividualChapter.mediaPlayer.isPlaying());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyService.class, service).create();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Now Playing: Al-Baqarah", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(IndividualChapter.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Moving the main looper 3.5 s on runs the progress updates posted meanwhile; the label
        // shows whole seconds, 0:03.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("0:03", IndividualChapter.txt_curenttime.getText().toString());
        assertEquals("1:00", IndividualChapter.txt_totaltime.getText().toString());
        assertEquals(5, IndividualChapter.seekBar.getProgress());

        // the notification reopens the screen; the end of the chapter shows there
        IndividualChapter reopened = Robolectric.buildActivity(IndividualChapter.class, open).setup().get();
        // Sixty more seconds pass the 60 s track's end, after which the service must be stopped
        // and the reopened screen show play again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.img_play).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.img_pause).getVisibility());
    }

    @Test
    public void aChapterThatCannotBePlayedLeavesThePlayButtonToRetry() {
        // commit() writes at once, before the chapter screen is built; no media info is registered
        // for this source, so the shadow player cannot play it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Quran", Context.MODE_PRIVATE).edit()
                .putString("url", "http://127.0.0.1:18080/quran/none.mp3").commit();
        IndividualChapter chapter = Robolectric.buildActivity(IndividualChapter.class).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_recitation), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.img_play).getVisibility());
    }
}
