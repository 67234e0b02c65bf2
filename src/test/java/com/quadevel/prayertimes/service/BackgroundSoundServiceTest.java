/*
 * Robolectric tests of which sound BackgroundSoundService plays: the saved preferences choose a
 * bundled azan or a device tone, the service is created and started, and its player's source is
 * read from the shadow MediaPlayer.
 */
package com.quadevel.prayertimes.service;

import android.media.RingtoneManager;

import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSoundServiceTest {

    @Test
    public void playsTheChosenBundledAzan() {
        // Every source reports a 3000 ms length with no preparation delay, so the player can start
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Utils utils = Utils.getInstance(RuntimeEnvironment.getApplication());
        utils.saveString("azan", "3");
        // Tone type 1 selects the bundled azans, and "3" picks the third of them.
        utils.savePreferences("tag_notification_tone_type", 1);

        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1).get();

        // The resource comes from the R class of a different package, the one holding the raw azan
        // files.
        assertEquals(com.ramadan.qibla.prayertimes.R.raw.azan3, shadowOf(service.player).getSourceResId());
        assertTrue(service.player.isPlaying());
    }

    @Test
    public void aSavedToneBeyondTheDevicesTonesPlaysTheDefaultAlarmTone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Utils utils = Utils.getInstance(RuntimeEnvironment.getApplication());
        utils.saveString("azan", "3");
        utils.savePreferences("tag_notification_tone_type", 0);
        // Tone type 0 selects device tones, and position 2 lies beyond the tones the test device
        // offers.
        utils.savePreferences("azan_pos_spin", 2);

        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1).get();

        // The source must be the device's default alarm tone URI, compared as a DataSource.
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), shadowOf(service.player).getDataSource());
        assertTrue(service.player.isPlaying());
    }
}
