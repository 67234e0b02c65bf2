/*
 * Shows two linked date pickers, one Gregorian (day, month and year wheels) and one Hijri (hday,
 * hmonth and hyear wheels), both opening on today's date. When any wheel stops scrolling, the
 * shared listener first fits the day wheel on that side to the month's length. It then converts
 * the picked date and moves the other side's wheels to match: newhijridate feeds setHijriCalendar,
 * and newgregoriandate feeds setGregorianCalendar. A banner ad loads only while the
 * "pref_is_remove_ads_purchased" flag is unset; FragmentDonate sets that flag after certain
 * purchases.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FragmentConverter extends Fragment {
    public static boolean isHijri=false;
    private AdView mAdmobView;
    AdRequest adRequest;
    /**
     * minimum_year for construction
     */
    int minimum_year = 623;

    /**
     * Every wheel's current item is an index, not the value it shows: a day index is day - 1, a
     * year index is year - minimum_year, and a month index is taken directly from the month
     * fields.
     */
    WheelView day, month, year, hday, hmonth, hyear;
    TextView greg, hij;
    private Vibrator vibrator;
    /**
     * days of month start and end
     */
    int hstartday = 1, hendday = 31;
    /**
     * gendday only sets the day adapter's size when the wheel is first built; updateDays then
     * replaces it with the selected month's actual length.
     */
    int gstartday = 1, gendday = 31;
    /**
     * Holds the last Hijri date, from today or from a conversion. hijri_month is used directly as
     * the hmonth index, which matches monthsh, whose index 0 is blank.
     */
    int hijri_year, hijri_month, hijri_day;
    /**
     * mili_month is zero-based like Calendar.MONTH, so it indexes months directly; mili_day is
     * one-based.
     */
    int mili_year, mili_month, mili_day;
    /**
     * selected day
     */
    public int sel_day;
    /**
     * sel_day and hsel_day are day-wheel indexes that the adapters highlight. They are set only in
     * onActivityCreated, so every later rebuild of a day adapter keeps highlighting the initial
     * day.
     */
    public int hsel_day;
    int curMonth, hcurMonth;
    LinearLayout adViewContainer;
    String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * The blank first entry makes a one-based month number index its name directly, for example 9
     * gives "Ramadhan".
     */
    String[] monthsh = {"", "Muharram", "Safar", "Rabiul Awwal", "Rabiul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab", "Shaaban", "Ramadhan", "Shawwal", "Dhulqaada", "Dhulhijja"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment framework.
        View view=inflater.inflate(R.layout.fragment_converter,container,false);
        mAdmobView = (AdView) view.findViewById(R.id.banner_container);
        AdRequest mAdRequest = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();

        // Skips the ad request once a qualifying purchase in FragmentDonate has saved this flag as
        // true.
        if(!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(mAdRequest);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Tracker mTracker = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        mTracker.setScreenName("Calender");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        long position_pref = Utils.getInstance(getActivity()).loadLong("user_theme");
        String theme_to_apply = "theme";
        LinearLayout ll = null;
        ll = (LinearLayout) getView().findViewById(R.id.layoutconverter);
        LogUtils.i("position_prefrence" + position_pref);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        greg = (TextView) getView().findViewById(R.id.gregorianc);
        greg.setTypeface(type);
        hij = (TextView) getView().findViewById(R.id.hijric);
        hij.setTypeface(type);

        // Theme 0 uses bg_main; any other value looks up a drawable named "theme" plus the number,
        // so 3 gives "theme3".
        if (position_pref == 0) {
            ll.setBackgroundResource(com.quadevel.prayertimes.allah.R.drawable.bg_main);
        } else {
            theme_to_apply += position_pref;
            String packageName = getActivity().getPackageName();
            ll.setBackgroundResource(getResources().getIdentifier(packageName + ":drawable/" + theme_to_apply, null, null));
        }

        // These theme numbers switch both headings to black text.
        if (position_pref == 4 || position_pref == 5 || position_pref == 6 || position_pref == 11 || position_pref == 12) {
            greg.setTextColor(Color.BLACK);
            hij.setTextColor(Color.BLACK);
        }
        // The scroll listener captures this local vibrator to buzz for 30 ms after each finished
        // scroll.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        Calendar c = Calendar.getInstance();
        // HijriCalendar takes a one-based month, so Calendar's zero-based month gets +1.
        HijriCalendar today = new HijriCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        mili_year = c.get(Calendar.YEAR);
        mili_month = c.get(Calendar.MONTH);
        mili_day = c.get(Calendar.DAY_OF_MONTH);
        hijri_year = today.getHijriYear();
        hijri_month = today.getHijriMonth();
        hijri_day = today.getHijriDay();
        Log.d("Year", "" + hijri_year);
        Log.d("Year", "" + hijri_month);
        Log.d("Year", "" + hijri_day);
        month = (WheelView) getView().findViewById(R.id.month);
        year = (WheelView) getView().findViewById(R.id.year);
        day = (WheelView) getView().findViewById(R.id.day);
        hmonth = (WheelView) getView().findViewById(R.id.hmonth);
        hyear = (WheelView) getView().findViewById(R.id.hyear);
        hday = (WheelView) getView().findViewById(R.id.hday);


        // One listener serves all six wheels and branches on the wheel's view id. It acts only
        // when scrolling finishes, so the conversion runs once per gesture, not on every
        // intermediate item.
        listener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (wheel.getId() == R.id.day || wheel.getId() == R.id.month || wheel.getId() == R.id.year) {
                    updateDays(year, month, day);
                    newhijridate();
                    vibrator.vibrate(30);
                    LogUtils.i("Day");
                } else if (wheel.getId() == R.id.hday || wheel.getId() == R.id.hmonth || wheel.getId() == R.id.hyear) {
                    hupdateDays(hyear, hmonth, hday);
                    newgregoriandate();
                    vibrator.vibrate(30);
                    LogUtils.i("HDay");
                }
            }
        };
        // Passing curMonth as the adapter's current value makes that month the highlighted entry.
        curMonth = mili_month;
        month.setViewAdapter(new DateArrayAdapter(getActivity(), months, curMonth));
        month.setCurrentItem(curMonth);
        month.addScrollingListener(listener);

        int curYear = mili_year;
        // Years run from 623 to 2500. For example, 2024 sits at index 2024 - 623 = 1401, which is
        // also the highlighted index.
        year.setViewAdapter(new DateNumericAdapter(getActivity(), minimum_year, 2500, curYear - minimum_year));
        year.setCurrentItem(curYear - minimum_year);
        year.addScrollingListener(listener);

        // The index is set before the adapter exists, then set again after updateDays, which had
        // moved it with an animated scroll.
        day.setCurrentItem(mili_day - 1);
        sel_day = mili_day - 1;
        day.setViewAdapter(new DateNumericAdapter(getActivity(), gstartday, gendday, sel_day));
        updateDays(year, month, day);
        day.setCurrentItem(mili_day - 1);
        day.addScrollingListener(listener);


        hcurMonth = hijri_month;
        hmonth.setViewAdapter(new DateArrayAdapter(getActivity(), monthsh, hcurMonth));
        hmonth.setCurrentItem(hcurMonth);
        hmonth.addScrollingListener(listener);

        int curYear1 = hijri_year;
        // The Hijri year wheel uses the same 623–2500 range and the same minimum_year offset as
        // the Gregorian one.
        hyear.setViewAdapter(new DateNumericAdapter(getActivity(), minimum_year, 2500, curYear1 - minimum_year));
        hyear.setCurrentItem(curYear1 - minimum_year);
        hyear.addScrollingListener(listener);

        hday.setCurrentItem(hijri_day - 1);
        hsel_day = hijri_day - 1;
        hday.setViewAdapter(new DateNumericAdapter(getActivity(), hstartday, hendday, hsel_day));
        // Trims hday to the length computed by hupdateDays before restoring today's Hijri day
        // index.
        hupdateDays(hyear, hmonth, hday);
        hday.setCurrentItem(hijri_day - 1);
        hday.addScrollingListener(listener);
        LogUtils.i("hi created");
    }
    @Override
    public void onDestroy() {
        LogUtils.i(" destroy ");
        super.onDestroy();
    }
    OnWheelScrollListener listener;

    /**
     * Moves the Hijri wheels to hijri_year, hijri_month and hijri_day. Month and year are set
     * first so that hupdateDays reads the new values. The day is set before and after the trim, so
     * it ends on hijri_day - 1.
     */
    void setHijriCalendar() {
        hcurMonth = hijri_month;
        hmonth.setCurrentItem(hcurMonth);
        int curYear1 = hijri_year;
        hyear.setCurrentItem(curYear1 - minimum_year);
        hday.setCurrentItem(hijri_day - 1);
        hupdateDays(hyear, hmonth, hday);
        hday.setCurrentItem(hijri_day - 1);

    }

    /**
     * Mirrors setHijriCalendar for the Gregorian wheels, using the mili_* fields. Month and year
     * come first so that updateDays measures the right month.
     */
    void setGregorianCalendar() {
        curMonth = mili_month;
        month.setCurrentItem(curMonth);
        int curYear = mili_year;
        year.setCurrentItem(curYear - minimum_year);
        day.setCurrentItem(mili_day - 1);
        updateDays(year, month, day);
        day.setCurrentItem(mili_day - 1);
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // start from the first day so that setting the month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minimum_year + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // For example, with the wheels on February 2023 the maximum is 28, and on February 2024 it
        // is 29.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new adapter replaces the old one so the wheel shows exactly 1..maxDays, still
        // highlighting sel_day.
        day.setViewAdapter(new DateNumericAdapter(getActivity(), gstartday, maxDays, sel_day));
        // Clamps the day to the new month's length: with day 31 (index 30) and the month moved to
        // April, curDay = min(30, 31) = 30, which is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void hupdateDays(WheelView year, WheelView month, WheelView day) {
        // Follows the same steps as updateDays, reading the Hijri wheels' year and month indexes
        // into java.util.Calendar. It builds the adapter from hstartday and highlights hsel_day.
        Calendar calendar = Calendar.getInstance();
        // start from the first day so that setting the month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minimum_year + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(getActivity(), hstartday, maxDays, hsel_day));
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

    }

    void newhijridate() {
        // Turns wheel indexes back into a date: year index + 623, month index + 1 (one-based), and
        // day index + 1.
        HijriCalendar h = new HijriCalendar(year.getCurrentItem() + minimum_year, month.getCurrentItem() + 1, day.getCurrentItem() + 1);
        hijri_year = h.getHijriYear();
        hijri_month = h.getHijriMonth();
        hijri_day = h.getHijriDay();
        setHijriCalendar();
    }

    /**
     * The Hijri month index goes to islToChr unchanged, while year and day get the same offsets as
     * in newhijridate.
     */
    void newgregoriandate() {
        GregorianCalendar gc = new GregorianCalendar();
        int[] date = gc.islToChr(hyear.getCurrentItem() + minimum_year, hmonth.getCurrentItem(), hday.getCurrentItem() + 1, 0);

        // The result array is read as day, month, year; the month is one-based, so it is reduced
        // by 1 to get Calendar's zero-based index.
        mili_year = date[2];
        mili_month = date[1] - 1;
        mili_day = date[0];
        setGregorianCalendar();
    }

    /**
     * Adapter for months
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        /**
         * currentItem is the index of the item being built; currentValue is the index to
         * highlight, fixed at construction.
         */
        int currentItem;
        int currentValue;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Black marks the highlighted index, and trans_black marks every other item.
            if (currentItem == currentValue) {
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            } else {
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.trans_black));
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index before the base class builds the view, so configureTextView, run
            // during that build, compares the right item.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        int currentItem;
        int currentValue;


        /**
         * current is a wheel index, not a shown number: the year wheel passes year - minimum_year,
         * and the day wheels pass day - 1.
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(16);
        }


        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            LogUtils.i( "i" + currentItem + "v" + currentValue);
            if (currentItem == currentValue) {
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

            } else {
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.trans_black));
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Same ordering as in DateArrayAdapter: the index must be stored before super.getItem
            // configures the view.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
