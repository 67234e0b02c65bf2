/*
 * Walks the names-of-Allah and dua screens as a user would, each hosted by FragmentHost through a
 * built activity or FragmentHost.show. The tap helper clicks and then runs the main looper 200 ms
 * on, so delayed swaps finish before texts are read. The tests check that the names stop at 100
 * even under quick taps, that a playing tone ends when the screen is replaced, and that the dua's
 * chosen language holds while stepping.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.host.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NamesAndDuaTest {

    private Activity open(Class<? extends android.support.v4.app.Fragment> fragment) {
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist when it is returned.
        return Robolectric.buildActivity(FragmentHost.class, FragmentHost.intent(RuntimeEnvironment.getApplication(), fragment)).setup().get();
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // The 200 ms lets the delayed swaps posted by the click run; a bare performClick leaves
        // them queued.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void namesStepThroughAllHundredAndStopAtTheEndEvenOnQuickTaps() {
        Activity a = open(FragmentNames.class);
        assertEquals("Allah", text(a, R.id.txt_name_ar));
        // The first name counts as 1 of 100, so 98 steps reach 99.
        for (int i = 0; i < 98; i++) tap(a, R.id.img_slider_next);
        assertEquals("99 / 100", text(a, R.id.txt_counter));
        // two quick taps, both before the delayed swap hides the arrow
        a.findViewById(R.id.img_slider_next).performClick();
        tap(a, R.id.img_slider_next);
        assertEquals("As-Sabur", text(a, R.id.txt_name_ar));
        assertEquals("The Patient", text(a, R.id.txt_name_en));
        assertEquals("100 / 100", text(a, R.id.txt_counter));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_slider_next).getVisibility());
        tap(a, R.id.img_slider_previous);
        assertEquals("Ar-Rashid", text(a, R.id.txt_name_ar));
        assertEquals("The Guide to the Right Path", text(a, R.id.txt_name_en));
    }

    @Test
    public void aNamesToneStopsWhenTheUserMovesToAnotherScreen() {
        // Every source reports a 3000 ms length and no preparation delay, so the tone plays at
        // once on the click.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        FragmentNames names = FragmentHost.show(new FragmentNames());
        names.getView().findViewById(R.id.img_tone).performClick();
        assertTrue(names.player.isPlaying());
        names.getFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentDua()).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();
        // END is the shadow player's state after release, so leaving the screen must have released
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(names.player).getState());
    }

    @Test
    public void duaStepsAndSwitchesLanguage() {
        Activity a = open(FragmentDua.class);
        tap(a, R.id.img_slider_next);
        assertEquals("Invocations before eating", text(a, R.id.txt_name_en));
        assertEquals("Dua 2 of 8", text(a, R.id.txt_counter));
        assertEquals("بِسْمِ اللَّهِ", text(a, R.id.txt_name_all));
        tap(a, R.id.menu_pronun);
        assertEquals("Bismillah", text(a, R.id.txt_name_all));
        tap(a, R.id.menu_translation);
        assertEquals("In the name of Allah.", text(a, R.id.txt_name_all));
        // The translation choice stays when stepping back, so dua 1 shows in English.
        tap(a, R.id.img_slider_previous);
        assertEquals("The thirst has gone, the veins are moistened and the reward is certain, if Allah wills.", text(a, R.id.txt_name_all));
    }
}
