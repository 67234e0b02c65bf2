/*
 * Builds a hand-made calendar inside the rewards layout: a fixed weekday header and one GridView
 * of day cells, shown as the only page of a pager, with arrows moving the month. Two Calendar
 * fields carry the state: month decides which days showMonth lays out, and selected decides which
 * day showDay loads from the LorveNia table by its yyyy-MM-dd date. Tapping a day updates selected
 * and redraws both, and onResume calls showDay again so that changes made in RewardList show up.
 * The note dialog writes into the same day row, creating it when the day has none.
 */
package com.lorvenia.appsourcehub.lorvenia;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lorvenia.appsourcehub.lorvenia.adapter.RewardsGridAdapter;
import com.lorvenia.appsourcehub.lorvenia.model.LorveNia;
import com.lorvenia.orm.SugarRecord;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.databinding.ActivityRewardsBinding;
import com.quadevel.prayertimes.allah.databinding.AlertAddTxtnoteBinding;
import com.quadevel.prayertimes.allah.databinding.CalendarViewBinding;
import com.quadevel.prayertimes.allah.databinding.FragmentCalendarBinding;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The Ramadan rewards calendar: a month of days, and for the chosen day its done rewards and its
 * note. A tap on the day's rewards opens RewardList for that day, which comes back here.
 */
public class LorveNiaActivity extends AppCompatActivity {

