/*
 * Builds a five-page swipeable screen inside a fragment. onCreateView inflates the tab layout,
 * fills a ViewPager with five child fragments through ViewPagerAdapter, and then, in a post to the
 * tab strip, links the tabs to the pager and gives each tab a custom text-and-icon view. A
 * page-change listener records whether page index 2 is showing, warns when the device has no
 * magnetic field sensor, and asks the activity to rebuild its menu. onCreateOptionsMenu then shows
 * the compass themes item only on that page. Results delivered to this fragment are passed on to a
 * page fragment found in its child fragment manager.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {
    private int[] tabIcons = {
            R.drawable.ic_home,
            R.drawable.ic_prayer,
            R.drawable.ic_qibla,
            R.drawable.ic_converter,
            R.drawable.ic_converter
    };
    /**
     * Static, so every instance shares these two views and the latest onCreateView call overwrites
     * them; the listener, the posted runnable and onActivityCreated all read them from here.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Only MyAdapter.getCount returns this; ViewPagerAdapter takes its count from the size of its
     * own list.
     */
    public static int int_items = 5;
    /**
     * onCreateView replaces any listener stored through setTabSelection with one whose callback
     * does nothing.
     */
    TabSelection tabSelection;
    private AdView mAdmobView;

    public interface TabSelection {
        void onTabSelected();
    }

    public void setTabSelection(TabSelection tabSelection) {
        this.tabSelection = tabSelection;
    }


    AdRequest adRequest;
    MenuItem menu_compass_themes;

    /**
     * Written by onPageSelected and read by onCreateOptionsMenu; it starts false, so the menu item
     * stays hidden until page 2 is selected.
     */
    boolean is_qibla_compass=false;

    public TabFragment() {

    }

    private SensorManager mSensorManager;

    /**
     * @Nullable is not mandatory.
     * It's just for android studio to show warning if you pass a null value
     */
    @Nullable

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabSelection = new TabSelection() {
            @Override
            public void onTabSelected() {

            }
        };

        // With a null parent the view is not attached here; the fragment manager adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.tab_layout, null);


        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager runs, because the tabs are built from
        // its page titles; getActivity must be non-null here for the title strings.
        setupViewPager(viewPager);
        // Without this, onCreateOptionsMenu is not called for this fragment and the compass item
        // is never toggled.
        setHasOptionsMenu(true);


        // setupTabIcons needs tabs at indices 0 to 4, and setupWithViewPager creates those tabs
        // from the adapter. The two calls must stay in this order inside the deferred runnable.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.i("TabFragment onPageScrolled position " + position);
                if (position == 0 || position == 1) {
                    {
                        LogUtils.i("TabFragment onPageScrolled if (position == 0 || position == 1)");
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.i("onPageSelected  " + position);

                if (position == 0 || position == 1) {
                    {
                        LogUtils.i("TabFragment onPageSelected if (position == 0 || position == 1)");

                    }
                }
                // Index 2 is the FragmentQibla page from setupViewPager. The sensor check runs on
                // every selection of that page, so the dialog appears again on each visit.
                // Example: swiping from 1 to 2 sets the flag true; swiping from 2 to 3 sets it
                // false.
                if (position ==2) {
                    mSensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
                    if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
                        Popup();
                    }
                    is_qibla_compass = true;
                } else
                    is_qibla_compass = false;
                // Runs on every selection, so the activity rebuilds its menu and
                // onCreateOptionsMenu reads the flag set just above.
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps one page on each side of the current one alive. With a FragmentPagerAdapter,
        // farther pages lose their views while their fragments stay in the manager.
        viewPager.setOffscreenPageLimit(1);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional. A missing "is_theme_changed" key reads as false, so the pager
        // only jumps back to page 0 when a caller sets it true. This runs after onCreateView, so
        // viewPager is already set.
        if(getArguments()!=null) {
            boolean isThemeChanged = getArguments().getBoolean("is_theme_changed");
            LogUtils.i("TabFragment onActivityCreated is_theme_changed " + isThemeChanged);
            if (isThemeChanged) {
                viewPager.setCurrentItem(0);
            }
        }
        // Only logs the stored purchase flag; nothing here loads or hides an ad based on it.
        LogUtils.i("TabFragment onActivityCreated PREF_IS_REMOVE_ADS_PURCHASED " + Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This method does not inflate a menu, so the item must already be in the menu built by
        // the activity; a null result would throw on setVisible.
        menu_compass_themes = menu.findItem(R.id.menu_compass_themes);

        if (is_qibla_compass) {
            menu_compass_themes.setVisible(true);
        } else
            menu_compass_themes.setVisible(false);
    }

    /**
     * Shows a single OK button that only dismisses. It uses getActivity, so it needs the fragment
     * to be attached.
     */
    public void Popup() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.lbl_no_mgnter))
                .setPositiveButton(getString(R.string.lbl_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).show();

    }


    /**
     * Tab indices follow the adapter order set in setupViewPager: 0 prayer times, 1 Ramadan times,
     * 2 qibla, 3 converter, 4 donate. The custom_tab root is cast to TextView, so that layout's
     * root must be one. Each icon is drawn to the left of the text at its intrinsic size. The
     * custom text replaces the visible page title, and for tabs 2 and 4 it comes from different
     * string resources than the adapter titles.
     */
    private void setupTabIcons() {
        View ramadanTab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        ((TextView) ramadanTab).setText(getActivity().getString(R.string.str_ramadan_times));
        ((TextView) ramadanTab).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ramadan_times, 0, 0,
                0);
        tabLayout.getTabAt(1).setCustomView(ramadanTab);
        View prayerTab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        ((TextView) prayerTab).setText(getActivity().getString(R.string.menu_praytime));
        ((TextView) prayerTab).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_prayer, 0, 0,
                0);
        tabLayout.getTabAt(0).setCustomView(prayerTab);
        View qiblaTab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        ((TextView) qiblaTab).setText(getActivity().getString(R.string.menu_qibla));
        ((TextView) qiblaTab).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_qibla, 0, 0,
                0);
        tabLayout.getTabAt(2).setCustomView(qiblaTab);
        View converterTab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        ((TextView) converterTab).setText(getActivity().getString(R.string.menu_converter));
        ((TextView) converterTab).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_converter, 0, 0,
                0);
        tabLayout.getTabAt(3).setCustomView(converterTab);
        View donateTab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        ((TextView) donateTab).setText(getActivity().getString(R.string.menu_donate));
        ((TextView) donateTab).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_donate, 0, 0,
                0);
        tabLayout.getTabAt(4).setCustomView(donateTab);

    }

    /**
     * The order of addFrag calls fixes each page's index, which setupTabIcons and onPageSelected
     * rely on. The same Bundle object, with is_from_tab true, goes to pages 0, 2 and 3; pages 1
     * and 4 get no arguments.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_tab", true);

        PrayerTimesActivity prayerTimesFragment = new PrayerTimesActivity();
        prayerTimesFragment.setArguments(bundle);
        adapter.addFrag(prayerTimesFragment, getActivity().getString(R.string.menu_praytime));

        Fragment homeFragement = new FragmentHome();
        adapter.addFrag(homeFragement, getActivity().getString(R.string.str_ramadan_times));

        FragmentQibla fragmentQibla = new FragmentQibla();
        fragmentQibla.setArguments(bundle);
        adapter.addFrag(fragmentQibla, getActivity().getString(R.string.tlt_qibla));

        FragmentConverter fragmentConverter = new FragmentConverter();
        fragmentConverter.setArguments(bundle);
        adapter.addFrag(fragmentConverter, getActivity().getString(R.string.menu_converter));

        Fragment donateFragement = new FragmentDonate();
        adapter.addFrag(donateFragement, getActivity().getString(R.string.str_donate));

        viewPager.setAdapter(adapter);
    }

    /**
     * Creates a fresh fragment on each getItem call and returns null for positions outside 0 to 4.
     * Its count comes from the static int_items.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PrayerTimesActivity();
                case 1:
                    return new FragmentHome();
                case 2:
                    return new FragmentQibla();
                case 3:
                    return new FragmentConverter();
                case 4:
                    return new FragmentDonate();
            }
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return getActivity().getString(R.string.menu_praytime);
                case 1:
                    return getActivity().getString(R.string.str_ramadan_times);
                case 2:
                    return getActivity().getString(R.string.tlt_qibla);
                case 3:
                    return getActivity().getString(R.string.menu_converter);
                case 4:
                    return getActivity().getString(R.string.str_donate);
            }
            return null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter adds pages to this fragment's child manager with the pager's id as their
        // container, so this finds a page fragment there. It is not necessarily the visible one.
        // A null result would throw.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.viewpager);
        fragment.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("TabFragment onActivityResult ");
    }

    /**
     * Two parallel lists, kept the same length by addFrag, hold the pages and their titles by
     * index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance itself. FragmentPagerAdapter only asks for it when the
            // manager holds no fragment for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // After setupViewPager this is 5. If addFrag is never called, the count is 0 and the
            // pager shows nothing.
            return mFragmentList.size();
        }

        /**
         * Must be called before setAdapter. Each call appends the fragment and its title together,
         * so they share the next index.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the list throws IndexOutOfBoundsException rather than returning
            // null.
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
