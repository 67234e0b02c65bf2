/*
 * Presents six buttons, each opening Activity_KalmaDetail with a "Position" extra from 0 to 5
 * chosen by which button was tapped. The activity itself is the click listener for all six, and
 * onClick maps the tapped view's id to that index. The toolbar, up arrow and banner ad work as in
 * the other screens: the ad is requested only while the saved purchase flag is false and is shown
 * once it loads.
 */
package com.quadevel.prayertimes.allah;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.databinding.ActivityKalmaBinding;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.util.ArrayList;

public class ActivityKalmas extends AppCompatActivity implements View.OnClickListener {


    ActivityKalmaBinding binding;
    AdRequest adRequest;
    private AdView mAdmobView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_kalma);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.txt_sixkalmas));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ArrayList<AllHawateth> allHawatethArrayList = new ArrayList<>();

        //banner admob
        mAdmobView = (AdView) findViewById(R.id.banner_container);
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // Makes the banner visible only after an ad loads; failures are ignored.
        mAdmobView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdmobView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorcode) {
            }
        });
        // No ad request is made once "pref_is_remove_ads_purchased" is true.
        if (!Utils.getInstance(ActivityKalmas.this).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(request);
        }

        // All six buttons share this activity as their listener, so onClick must tell them apart
        // by view id.
        binding.btnKalmaone.setOnClickListener(this);
        binding.btnKalmatwo.setOnClickListener(this);
        binding.btnKalmathree.setOnClickListener(this);
        binding.btnKalmafour.setOnClickListener(this);
        binding.btnKalmafive.setOnClickListener(this);
        binding.btnKalmasix.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for any view id the switch does not list, so such a click opens the first entry.
        int pos = 0;
        // Button order maps to a zero-based index, e.g. btn_kalmathree gives 2, and the detail
        // screen receives that index.
        switch (v.getId()) {
            case R.id.btn_kalmaone:
                pos = 0;
                break;
            case R.id.btn_kalmatwo:
                pos = 1;
                break;
            case R.id.btn_kalmathree:
                pos = 2;
                break;
            case R.id.btn_kalmafour:
                pos = 3;
                break;
            case R.id.btn_kalmafive:
                pos = 4;
                break;
            case R.id.btn_kalmasix:
                pos = 5;
                break;
        }
        Intent intent = new Intent(ActivityKalmas.this, Activity_KalmaDetail.class);
        // Uses the same "Position" key that ActivityDetails reads as its index.
        intent.putExtra("Position", pos);
        startActivity(intent);
    }
}
