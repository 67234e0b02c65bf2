package com.quadevel.prayertimes.allah;

import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdRequest;
import com.quadevel.prayertimes.allah.databinding.KalmaDetailBinding;
import com.quadevel.prayertimes.allah.utils.Utils;

/**
 * Shows one of the six kalmas, its title and image, plays its recitation and slides to its
 * neighbours. position (0..5) indexes kalma_titles, kalma_images and kalma_sounds.
 */
public class Activity_KalmaDetail extends AppCompatActivity {

    KalmaDetailBinding binding;
    int position = 0;
    String[] titles;
    TypedArray images, sounds;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.kalma_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.txt_sixkalmas));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased")) {
            binding.bannerContainer.loadAd(new AdRequest.Builder().build());
        }
        titles = getResources().getStringArray(R.array.kalma_titles);
        images = getResources().obtainTypedArray(R.array.kalma_images);
        sounds = getResources().obtainTypedArray(R.array.kalma_sounds);
        position = getIntent().getIntExtra("Position", 0);
        show();

        binding.imgSliderNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1, R.anim.push_left_in);
            }
        });
        binding.imgSliderPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1, R.anim.push_right_in);
            }
        });
        binding.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    stopSound();
                } else {
                    stopSound();
                    player = MediaPlayer.create(Activity_KalmaDetail.this, sounds.getResourceId(position, -1));
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopSound();
                        }
                    });
                    player.start();
                    binding.imgPlay.setImageResource(R.drawable.stop);
                }
            }
        });
    }

    /** Moves by delta within 0..5 and slides the new kalma in. */
    void step(int delta, int anim) {
        position = Math.max(0, Math.min(titles.length - 1, position + delta));
        stopSound();
        show();
        binding.lytContent.startAnimation(AnimationUtils.loadAnimation(this, anim));
    }

    /** Shows the kalma at position and hides the arrow at each end. */
    void show() {
        binding.txtKalmatitle.setText(titles[position]);
        binding.imgKalma.setImageResource(images.getResourceId(position, -1));
        binding.imgSliderPrevious.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
        binding.imgSliderNext.setVisibility(position >= titles.length - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    void stopSound() {
        if (player != null) {
            player.release();
            player = null;
        }
        binding.imgPlay.setImageResource(R.drawable.play);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSound();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
