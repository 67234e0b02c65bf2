/*
 * Covers the tasbee counter, which counts taps, keeps its count across activity instances and
 * clears it on reset. Also covers the rating screen: rating opens a view intent, sets is_rate and
 * sets the finish result extra to false, while exiting sets that extra to true and leaves is_rate
 * unset.
 */
package com.quadevel.prayertimes.allah;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TasbeeAndRatingTest {

    private String count(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_count)).getText().toString();
    }

    @Test
    public void tapsCountTheCountStaysAndResetClearsIt() {
        Activity a = Robolectric.buildActivity(TasbeeActivity.class).setup().get();
        for (int i = 0; i < 3; i++) a.findViewById(R.id.btn_count).performClick();
        assertEquals("3", count(a));
        // A second instance still shows 3, so the count is stored outside the activity.
        Activity again = Robolectric.buildActivity(TasbeeActivity.class).setup().get();
        assertEquals("3", count(again));
        again.findViewById(R.id.btn_reset).performClick();
        assertEquals("0", count(again));
    }

    @Test
    public void ratingOpensTheStoreRecordsIsRateAndKeepsHome() {
        Activity a = Robolectric.buildActivity(RatingActivity.class).setup().get();
        a.findViewById(R.id.btn_rate).performClick();
        ShadowActivity s = shadowOf(a);
        assertEquals(Intent.ACTION_VIEW, s.getNextStartedActivity().getAction());
        assertTrue(Utils.getInstance(a).loadBoolean("is_rate"));
        assertTrue(a.isFinishing());
        // The default here is true, so this passes only if the extra is present and false.
        assertFalse(s.getResultIntent().getBooleanExtra("finish", true));
    }

    @Test
    public void exitAsksHomeToClose() {
        Activity a = Robolectric.buildActivity(RatingActivity.class).setup().get();
        a.findViewById(R.id.btn_exit).performClick();
        // The default here is false, so this passes only if the extra is present and true.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("finish", false));
        assertFalse(Utils.getInstance(a).loadBoolean("is_rate"));
    }
}