    ActivityRewardsBinding binding;
    FragmentCalendarBinding calendarBinding;
    CalendarViewBinding calendarViewBinding;
    /**
     * Created in code rather than inflated, and handed to the pager as its single page.
     */
    GridView monthGrid;
    /** The month shown, at its first day, and the chosen day. */
    Calendar month = Calendar.getInstance();
    Calendar selected = Calendar.getInstance();
    /**
     * Reward titles, indexed like arr_rewards_imageid and like the flag order read in showDay.
     */
    String[] arr_rewards_title;
    /** RewardList's images, in the same order. */
    int[] arr_rewards_imageid = new int[]{R.drawable.ic_send_iftar_snacks, R.drawable.ic_feed_homeless_person, R.drawable.ic_feed_poor_person, R.drawable.ic_greet_everyone_smile, R.drawable.ic_say_salaam_all, R.drawable.ic_donate_money_charity, R.drawable.ic_five_prayer_masjid, R.drawable.ic_one_quran_chapter, R.drawable.ic_more_quran_chapters, R.drawable.ic_contact_family_friend, R.drawable.ic_perform_taraweeh_prayer, R.drawable.ic_new_things_ramadan, R.drawable.ic_provide_food_iftar, R.drawable.ic_spend_10days_masjid, R.drawable.ic_memorize_ayat_quran, R.drawable.ic_invite_nonmuslim_openfast, R.drawable.ic_makedua_for_poor, R.drawable.ic_ramadan_msg_nonmuslims, R.drawable.ic_isha_fajar_masjid, R.drawable.ic_lesstv_read_islam, R.drawable.ic_ask_allah_forgiveness, R.drawable.ic_remind_parents_payzakat, R.drawable.ic_pay_your_zakat, R.drawable.ic_fruits_open_fast, R.drawable.ic_open_fast_nonmuslim};
    /** The chosen day's row, or null while it has none. */
    LorveNia dayRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rewards);
        setSupportActionBar(binding.lyToolbar.toolbar);
        getSupportActionBar().setTitle(getString(R.string.menu_ramadan_rewards));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.bannerContainer.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                binding.bannerContainer.setVisibility(View.VISIBLE);
            }
        });
        if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased")) {
            binding.bannerContainer.loadAd(new AdRequest.Builder().build());
        }
        binding.pbLoading.setVisibility(View.GONE);

        arr_rewards_title = getResources().getStringArray(R.array.arr_rewards_title);
        // Attached to contentHome, and the calendar view is attached in turn inside it, so both
        // are on screen without further addView calls.
        calendarBinding = FragmentCalendarBinding.inflate(getLayoutInflater(), binding.contentHome, true);
        calendarBinding.lyLoading.setVisibility(View.GONE);
        calendarBinding.pbLoading.setVisibility(View.GONE);
        calendarViewBinding = CalendarViewBinding.inflate(getLayoutInflater(), calendarBinding.lyCalendar, true);

        // getShortWeekdays has an unused slot at index 0, so indexes 1 to 7 give Sunday through
        // Saturday, the same order showMonth assumes for its leading blanks.
        String[] weekdays = Arrays.copyOfRange(new DateFormatSymbols().getShortWeekdays(), 1, 8);
        calendarViewBinding.weekdayGridview.setAdapter(new ArrayAdapter<>(this, R.layout.calendar_cell, weekdays));

        monthGrid = new GridView(this);
        monthGrid.setNumColumns(7);
        monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String day = (String) parent.getItemAtPosition(position);
                // The leading blank cells carry "" and select nothing.
                if (day.isEmpty()) return;
                // A clone, so that setting the day does not move month off its first day.
                selected = (Calendar) month.clone();
                selected.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                showMonth();
                showDay();
            }
        });
        // One page, the shown month; the arrows change it.
        calendarViewBinding.monthsInfinitePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same monthGrid instance is returned every time; only its adapter changes
                // between months.
                container.addView(monthGrid);
                return monthGrid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing it lets the grid be added again later, since a view can be in only one
                // parent at a time.
                container.removeView((View) object);
            }
        });
        calendarViewBinding.calendarLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // month stays on day 1, which exists in every month, so adding or subtracting a
                // month never clamps the day.
                month.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        calendarViewBinding.calendarRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        // showMonth reads the weekday of this first day to place the blanks.
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();

        View.OnClickListener openRewards = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date goes as yyyy-MM-dd text, the same form used for reward_date.
                startActivity(new Intent(LorveNiaActivity.this, RewardList.class).putExtra("extra_selected_date", selectedDate()));
            }
        };
        calendarBinding.tvEmptyRewards.setOnClickListener(openRewards);
        calendarBinding.gvRewards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every reward cell opens the same list for the chosen day, whatever cell was
                // tapped.
                openRewards.onClick(view);
            }
        });
        calendarBinding.tvTxtNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also after RewardList, which brings this screen back.
        showDay();
    }

    /**
     * Locale.US and a zero-padded pattern give text that matches stored REWARDDATE values exactly,
     * e.g. month 3, day 7 gives "...-03-07" on any device locale.
     */
    String selectedDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selected.getTime());
    }

    /** The month's title and its days, each week a row, the chosen day marked. */
    void showMonth() {
        // The title follows the device locale, unlike the stored date.
        calendarViewBinding.calendarMonthYearTextview.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        List<String> days = new ArrayList<>();
        // One blank per weekday before the first, e.g. a month starting on Wednesday (DAY_OF_WEEK
        // 4) gets 3 blanks after Sunday's value of 1.
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) days.add("");
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) days.add(String.valueOf(d));
        // The mark is shown only while the chosen day lies in the displayed month, since the same
        // day number recurs in every month.
        final boolean shownMonth = month.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
                && month.get(Calendar.MONTH) == selected.get(Calendar.MONTH);
        monthGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.calendar_cell, days) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView day = (TextView) super.getView(position, convertView, parent);
                // Blank cells hold "" and never equal a day number.
                boolean chosen = shownMonth && getItem(position).equals(String.valueOf(selected.get(Calendar.DAY_OF_MONTH)));
                // Always set, because a recycled cell may still carry the previous highlight.
                day.setBackgroundColor(chosen ? ContextCompat.getColor(getContext(), R.color.reward_day_selected) : Color.TRANSPARENT);
                return day;
            }
        });
    }

    /** The chosen day's date, its done rewards (or the empty text) and its note. */
    void showDay() {
        calendarBinding.tvSelectedDate.setText(new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault()).format(selected.getTime()));
        // Only the first row found for the date is used; the others are ignored.
        List<LorveNia> rows = LorveNia.find(LorveNia.class, "REWARDDATE=?", selectedDate());
        dayRow = rows.isEmpty() ? null : rows.get(0);
        List<String> titles = new ArrayList<>();
        List<Integer> images = new ArrayList<>();
        if (dayRow != null) {
            // The order must match arr_rewards_title and arr_rewards_imageid: if only
            // getFeed_poor_person is 1, i = 2 adds the third title and ic_feed_poor_person.
            int[] done = {dayRow.getSend_iftar_snacks(), dayRow.getFeed_homeless_person(), dayRow.getFeed_poor_person(),
                    dayRow.getGreet_everyone_smile(), dayRow.getSay_salam_all(), dayRow.getDonate_money_charity(),
                    dayRow.getFive_prayer_masjid(), dayRow.getOne_quran_chapter(), dayRow.getMore_quran_chapters(),
                    dayRow.getContact_family_friend(), dayRow.getPerform_taraweeh_prayer(), dayRow.getNew_things_ramadan(),
                    dayRow.getProvide_food_iftar(), dayRow.getSpend_10days_masjid(), dayRow.getMemorize_ayat_quran(),
                    dayRow.getInvite_nonmuslim_openfast(), dayRow.getMakedua_for_poor(), dayRow.getRamadan_msg_nonmuslims(),
                    dayRow.getIsha_fajar_masjid(), dayRow.getLesstv_read_islam(), dayRow.getAsk_allah_forgiveness(),
                    dayRow.getRemind_parents_payzakat(), dayRow.getPay_your_zakat(), dayRow.getFruits_open_fast(),
                    dayRow.getOpen_fast_nonmuslim()};
            for (int i = 0; i < done.length; i++) {
                // Only exactly 1 counts as done; 0 or any other value is skipped.
                if (done[i] == 1) {
                    titles.add(arr_rewards_title[i]);
                    images.add(arr_rewards_imageid[i]);
                }
            }
        }
        // RewardsGridAdapter takes primitive arrays, so the lists are copied out; every mark is
        // true because only done rewards are listed.
        int[] imageIds = new int[images.size()];
        boolean[] marks = new boolean[images.size()];
        for (int i = 0; i < imageIds.length; i++) {
            imageIds[i] = images.get(i);
            marks[i] = true;
        }
        calendarBinding.gvRewards.setAdapter(new RewardsGridAdapter(this, titles.toArray(new String[0]), imageIds, marks));
        // Exactly one of the grid and the empty text is visible, and the empty text is also the
        // way into RewardList when nothing is done.
        calendarBinding.gvRewards.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        calendarBinding.tvEmptyRewards.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        String note = dayRow == null ? null : dayRow.getTxt_note();
        // A null or empty note shows the "add note" prompt instead.
        calendarBinding.tvTxtNote.setText(note == null || note.isEmpty() ? getString(R.string.str_add_note) : note);
    }

    /** Writes the chosen day's note, kept with that day's row. */
    void showNoteAlert() {
        final AlertAddTxtnoteBinding alertbinding = AlertAddTxtnoteBinding.inflate(getLayoutInflater());
        final AlertDialog alert = new AlertDialog.Builder(this).setView(alertbinding.getRoot()).create();
        alertbinding.tvAppName.setText(getString(R.string.app_name));
        alertbinding.etTxtNote.setText(dayRow == null ? null : dayRow.getTxt_note());
        alertbinding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the loaded row keeps its id, so the save updates it instead of inserting
                // a second row for the same date; a new row starts with every flag 0.
                LorveNia row = dayRow == null ? new LorveNia() : dayRow;
                row.setReward_date(selectedDate());
                row.setTxt_note(alertbinding.etTxtNote.getText().toString());
                // Inserts when the row has no id yet, otherwise updates it.
                SugarRecord.saveInTx(row);
                alert.dismiss();
                // Reloads from the database, so dayRow and the shown note follow what was saved.
                showDay();
            }
        });
        alertbinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
