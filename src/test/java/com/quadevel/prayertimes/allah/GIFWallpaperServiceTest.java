/*
 * Runs GIFWallpaperService inside WallpaperHost on a 1080 by 1920 surface and reads back the texts
 * it draws. The PrayerClock rule puts the device at a chosen local hour and restores the default
 * time zone afterwards. In the drawn texts, index 0 is the next prayer's name, 1 its time, 2 the
 * following prayer's name, 3 its time and 4 the date.
 */
package com.quadevel.prayertimes.allah;

import android.preference.PreferenceManager;

import com.quadevel.prayertimes.allah.host.WallpaperHost;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GIFWallpaperServiceTest {

    @Rule
    public PrayerClock clock = new PrayerClock();

    @Test
    public void drawsTheNextPrayerAndTheOneAfterWithTheDate() throws Exception {
        // At hour 10 the next prayer is Dhuhr, whose time should fall near noon.
        clock.at(10);
        WallpaperHost wallpaper = new WallpaperHost(GIFWallpaperService.class, 1080, 1920);
        wallpaper.run(400);

        assertEquals("Dhuhr", wallpaper.texts.get(0));
        assertTrue(wallpaper.texts.get(1), wallpaper.texts.get(1).matches("1[12]:\\d\\d [AP]M"));
        assertEquals("Asr", wallpaper.texts.get(2));
        assertEquals(new SimpleDateFormat("dd MMM").format(new Date()), wallpaper.texts.get(4));

        // the daylight minutes move the drawn times as they move the prayer tab's
        String dhuhr = wallpaper.texts.get(1), asr = wallpaper.texts.get(3);
        // Sets daylight to 60 minutes; the next run must redraw with times shifted by addDayLight.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("daylight", "60").commit();
        wallpaper.run(600);
        assertEquals("Dhuhr", wallpaper.texts.get(0));
        // The expected time is the earlier drawn string passed through the same addDayLight call
        // the app uses.
        assertEquals(Utils.getInstance(RuntimeEnvironment.getApplication()).addDayLight(dhuhr, 60), wallpaper.texts.get(1));
        assertEquals(Utils.getInstance(RuntimeEnvironment.getApplication()).addDayLight(asr, 60), wallpaper.texts.get(3));
    }

    @Test
    public void beforeFajrTheArcHasSweptThePartOfTheNightSinceIsha() {
        // Hour 2 falls between Isha and Fajr.
        clock.at(2);
        WallpaperHost wallpaper = new WallpaperHost(GIFWallpaperService.class, 1080, 1920);
        wallpaper.run(400);

        assertEquals("Fajr", wallpaper.texts.get(0));
        // this$0 is the inner engine's reference to its enclosing service instance.
        GIFWallpaperService service = ReflectionHelpers.getField(wallpaper.engine, "this$0");
        // The product of these two fields is the swept arc in degrees; it must lie strictly
        // between 0 and 360.
        float sweep = service.finished * service.permindegree;
        assertTrue("sweep " + sweep, sweep > 0 && sweep < 360);
    }

    @Test
    public void doubleTapThenTheRightIconShowsSehriAndIftar() {
        clock.at(10);
        WallpaperHost wallpaper = new WallpaperHost(GIFWallpaperService.class, 1080, 1920);
        wallpaper.run(400);

        assertTrue("the wallpaper takes touches", wallpaper.tap(540, 960));
        // The second tap at the same point makes a double tap.
        wallpaper.tap(540, 960);
        wallpaper.run(400);
        // Taps right of centre on the 1080-wide surface, where the test expects the icon to be.
        wallpaper.tap(900, 1000);
        wallpaper.run(800);

        assertEquals("Sehri", wallpaper.texts.get(0));
        assertEquals("Iftar", wallpaper.texts.get(2));
    }
}
