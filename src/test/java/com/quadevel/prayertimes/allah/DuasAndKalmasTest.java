/*
 * Opens the dua list and the kalma screen, follows the intent each one starts into its detail
 * activity, and steps through entries with the next and previous arrows, checking the shown text
 * and arrow visibility. The tap helper clicks a view and then advances the main looper by 200 ms,
 * so work posted with a short delay runs before the text is read.
 */
package com.quadevel.prayertimes.allah;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DuasAndKalmasTest {

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensItsDuaAndTheArrowsStepThrough() {
        ActivityDuas duas = Robolectric.buildActivity(ActivityDuas.class).setup().get();
        ListView list = duas.findViewById(R.id.list_view);
        // Lays out the list's child views; without this getChildAt(4) would return null.
        shadowOf(list).populateItems();
        list.getChildAt(4).performClick();
        Intent open = shadowOf(duas).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), open.getComponent().getClassName());
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class, open).setup().get();
        String[] all = details.getResources().getStringArray(R.array.duas_array);
        // The fifth row opens entry 4 of duas_array, so row position and array index match.
        assertEquals(all[4], text(details, R.id.txt_translation));
        tap(details, R.id.img_slider_next);
        assertEquals(all[5], text(details, R.id.txt_translation));
        // After one step from index 4 the screen shows index 5, labelled as the one-based "Day 6".
        assertEquals("Day 6", text(details, R.id.txt_day));
        tap(details, R.id.img_slider_previous);
        tap(details, R.id.img_slider_previous);
        // Two steps back from index 5 land on index 3.
        assertEquals(all[3], text(details, R.id.txt_translation));
    }

    @Test
    public void aKalmaOpensItsDetailAndTheArrowsStopAtTheEnds() {
        ActivityKalmas kalmas = Robolectric.buildActivity(ActivityKalmas.class).setup().get();
        kalmas.findViewById(R.id.btn_kalmafive).performClick();
        Activity detail = Robolectric.buildActivity(Activity_KalmaDetail.class, shadowOf(kalmas).getNextStartedActivity()).setup().get();
        assertEquals("Fifth Kalma: Astaghfar (Penitence)", text(detail, R.id.txt_kalmatitle));
        // Moving from the fifth kalma to the sixth, the last one, hides the next arrow.
        tap(detail, R.id.img_slider_next);
        assertEquals("Sixth Kalma: Radd-e-Kufr (Rejecting disbelief)", text(detail, R.id.txt_kalmatitle));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_slider_next).getVisibility());
        // Five steps back from the sixth kalma reach the first one.
        for (int i = 0; i < 5; i++) tap(detail, R.id.img_slider_previous);
        assertEquals("First Kalma: Tayyab (Purity)", text(detail, R.id.txt_kalmatitle));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_slider_previous).getVisibility());
        // At the first kalma the previous arrow is hidden and the next arrow is shown again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_slider_next).getVisibility());
    }
}
