package com.quadevel.prayertimes.allah;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.fragement.HijriCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The month's calendar: each Gregorian day beside its Hijri date, with buttons to the previous
 * and the next month. Today's row is marked.
 */
public class ActivityCalender extends AppCompatActivity implements View.OnClickListener {
    /**
     * the first day of the month shown
     */
    Calendar month = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        findViewById(R.id.btn_previous).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_previous).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.txt_header).setVisibility(View.GONE);
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    @Override
    public void onClick(View v) {
        month.add(Calendar.MONTH, v.getId() == R.id.btn_next ? 1 : -1);
        showMonth();
    }

    void showMonth() {
        ((TextView) findViewById(R.id.txt_title)).setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(month.getTime()));
        String[] monthsh = getResources().getStringArray(R.array.monthsh);
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.ENGLISH);
        Calendar day = (Calendar) month.clone();
        List<String> rows = new ArrayList<>();
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            HijriCalendar h = new HijriCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, d);
            rows.add(String.format(Locale.ENGLISH, "%2d %s   %d %s %d", d, weekday.format(day.getTime()),
                    h.getHijriDay(), monthsh[h.getHijriMonth() - 1], h.getHijriYear()));
        }
        ListView list = (ListView) findViewById(R.id.list_days);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.row_timetable, rows));
        Calendar now = Calendar.getInstance();
        list.clearChoices();
        if (now.get(Calendar.YEAR) == month.get(Calendar.YEAR) && now.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            list.setItemChecked(now.get(Calendar.DAY_OF_MONTH) - 1, true);
        }
    }
}
