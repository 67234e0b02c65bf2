/*
 * Fills grid_themes with THEME_COUNT + 1 labels, each drawn on its own background, and saves the
 * theme the user taps. The adapter's getView paints each cell with its drawable and a black or
 * white label. The click listener stores the tapped position under user_theme in the default
 * preferences, the key FragmentQibla reads. It then sets the result and finishes.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.LogUtils;

/**
 * Lists the themes (bg_main, then the drawables theme1 to theme12); picking one stores user_theme
 * as a long and finishes with RESULT_OK and the "finish" extra that ActivityHome looks for.
 */
public class FragmentThemes extends AppCompatActivity {
    /**
     * Must match the number of themeN drawables, because each position from 1 to this value is
     * looked up as drawable/themeN.
     */
    static final int THEME_COUNT = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        // One slot more than THEME_COUNT, because position 0 is the default theme.
        String[] names = new String[THEME_COUNT + 1];
        names[0] = getString(R.string.lbl_theme_default);
        for (int i = 1; i <= THEME_COUNT; i++) {
            names[i] = getString(R.string.lbl_theme, i);
        }
        GridView grid = (GridView) findViewById(R.id.grid_themes);
        grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass may return a recycled cell, so the background and the text colour
                // are both set on every call.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setBackgroundResource(position == 0 ? R.drawable.bg_main
                        : getResources().getIdentifier(getPackageName() + ":drawable/theme" + position, null, null));
                // light themes (4, 5, 6, 11, 12) carry black text, as the themed screens do
                boolean light = position == 4 || position == 5 || position == 6 || position == 11 || position == 12;
                view.setTextColor(light ? Color.BLACK : Color.WHITE);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("FragmentThemes user_theme " + position);
                PreferenceManager.getDefaultSharedPreferences(FragmentThemes.this).edit()
                        .putLong("user_theme", position).apply();
                setResult(RESULT_OK, new Intent().putExtra("finish", false));
                finish();
            }
        });
    }
}
