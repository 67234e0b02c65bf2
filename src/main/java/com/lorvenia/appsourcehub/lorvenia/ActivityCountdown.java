/*
 * Reads the saved start date once in onCreate; showCountdown then redraws the four fields and
 * reposts itself through the handler every second while time remains. onResume starts that loop
 * and onPause removes any pending tick, so the countdown runs only while the screen is in front. A
 * missing or unreadable date, or a start already passed, ends the loop with a message in place of
 * the numbers.
 */
package com.lorvenia.appsourcehub.lorvenia;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.databinding.ActivityCountdownBinding;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts down the days, hours, minutes and seconds left until the saved Ramadan start date
 * (ramadan_start_date, yyyy-MM-dd), once a second; says so once Ramadan has begun.
 */
public class ActivityCountdown extends AppCompatActivity {

    ActivityCountdownBinding binding;
    /**
     * Created during construction, so it posts to the thread that built the activity, where the
     * views may be touched.
     */
    Handler handler = new Handler();
    /**
     * Null when no date is saved or the saved text does not parse.
     */
    Date start;

    /**
     * One reusable Runnable, so removeCallbacks can cancel exactly the tick that showCountdown
     * posted.
     */
    Runnable tick = new Runnable() {
        @Override
        public void run() {
            showCountdown();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_countdown);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.tvTitle.setText(getString(R.string.menu_ramadan_countdown));

        // The banner is made visible only once an ad has actually loaded.
        binding.bannerContainer.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                binding.bannerContainer.setVisibility(View.VISIBLE);
            }
        });
        // No ad is requested at all when the purchase flag is set.
        if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased")) {
            binding.bannerContainer.loadAd(new AdRequest.Builder().build());
        }

        String date = Utils.getInstance(this).getString("ramadan_start_date");
        try {
            // Parsed as midnight at the start of that day in the device's default time zone;
            // Locale.US keeps the digits ASCII.
            start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            start = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loop that onPause stopped.
        showCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    /** Shows what is left until the start and, while some is, comes back in a second. */
    void showCountdown() {
        if (start == null) {
            binding.tvComingSoon.setText(getString(R.string.str_no_ramadan_date));
            binding.lyCountdown.setVisibility(View.GONE);
            return;
        }
        // Whole seconds left; integer division drops the fraction, so the last partial second
        // counts as zero.
        long left = (start.getTime() - System.currentTimeMillis()) / 1000;
        // Returning without posting ends the loop.
        if (left <= 0) {
            binding.tvComingSoon.setText(getString(R.string.str_ramadan_begun));
            binding.lyCountdown.setVisibility(View.GONE);
            return;
        }
        binding.tvComingSoon.setText(getString(R.string.str_ramadan_coming));
        binding.lyCountdown.setVisibility(View.VISIBLE);
        // Splitting the seconds, e.g. left = 90061 gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1
        // minute and 1 second.
        binding.tvDays.setText(String.valueOf(left / 86400));
        binding.tvHours.setText(String.valueOf(left / 3600 % 24));
        binding.tvMinutes.setText(String.valueOf(left / 60 % 60));
        binding.tvSeconds.setText(String.valueOf(left % 60));
        // Removing first keeps a single chain of ticks, even when onResume calls this while a tick
        // is already queued.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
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
