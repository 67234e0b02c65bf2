/*
 * Shows one entry of the daily supplications: an image from utils.imgsduas, its translation from
 * the duas_array resource and a "day N" label, all picked by the shared position field. The
 * starting position comes from the "Position" intent extra. The next and previous arrows animate
 * the content out, change position within 0..29 after 150 ms, refill the three views, animate them
 * back in and update the arrows through changeSliderView. A banner ad loads only when the saved
 * purchase flag is false, and the share menu item sends the current translation.
 */
package com.quadevel.prayertimes.allah;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.databinding.ActivityDetailsBinding;
import com.quadevel.prayertimes.allah.utils.Utils;
import com.squareup.picasso.Picasso;

public class ActivityDetails extends AppCompatActivity {
    /**
     * Index into both utils.imgsduas and duas_array, and shown to the user as position + 1, so
     * index 0 reads as day 1; the arrow handlers keep it between 0 and 29.
     */
    int position = 0;
    Utils utils;
    ImageView img_slider_next, img_slider_previous;
    ActivityDetailsBinding binding;
    AdRequest adRequest;
    LinearLayout lyt_content;
    private AdView mAdmobView;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.txt_dailyduas));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        position = getIntent().getIntExtra("Position", 0);
        utils = new Utils(this);
        //banner admob
        mAdmobView = (AdView) findViewById(R.id.banner_container);
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // The banner is made visible only after an ad has loaded; a failed load does nothing, so
        // the banner keeps the visibility set in the layout.
        mAdmobView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdmobView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorcode) {

            }
        });
        // The ad request is sent only while the "pref_is_remove_ads_purchased" flag read through
        // Utils is false, so after a purchase no ad loads and the listener never shows the banner.
        if (!Utils.getInstance(ActivityDetails.this).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(request);
        }

        //banner admob *====================================*//

        Picasso.with(ActivityDetails.this).load(utils.imgsduas.getResourceId(position, -1)).resize(350, 350).into(binding.imgDuas);
        binding.txtTranslation.setText(getResources().getStringArray(R.array.duas_array)[position]);
        binding.txtDay.setText(getString(R.string.txt_day) + " " + (position + 1));

        img_slider_next = (ImageView) findViewById(R.id.img_slider_next);
        img_slider_previous = (ImageView) findViewById(R.id.img_slider_previous);
        lyt_content = (LinearLayout) findViewById(R.id.lyt_content);
        // Sets the arrows for the starting position before any click, e.g. position 0 hides the
        // previous arrow.
        changeSliderView();
        img_slider_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(ActivityDetails.this, R.anim.push_left_out);

                lyt_content.startAnimation(animation);

                // Runs 150 ms after the out-animation starts, so the new entry is swapped in while
                // the old one slides away, then slides in with push_left_in.
                Runnable runnable = new Runnable() {
                    public void run() {
                        position = position + 1;
                        // Clamps at the last index, e.g. 28 + 1 gives 29, after which
                        // changeSliderView hides the next arrow so the clamp is rarely hit.
                        if (position >= 29) position = 29;

                        Picasso.with(ActivityDetails.this).load(utils.imgsduas.getResourceId(position, -1)).resize(350, 350).into(binding.imgDuas);
                        binding.txtTranslation.setText(getResources().getStringArray(R.array.duas_array)[position]);
                        binding.txtDay.setText(getString(R.string.txt_day) + " " + (position + 1));

                        Animation animation = AnimationUtils.loadAnimation(ActivityDetails.this, R.anim.push_left_in);
                        lyt_content.startAnimation(animation);

                        changeSliderView();
                    }
                };
                // A Handler built here uses the UI thread's looper, so the delayed runnable may
                // update the views directly.
                new Handler().postDelayed(runnable, 150);


            }
        });
        img_slider_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(ActivityDetails.this, R.anim.push_right_out);

                lyt_content.startAnimation(animation);

                Runnable runnable = new Runnable() {
                    public void run() {
                        position = position - 1;
                        // Clamps at the first index, e.g. 1 - 1 gives 0, and changeSliderView then
                        // hides the previous arrow.
                        if (position <= 0) position = 0;

                        Picasso.with(ActivityDetails.this).load(utils.imgsduas.getResourceId(position, -1)).resize(350, 350).into(binding.imgDuas);
                        binding.txtTranslation.setText(getResources().getStringArray(R.array.duas_array)[position]);
                        binding.txtDay.setText(getString(R.string.txt_day) + " " + (position + 1));

                        Animation animation = AnimationUtils.loadAnimation(ActivityDetails.this, R.anim.push_right_in);
                        lyt_content.startAnimation(animation);

                        changeSliderView();
                    }
                };

                new Handler().postDelayed(runnable, 150);


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, but the call still falls through to super below.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.menu_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/html");
            // Shared text is the translation at the current position, a newline and the
            // txt_sharelink string, offered through a chooser titled with txt_shareusing.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getStringArray(R.array.duas_array)[position] + " \n" + getString(R.string.txt_sharelink));
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.txt_shareusing)));
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Hides whichever arrow would step past the range 0..29 that the click handlers clamp to;
     * INVISIBLE keeps the arrow's space, so the layout does not shift when it disappears.
     */
    public void changeSliderView() {
        if (position <= 0) {
            img_slider_previous.setVisibility(View.INVISIBLE);
        } else {
            img_slider_previous.setVisibility(View.VISIBLE);
        }

        if (position >= 29) {
            img_slider_next.setVisibility(View.INVISIBLE);
        } else {
            img_slider_next.setVisibility(View.VISIBLE);
        }
    }
}
