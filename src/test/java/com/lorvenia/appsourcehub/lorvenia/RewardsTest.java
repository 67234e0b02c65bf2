/*
 * Robolectric tests of a reward calendar and a countdown to a stored start date. The calendar
 * helpers move by month arrows and pick the first day of the shown month. They then open that
 * day's reward list, mark one reward with the happy choice and OK, and go back. Before counting,
 * they pause and resume the calendar. doneCount reads how many rewards the grid of the chosen day
 * shows. The countdown tests store the start date through Utils and read the four time fields back
 * as a single number of seconds.
 */
package com.lorvenia.appsourcehub.lorvenia;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /** From the calendar's chosen day, opens its rewards, marks reward pos happy, OK, and goes back. */
    private static void markDone(ActivityController<LorveNiaActivity> calendar, int pos) {
        LorveNiaActivity a = calendar.get();
        GridView rewards = a.findViewById(R.id.gv_rewards);
        // Which view opens the rewards depends on state. When the day already has done rewards,
        // the grid is visible and its first item is tapped; otherwise the empty-rewards text is
        // tapped. Either way, RewardList must be started.
        if (rewards.getVisibility() == View.VISIBLE) rewards.performItemClick(null, 0, 0);
        else a.findViewById(R.id.tv_empty_rewards).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        RewardList list = Robolectric.buildActivity(RewardList.class, opened).setup().get();
        ((ListView) list.findViewById(R.id.lv_rewards)).performItemClick(null, pos, pos);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.cv_happy).performClick();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        list.onBackPressed();
        // Back from the list must start LorveNiaActivity. The pause and resume that follow take
        // the existing calendar through a return to the foreground.
        assertEquals(LorveNiaActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        calendar.pause().resume();
    }

    private static int doneCount(LorveNiaActivity a) {
        GridView rewards = a.findViewById(R.id.gv_rewards);
        // A hidden grid counts as zero done rewards, whatever its adapter holds.
        return rewards.getVisibility() == View.VISIBLE ? rewards.getAdapter().getCount() : 0;
    }

    /** Moves the calendar by months (arrows) and picks the first day of the month shown. */
    private static void pickFirstDay(LorveNiaActivity a, int months) {
        // i steps toward months by its sign: -1 clicks left once, 2 clicks right twice, and 0
        // clicks nothing. The test is != because i moves by the sign, not by a fixed amount.
        for (int i = 0; i != months; i += Integer.signum(months)) {
            a.findViewById(months > 0 ? R.id.calendar_right_arrow : R.id.calendar_left_arrow).performClick();
        }
        // The scan has no upper bound; it needs the grid to hold an item equal to "1", and clicks
        // the first such cell.
        for (int p = 0; ; p++) {
            if ("1".equals(a.monthGrid.getAdapter().getItem(p))) {
                a.monthGrid.performItemClick(null, p, p);
                return;
            }
        }
    }

    @Test
    public void aRewardSavedForOneDayShowsForThatDayOnly() {
        ActivityController<LorveNiaActivity> calendar = Robolectric.buildActivity(LorveNiaActivity.class).setup();
        LorveNiaActivity a = calendar.get();
        pickFirstDay(a, 0);
        markDone(calendar, 0);
        assertEquals(1, doneCount(a));

        // In the next month the first day starts with no done rewards, and reward 2 is marked
        // there.
        pickFirstDay(a, 1);
        assertEquals(0, doneCount(a));
        markDone(calendar, 2);

        // Going back one month, reward 1 is added to the first day. That day then holds rewards 0
        // and 1, while the later day still holds only reward 2.
        pickFirstDay(a, -1);
        markDone(calendar, 1);
        assertEquals(2, doneCount(a));
        pickFirstDay(a, 1);
        assertEquals(1, doneCount(a));
    }

    @Test
    public void aChoiceCancelledInTheDialogIsNeitherShownNorSavedByALaterOk() {
        ActivityController<LorveNiaActivity> calendar = Robolectric.buildActivity(LorveNiaActivity.class).setup();
        LorveNiaActivity a = calendar.get();
        pickFirstDay(a, 0);
        // No reward has been marked yet, so the list is opened through the empty-rewards text.
        a.findViewById(R.id.tv_empty_rewards).performClick();
        RewardList list = Robolectric.buildActivity(RewardList.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView rewards = list.findViewById(R.id.lv_rewards);
        rewards.performItemClick(null, 0, 0);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.cv_happy).performClick();
        // Cancel closes the first dialog; the OK that follows belongs only to the choice made for
        // item 1.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        rewards.performItemClick(null, 1, 1);
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.cv_happy).performClick();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Item 0's done mark stays invisible, and the calendar counts one reward, so the cancelled
        // choice was not saved by the later OK.
        assertEquals(View.INVISIBLE, rewards.getAdapter().getView(0, null, rewards).findViewById(R.id.iv_reward_done).getVisibility());
        list.onBackPressed();
        calendar.pause().resume();
        assertEquals(1, doneCount(a));
    }

    private static long secondsShown(ActivityCountdown a) {
        // Adds the four fields up as seconds. For example, 2 days, 3 hours, 4 minutes and 5
        // seconds give 2*86400 + 3*3600 + 4*60 + 5 = 183845.
        return Long.parseLong(((TextView) a.findViewById(R.id.tv_days)).getText().toString()) * 86400
                + Long.parseLong(((TextView) a.findViewById(R.id.tv_hours)).getText().toString()) * 3600
                + Long.parseLong(((TextView) a.findViewById(R.id.tv_minutes)).getText().toString()) * 60
                + Long.parseLong(((TextView) a.findViewById(R.id.tv_seconds)).getText().toString());
    }

    @Test
    public void countdownShowsTheTimeLeftUntilTheStartDateAndTicks() throws InterruptedException {
        // The start date, three days ahead, is stored as yyyy-MM-dd with no time of day. The test
        // therefore expects the countdown to aim at midnight of that day.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        Utils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("ramadan_start_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start.getTime()));
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // before and after are taken on either side of the activity's setup. The shown total,
        // computed at some moment between them, must therefore lie between after and before.
        // Integer division truncates both.
        long before = (start.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        ActivityCountdown a = Robolectric.buildActivity(ActivityCountdown.class).setup().get();
        long after = (start.getTimeInMillis() - System.currentTimeMillis()) / 1000;

        long shown = secondsShown(a);
        assertTrue(shown <= before && shown >= after);
        // Waits over a second of real time, then moves the looper on by one second so the tick
        // runs. The shown total must then be smaller.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(secondsShown(a) < shown);
    }

    @Test
    public void countdownSaysWhenRamadanHasBegun() {
        // A start date already in the past must replace the countdown with the begun message and
        // hide the countdown layout.
        Utils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("ramadan_start_date", "2020-04-24");
        ActivityCountdown a = Robolectric.buildActivity(ActivityCountdown.class).setup().get();
        assertEquals(a.getString(R.string.str_ramadan_begun), ((TextView) a.findViewById(R.id.tv_coming_soon)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ly_countdown).getVisibility());
    }
}
