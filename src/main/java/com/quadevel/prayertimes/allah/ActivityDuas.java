/*
 * Lists the daily supplications by giving the bound list view an App_adapter built from this
 * activity, under a toolbar titled txt_dailyduas whose up arrow finishes the activity. A banner ad
 * is requested only while the saved "pref_is_remove_ads_purchased" flag is false, and it becomes
 * visible once an ad loads.
 */
package com.quadevel.prayertimes.allah;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.adapter.App_adapter;
import com.quadevel.prayertimes.allah.databinding.ActivityDuasBinding;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.util.ArrayList;

public class ActivityDuas extends AppCompatActivity {


    ActivityDuasBinding binding;
    AdRequest adRequest;
    private AdView mAdmobView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_duas);
        ArrayList<AllHawateth> allHawatethArrayList=new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.txt_dailyduas));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //banner admob
        mAdmobView = (AdView) findViewById(R.id.banner_container);
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // The banner is shown only on a successful load; on failure it keeps the visibility set in
        // the layout.
        mAdmobView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdmobView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorcode) {

            }
        });
        // Skips the ad request entirely once the purchase flag read through Utils is true.
        if (!Utils.getInstance(ActivityDuas.this).loadBoolean("pref_is_remove_ads_purchased"))
        {
            mAdmobView.loadAd(request);
        }

        //banner admob *====================================*//


        binding.listView.setAdapter(new App_adapter(ActivityDuas.this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the up arrow, then still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
