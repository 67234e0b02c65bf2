package com.quadevel.prayertimes.allah;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.utils.Utils;

/**
 * A tasbeeh counter: each tap on the count button adds one, reset sets it to zero. The count is
 * stored under "tasbee_count", so it is still there when the screen is opened again.
 */
public class TasbeeActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txt_count;
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbee);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.txt_tasbee));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txt_count = (TextView) findViewById(R.id.txt_count);
        findViewById(R.id.btn_count).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        count = Utils.getInstance(this).loadPreferences("tasbee_count");
        txt_count.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        count = v.getId() == R.id.btn_count ? count + 1 : 0;
        Utils.getInstance(this).savePreferences("tasbee_count", count);
        txt_count.setText(String.valueOf(count));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
