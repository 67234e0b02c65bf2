package com.quadevel.prayertimes.allah;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quadevel.prayertimes.allah.utils.Utils;

/**
 * Asks the user to rate the app, started for result by the back press on home. Rating opens the
 * store page, records "is_rate" and returns to home (finish=false); exit returns finish=true,
 * which closes home; back returns to home without rating.
 */
public class RatingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        setResult(RESULT_OK, new Intent().putExtra("finish", false));
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance(RatingActivity.this).saveBoolean("is_rate", true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_rate_url))));
                finish();
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("finish", true));
                finish();
            }
        });
    }
}
