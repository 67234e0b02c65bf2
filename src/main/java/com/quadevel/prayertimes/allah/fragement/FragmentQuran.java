/*
 * Shows the chapter names from the quran_chapters array in list_chapters. A tap builds the
 * chapter's URL from the quran_url string and its 1-based number, and writes it with the title to
 * the "Quran" preferences. Only after that does it start IndividualChapter. The toolbar's up arrow
 * finishes the activity.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadevel.prayertimes.allah.R;

/**
 * Lists the 114 chapters of the Quran. A tap stores the chapter in the "Quran" preferences
 * (title, url, share_url, playlist), where IndividualChapter and MyService read it, and opens
 * IndividualChapter.
 */
public class FragmentQuran extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.txt_quran));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String[] chapters = getResources().getStringArray(R.array.quran_chapters);
        ListView list = (ListView) findViewById(R.id.list_chapters);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapters));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions start at 0 and chapters at 1, so the first row fills the format
                // with 1.
                String url = getString(R.string.quran_url, position + 1);
                getSharedPreferences("Quran", MODE_PRIVATE).edit()
                        .putString("title", chapters[position])
                        .putString("url", url)
                        .putString("share_url", url)
                        .putString("playlist", "0")
                        .commit();
                startActivity(new Intent(FragmentQuran.this, IndividualChapter.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item is the up arrow enabled in onCreate; finishing returns to the previous
            // screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
