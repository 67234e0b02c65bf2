/*
 * Drives two screens shown through FragmentHost under Robolectric: the date converter, whose
 * Gregorian and Hijri wheels must follow each other when either is turned, and the donate screen,
 * whose purchase controls must start nothing and leave the remove-ads flag unset. The turn helper
 * stands in for a flick, and each test then reads the other set of wheels or the stored
 * preferences.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Spinner;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.host.FragmentHost;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverterDonateTest {

    /** Turns the wheel one item on, as a user's flick does. */
    static void turn(WheelView wheel) {
        // The last child is the lowest item shown; the tests expect one click on it to move the
        // current item forward by one, e.g. day index 0 to 1.
        wheel.getChildAt(wheel.getChildCount() - 1).performClick();
    }

    @Test
    public void wheelsConvertBothWays() {
        FragmentConverter converter = FragmentHost.show(new FragmentConverter());
        // The year wheel's index plus 623 is the year, so 2025 - 623 selects 2025; month index 2
        // and day index 0 give 1 March.
        converter.year.setCurrentItem(2025 - 623);
        converter.month.setCurrentItem(2);
        converter.day.setCurrentItem(0);
        // 1 March 2025 turned to 2 March 2025: 2 Ramadan 1446
        turn(converter.day);
        assertEquals(2, converter.hday.getCurrentItem() + 1);
        assertEquals(9, converter.hmonth.getCurrentItem());
        assertEquals(1446, converter.hyear.getCurrentItem() + 623);
        // 2 Ramadan turned to 3 Ramadan: 3 March 2025
        turn(converter.hday);
        assertEquals(3, converter.day.getCurrentItem() + 1);
        assertEquals(2, converter.month.getCurrentItem());
        assertEquals(2025, converter.year.getCurrentItem() + 623);
        // Each turn is expected to vibrate, and the shadow vibrator keeps the length of the last
        // one, 30 ms.
        assertEquals(30, shadowOf((Vibrator) converter.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void donateTapLeavesTheAppUnpaid() {
        FragmentDonate donate = FragmentHost.show(new FragmentDonate());
        // Runs what the fragment posted while being set up, so the spinner holds its 17 entries
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner amounts = (Spinner) donate.getView().findViewById(R.id.spinnerDonate);
        assertEquals(17, amounts.getCount());
        donate.getView().findViewById(R.id.btnDonate).performClick();
        donate.getView().findViewById(R.id.cv_remove_ads).performClick();
        assertNull(shadowOf(donate.getActivity()).getNextStartedActivity());
        assertFalse(Utils.getInstance(donate.getActivity()).loadBoolean("pref_is_remove_ads_purchased"));
    }
}
