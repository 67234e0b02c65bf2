/*
 * Runs the app's home screen: a navigation drawer whose rows either place fragments in the shared
 * container or start other activities, interstitial ads shown on some drawer clicks and on back
 * presses, in-app billing that stores an ad-removal flag, and daily prayer-time alarms. onCreate
 * chooses the first fragment from the launching intent, builds the drawer list and attaches the
 * click and billing handlers. onResume reads the notification setting and then either computes
 * today's times through initPrayerTimes, addDayLight and set_alarms, or removes the six slot
 * alarms with cancel. Fields such as is_qibla_compass, ad_count, count and exitflag carry state
 * between the click handler, the options menu and back handling.
 */
package com.quadevel.prayertimes.allah;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.core42matters.android.profiler.AppIdMissingException;
import com.core42matters.android.profiler.Profiler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elrovik.activity.GalleryActivity;
import com.lorvenia.appsourcehub.lorvenia.ActivityCountdown;
import com.lorvenia.appsourcehub.lorvenia.LorveNiaActivity;
import com.quadevel.prayertimes.allah.adapter.AdapterMenu;
import com.quadevel.prayertimes.allah.fragement.FragmentAllCalendar;
import com.quadevel.prayertimes.allah.fragement.FragmentCalender;
import com.quadevel.prayertimes.allah.fragement.FragmentConverter;
import com.quadevel.prayertimes.allah.fragement.FragmentDua;
import com.quadevel.prayertimes.allah.fragement.FragmentNames;
import com.quadevel.prayertimes.allah.fragement.FragmentQibla;
import com.quadevel.prayertimes.allah.fragement.FragmentQuran;
import com.quadevel.prayertimes.allah.fragement.FragmentThemes;
import com.quadevel.prayertimes.allah.fragement.PrayerTimesActivity;
import com.quadevel.prayertimes.allah.fragement.TabFragment;
import com.quadevel.prayertimes.allah.level.Level;
import com.quadevel.prayertimes.allah.receiver.NotificationReceiver;
import com.quadevel.prayertimes.allah.support.HijriCalendar;
import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;
import com.quadevel.prayertimes.service.BackgroundSoundService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that owns the drawer, both interstitial units, the billing processor and alarm
 * scheduling; its fragments live in R.id.container, and back presses pop that container's back
 * stack before any exit logic runs.
 */
@SuppressLint("HandlerLeak")
public class ActivityHome extends AppCompatActivity implements View.OnClickListener
{

	public static int startadInterval = 10000;
	/**
	 * Preference keys read through utils.loadString in initPrayerTimes; a stored latitude of "0"
	 * makes that method return without computing anything.
	 */
	public String USER_LAT = "user_lat";
	public String USER_LNG = "user_lng";
	SharedPreferences.Editor editor;

	/**
	 * Drawer click counter starting at 2 and raised after every click; see the modulo test in the
	 * click handler.
	 */
	public int ad_count = 2;
	Intent alarmIntent_1;
	Toolbar toolbar;
	/**
	 * Gate inside load_full_ad: an ad is shown or requested only while count is even, and count is
	 * raised only inside that branch, so starting from 2 the first qualifying call moves it to 3
	 * and later calls in the same activity instance skip the ad.
	 */
	int count = 2;
	/**
	 * Both units are loaded once in onCreate; mInterstitialAd serves drawer clicks and is the
	 * fallback on exit, while mInterstitialAd2 is tried first in onBackPressed.
	 */
	InterstitialAd mInterstitialAd;
	InterstitialAd mInterstitialAd2;
	/**
	 * Parsed from the ad_interval string resource in onCreate and only logged; a resource that is
	 * not an integer throws NumberFormatException during onCreate.
	 */
	int adInterval;
	AdRequest adRequest;
	String city;
	String[] donate_skus = new String[]{
			"com.rabbiapps.first", "com.rabbiapps.second",
			"com.rabbiapps.third", "com.rabbiapps.four", "com.rabbiapps.five",
			"com.rabbiapps.six", "com.rabbiapps.seven", "com.rabbiapps.eight",
			"com.rabbiapps.nine", "com.rabbiapps.ten",
			"com.rabbiapps.fifteen", "com.rabbiapps.twenty",
			"com.rabbiapps.thirty", "com.rabbiapps.thirtyfive",
			"com.rabbiapps.fourty", "com.rabbiapps.fourtyfive",
			"com.rabbiapps.fifty"};
	String menu = "Home";
	private PendingIntent pendingIntent_1;
	private Handler handler_ad = new Handler();
	/**
	 * Drawer row labels in display order, rebuilt by loadlist; the click handler compares the
	 * clicked label with string resources instead of comparing positions, so reordering loadlist
	 * does not change what a row does.
	 */
	ArrayList<String> arr_items = new ArrayList<String>();
	AdapterMenu adapter;
	int nav_menu_pos = 0;
	boolean rateApp,rateFun;
	SharedPreferences pref;
	/**
	 * Selects the time pattern used by addDayLight and changeTimeFormat: "0" means 12-hour text
	 * such as "05:10 AM", any other value takes the other branches.
	 */
	protected String pref_time = "0";
	ActionBarDrawerToggle mDrawerToggle;
	public int backAdCounter = 1;
	/**
	 * Static, so each new ActivityHome, including the one the Home row starts, overwrites these
	 * with its own views.
	 */
	public static DrawerLayout Drawer;
	protected String notify = "0";
	/**
	 * Six adjusted times in p_name_2 order, filled by initPrayerTimes; null until that method has
	 * built it once.
	 */
	String[] p_time_2 = null;
	/**
	 * Slot names; each is also the prefix of its minute-offset preference key (for example
	 * "Fajardaylight") and the alarm's type extra, and its index is the slot's PendingIntent
	 * request code.
	 */
	String[] p_name_2 = {"Imsak", "Fajar", "Dhuhr", "Asr", "Maghrib", "Isha"};
	public static ListView category_list;
	MenuItem menu_compass_themes;
	private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

	private BillingProcessor bp;
	Utils utils;
	/**
	 * A purchase or restore of any of these four SKUs stores pref_is_remove_ads_purchased as true,
	 * which load_full_ad checks before showing an ad.
	 */
	private static final String SKU_REMOVE_ADS = "com.rabbiapps.onenine";
	private static final String SKU_BECOME_SUPPORTER = "com.rabbiapps.fournine";
	private static final String SKU_SERVER_SUPPORT = "com.rabbiapps.ninenine";
	private static final String SKU_COMMUNITY_SUPPORT = "com.rabbiapps.fourteennine";
	private AdView mAdmobView;
	private Runnable runnable_ad;

	@SuppressLint("MissingPermission") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// A running BackgroundSoundService is stopped whenever this screen is created.
		if (Utils.getInstance(this).isMyServiceRunning(BackgroundSoundService.class))
			stopService(new Intent(this, BackgroundSoundService.class));
		utils = new Utils(this);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		alarmIntent_1 = new Intent(ActivityHome.this, NotificationReceiver.class);
		notify = pref.getString("notification", "0");
		
		try
		{
			// A missing app id only prints the stack trace, and startup continues.
			Profiler.init(this);
		}
		catch (AppIdMissingException e)
		{
			e.printStackTrace();
		}

		// Both interstitials start loading here so that isLoaded() can already be true when a
		// drawer click or back press asks for them.
		this.mInterstitialAd = new InterstitialAd(ActivityHome.this);
		this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
		AdRequest request = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
		this.mInterstitialAd.loadAd(request);

		this.mInterstitialAd2 = new InterstitialAd(ActivityHome.this);
		this.mInterstitialAd2.setAdUnitId(getString(R.string.interstitial_id2));
		AdRequest request2 = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
		this.mInterstitialAd2.loadAd(request2);
		Utils.getInstance(getApplicationContext()).isNetworkAvailable();

		new HijriCalendar();

		Calendar calendar = Calendar.getInstance();
		Date now = new Date();
		calendar.setTime(now);
		LogUtils.i("hijri " + HijriCalendar.getSimpleDate(calendar));

		adInterval = Integer.parseInt(getString(R.string.ad_interval));
		LogUtils.i("came  " + adInterval + " home activity" + startadInterval);
		LogUtils.i(getPackageName() + " ActivityHome pos : " + pos);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The notify extra decides the first screen: true replaces the container with the
		// prayer-times fragment (is_from_tab false) and highlights row 2; otherwise the tab
		// fragment is added, is_tab_page is stored as true and the compass themes item stays
		// hidden.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			isFromNotification = extras.getBoolean("notify");
			Log.i("ActivityHome", "isFromNotification  :  " + isFromNotification);
		}

		category_list = (ListView) findViewById(R.id.category_list);
		Drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
		category_list = (ListView) findViewById(R.id.category_list);
		Bundle bundle = new Bundle();
		if (isFromNotification)
		{
			pos = 2;
			PrayerTimesActivity fragment = new PrayerTimesActivity();
			bundle.putBoolean("is_from_tab", false);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
		else
		{
			pos = 0;
			TabFragment fragment = new TabFragment();
			bundle.putBoolean("is_theme_changed", false);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
			Utils.getInstance(ActivityHome.this).saveBoolean("is_tab_page", true);
			LogUtils.i("ActivityHome oncreate is_tab_page " + Utils.getInstance(ActivityHome.this).loadBoolean("is_tab_page"));
			is_qibla_compass = false;
		}

		// Opening or closing the drawer invalidates the options menu, which re-runs
		// onCreateOptionsMenu; that is when a changed is_qibla_compass shows or hides the compass
		// themes item.
		mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.openDrawer, R.string.closeDrawer)
		{

			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView)
			{
				super.onDrawerClosed(drawerView);
				supportInvalidateOptionsMenu();
			}
		};

		// Setting the actionbarToggle to drawer layout
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		Drawer.setDrawerListener(mDrawerToggle);
		// calling sync state is necessary or else your hamburger icon wont show up
		mDrawerToggle.syncState();
		// category_list must be found before this call, because loadlist sets its adapter and
		// selects pos on it.
		loadlist();

		category_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{

				nav_menu_pos = position;
				LogUtils.i("ActivityHome onItemClick arg2 " + position + " nav_menu_pos " + nav_menu_pos);
				Drawer.closeDrawer(category_list);

				adapter.setSelection(position);
				category_list.setFocusable(false);
				// item is the label at the clicked index; the chain below compares it with each
				// string resource in turn, and a label that matches none of them only updates the
				// highlight and ad_count.
				final String item = arr_items.get(position);
				LogUtils.i("item is", item);
				LogUtils.i("ad_count " + ad_count + " if(ad_count %2 == 0) " + ad_count % 2);
				// With ad_count starting at 2 and raised after each click, the first click sees 2
				// (no ad), the second sees 3 and calls load_full_ad, then the fifth (6), the
				// eighth (9) and so on.
				int ad_count_mod = ad_count % 3;
				if (ad_count_mod == 0)
				{
					load_full_ad(ad_count);
				}
				LogUtils.i("ad_count_mod " + ad_count_mod);

				// Home starts a fresh ActivityHome without a transition and finishes this one, so
				// the drawer, ad counters and first fragment are rebuilt in onCreate; the new
				// intent has no notify extra, so the tab fragment is shown again at row 0.
				if (item.equals(getString(R.string.menu_home)))
					{
						LogUtils.i("item is", item + "d");

						// Actions are posted with a delay, 100 ms here and mostly 250 ms below, so
						// they run after this click handler has returned and closeDrawer has been
						// requested.
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								LogUtils.i(" handler ");
								startActivity(new Intent(ActivityHome.this, ActivityHome.class));
								overridePendingTransition(0, 0);
								finish();
							}

						}, 100);
						is_qibla_compass = false;
					}

					 else if (item.equals(getString(R.string.tlt_qibla_map)))
					{
						LogUtils.i("item is", item + "d");
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								startActivity(new Intent(ActivityHome.this, Level.class));
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}

					else if (item.equals(getString(R.string.menu_praytime)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								Bundle bundle = new Bundle();
								bundle.putBoolean("is_from_tab", false);
								PrayerTimesActivity fragment = new PrayerTimesActivity();
								fragment.setArguments(bundle);
								// Index 0 adds the fragment without a back-stack entry; any other
								// index replaces the container and pushes an entry named after the
								// title, which onBackPressed pops before it considers exiting.
								if (position == 0)
								{
									getSupportFragmentManager().beginTransaction()
											.add(R.id.container, fragment).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_praytime));
								}
								else
								{
									getSupportFragmentManager().beginTransaction()
											.replace(R.id.container, fragment).addToBackStack(getString(R.string.menu_praytime)).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_praytime));
								}
							}
						}, 250);
						is_qibla_compass = false;
					}	else if (item.equals(getString(R.string.menu_ramdantime)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								startActivity(new Intent(ActivityHome.this, FragmentCalender.class));
								getSupportActionBar().setTitle(getString(R.string.app_name));

							}
						}, 250);
						is_qibla_compass = false;
					}else if (item.equals(getString(R.string.lblprayertime)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								startActivity(new Intent(ActivityHome.this, FragmentAllCalendar.class));
								getSupportActionBar().setTitle(getString(R.string.app_name));

							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_calendarfull)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								startActivity(new Intent(ActivityHome.this, ActivityCalender.class));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_converter)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								Bundle bundle = new Bundle();
								bundle.putBoolean("is_from_tab", false);
								FragmentConverter fragment = new FragmentConverter();
								fragment.setArguments(bundle);
								if (position == 0)
								{
									getSupportFragmentManager().beginTransaction()
											.add(R.id.container, fragment).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_converter));
								}
								else
								{
									getSupportFragmentManager().beginTransaction()
											.replace(R.id.container, fragment).addToBackStack(getString(R.string.menu_converter)).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_converter));
								}
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_muslim_companion)))
					{

						// External links start at once, without the delayed post used for screens
						// inside the app.
						String url = getString(R.string.muslim_companion_url);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_quran)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								startActivity(new Intent(ActivityHome.this,FragmentQuran.class));
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_qibla)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								Bundle bundle = new Bundle();
								bundle.putBoolean("is_from_tab", false);
								FragmentQibla fragment = new FragmentQibla();
								fragment.setArguments(bundle);
								if (position == 0)
								{
									getSupportFragmentManager().beginTransaction()
											.add(R.id.container, fragment).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_qibla));
								}
								else
								{
									getSupportFragmentManager().beginTransaction()
											.replace(R.id.container, fragment).addToBackStack(getString(R.string.menu_qibla)).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_qibla));
								}
							}
						}, 250);
						// This is the only row that stores is_tab_page as false and sets
						// is_qibla_compass to true, which shows the compass themes item the next
						// time the options menu is rebuilt.
						Utils.getInstance(ActivityHome.this).saveBoolean("is_tab_page", false);
						LogUtils.i("ActivityHome nav menu onclick is_tab_page " + Utils.getInstance(ActivityHome.this).loadBoolean("is_tab_page"));
						is_qibla_compass = true;
					}
					else if (item.equals(getString(R.string.menu_tutorial)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.youtube_url)));
								startActivity(i);
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_dua)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								if (position == 0)
								{
									getSupportFragmentManager().beginTransaction()
											.add(R.id.container, new FragmentDua()).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_dua));
								}
								else
								{
									getSupportFragmentManager().beginTransaction()
											.replace(R.id.container, new FragmentDua()).addToBackStack(getString(R.string.menu_dua)).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_dua));
								}
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_names)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								if (position == 0)
								{
									getSupportFragmentManager().beginTransaction()
											.add(R.id.container, new FragmentNames()).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_names));
								}
								else
								{
									getSupportFragmentManager().beginTransaction()
											.replace(R.id.container, new FragmentNames()).addToBackStack(getString(R.string.menu_names)).commit();
									getSupportActionBar().setTitle(getString(R.string.menu_names));
								}

							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_wallpaper)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								// Asks the system live-wallpaper chooser to preview
								// GIFWallpaperService from this package.
								final String WALLPAPER_INTENT = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
								Intent intent = new Intent(WALLPAPER_INTENT);
								final ComponentName GIF_WALLPAPER = new ComponentName(ActivityHome.this, GIFWallpaperService.class);
								final String LIVE_WALLPAPER_INFO = "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT";
								intent.putExtra(LIVE_WALLPAPER_INFO, GIF_WALLPAPER);
								startActivity(intent);
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_duas)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								startActivity(new Intent(ActivityHome.this, ActivityDuas.class));
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_kalmas)))
				{
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							startActivity(new Intent(ActivityHome.this, ActivityKalmas.class));
							getSupportActionBar().setTitle(getString(R.string.app_name));
						}
					}, 250);
					is_qibla_compass = false;
				}
					else if (item.equals(getString(R.string.menu_compass_themes)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								// Request code 101 makes onActivityResult reopen the qibla
								// fragment when the themes screen returns RESULT_OK together with
								// a finish extra.
								startActivityForResult(new Intent(ActivityHome.this, FragmentThemes.class), 101);
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_moreapps)))
					{
						String url = getString(R.string.play_url);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_rate_app)))
					{
						String url = getString(R.string.play_rate_url);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_share)))
					{
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareSub = getString(R.string.app_name);
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.play_rate_url));
						startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
						getSupportActionBar().setTitle(getString(R.string.app_name));
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_buy_app)))
					{
						String url = getString(R.string.play_rate_url_pro);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_ramadan_rewards)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								Intent i = new Intent(ActivityHome.this, LorveNiaActivity.class);
								startActivity(i);
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 5);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_ramadan_countdown)))
					{
						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								Intent i = new Intent(ActivityHome.this, ActivityCountdown.class);
								startActivity(i);
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_tasbee_counter)))
					{
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Intent i = new Intent(ActivityHome.this, TasbeeActivity.class);
								startActivity(i);
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
					else if (item.equals(getString(R.string.menu_ramadan_greetings)))
					{
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Intent i = new Intent(ActivityHome.this, GalleryActivity.class);
								startActivity(i);
								getSupportActionBar().setTitle(getString(R.string.app_name));
							}
						}, 250);
						is_qibla_compass = false;
					}
				// Raised after every click, whatever the row, including labels that matched
				// nothing.
				ad_count++;
			}
		});

		// The billing callbacks mostly just log through showToast; their lasting effect is the
		// pref_is_remove_ads_purchased flag stored on a purchase or a history restore.
		bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler()
		{
			@Override
			public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details)
			{
				// Called when requested PRODUCT ID was successfully purchased
				showToast("onProductPurchased: " + productId);
				if (productId.equals(SKU_REMOVE_ADS) ||
						productId.equals(SKU_BECOME_SUPPORTER) ||
						productId.equals(SKU_SERVER_SUPPORT) ||
						productId.equals(SKU_COMMUNITY_SUPPORT))

					Utils.getInstance(ActivityHome.this).saveBoolean("pref_is_remove_ads_purchased", true);
				// details may be null, so purchase data is logged only when it is present.
				if (details != null)
					LogUtils.i("ActivityHome onProductPurchased " + details.purchaseInfo.purchaseData.toString());
			}

			@Override
			public void onBillingError(int errorCode, @Nullable Throwable error)
			{
				// Called when some error occurred
				showToast("onBillingError: " + Integer.toString(errorCode));
			}

			@Override
			public void onBillingInitialized()
			{
				// Called when BillingProcessor was initialized and it's ready to purchase
				showToast("onBillingInitialized");
			}

			@Override
			public void onPurchaseHistoryRestored()
			{
				showToast("onPurchaseHistoryRestored");
				// Restoring walks every owned product; any one of the four ad-removal SKUs stores
				// the flag and other SKUs are only logged. This class only ever stores true for
				// that flag.
				for (String sku : bp.listOwnedProducts())
				{
					LogUtils.i("ActivityHomeOwned Managed Product: " + sku);
					if (sku.equals(SKU_REMOVE_ADS) ||
							sku.equals(SKU_BECOME_SUPPORTER) ||
							sku.equals(SKU_SERVER_SUPPORT) ||
							sku.equals(SKU_COMMUNITY_SUPPORT))
					{
						Utils.getInstance(ActivityHome.this).saveBoolean("pref_is_remove_ads_purchased", true);
					}
				}

				for (String sku : bp.listOwnedSubscriptions()) LogUtils.i("ActivityHomeOwned Subscription: " + sku);
			}
		});

	}

	/**
	 * Only writes the message to the log; no Toast is displayed.
	 */
	public void showToast(String mes)
	{
		LogUtils.i("ActivityHome showToast " + mes);
	}

	/**
	 * doInBackground returns a fixed string and the other callbacks are empty, so running this
	 * task changes no state.
	 */
	private class LongOperation extends AsyncTask<String, Void, String>
	{

		@SuppressLint("MissingPermission") @Override
		protected String doInBackground(String... params)
		{
			return "Executed";
		}

		@SuppressLint("MissingPermission") @Override
		protected void onPostExecute(String result)
		{

		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
		}
	}


	/**
	 * Decides from count and the stored purchase flag: with count even and no purchase it shows
	 * mInterstitialAd when loaded, otherwise requests a new one, and raises count in both cases.
	 * When the purchase flag is set, count stays as it is.
	 */
	public void load_full_ad(int ad_count)
	{
		LogUtils.i("full add", "full add 2 " + adInterval);
		if (count % 2 == 0)
		{
			if (!Utils.getInstance(ActivityHome.this).loadBoolean("pref_is_remove_ads_purchased"))
			{
				if (mInterstitialAd.isLoaded())
				{
					mInterstitialAd.show();
				}
				else
				{
					mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build());
				}
				count++;
			}
		}
	}

	/**
	 * Rebuilds the labels in display order and gives them to a new AdapterMenu; pos sets both the
	 * adapter highlight and the list selection, so it must already hold the right row, as onCreate
	 * ensures.
	 */
	public void loadlist()
	{
		arr_items.clear();
		arr_items.add(getString(R.string.menu_home));
		arr_items.add(getString(R.string.menu_ramadan_rewards));
		arr_items.add(getString(R.string.menu_ramadan_greetings));
		arr_items.add(getString(R.string.tlt_qibla_map));//qibla level
		arr_items.add(getString(R.string.menu_praytime));
		arr_items.add(getString(R.string.lblprayertime));
		arr_items.add(getString(R.string.menu_ramdantime));
		arr_items.add(getString(R.string.menu_quran));
		arr_items.add(getString(R.string.menu_qibla));//qibla compass
		arr_items.add(getString(R.string.menu_dua));
		arr_items.add(getString(R.string.menu_names));
		arr_items.add(getString(R.string.menu_wallpaper));
		arr_items.add(getString(R.string.menu_duas));
		arr_items.add(getString(R.string.menu_kalmas));
		arr_items.add(getString(R.string.menu_calendarfull));
		arr_items.add(getString(R.string.menu_converter));
		arr_items.add(getString(R.string.menu_compass_themes));
		arr_items.add(getString(R.string.menu_tutorial));
		arr_items.add(getString(R.string.menu_tasbee_counter));
		arr_items.add(getString(R.string.menu_ramadan_countdown));
		arr_items.add(getString(R.string.menu_muslim_companion));
		arr_items.add(getString(R.string.menu_moreapps));
		arr_items.add(getString(R.string.menu_rate_app));
		arr_items.add(getString(R.string.menu_share));
		arr_items.add(getString(R.string.menu_buy_app));

		adapter = new AdapterMenu(this, arr_items);
		category_list.setAdapter(adapter);
		adapter.setSelection(pos);
		category_list.setSelection(pos);

	}

	private SharedPreferences getSharedPreferences(boolean b, int mode)
	{
		return null;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * Rebuilt after each supportInvalidateOptionsMenu call from the drawer toggle, so the themes
	 * item follows the value is_qibla_compass has at that moment.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_main, menu);
		menu_compass_themes = menu.findItem(R.id.menu_compass_themes);
		if (is_qibla_compass)
			menu_compass_themes.setVisible(true);
		else
			menu_compass_themes.setVisible(false);
		return true;
	}

	/**
	 * The three ids are tested in separate if statements, and the call still falls through to the
	 * drawer toggle, which handles the hamburger press and returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		LogUtils.i("menu " + id + " " + R.id.menu_settings);
		if (id == R.id.menu_settings)
		{
			Intent settings = new Intent(ActivityHome.this, ActivitySettings.class);
			settings.putExtra("menu_show", false);
			startActivity(settings);
		}
		if (id == R.id.menu_track_ramadan)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					Intent intent = new Intent(ActivityHome.this, LorveNiaActivity.class);
					startActivity(intent);
				}
			}, 250);
		}
		if (id == R.id.menu_compass_themes)
		{
			// Request code 100 makes onActivityResult rebuild the tab fragment with
			// is_theme_changed true when the themes screen returns RESULT_OK together with a
			// finish extra.
			startActivityForResult(new Intent(ActivityHome.this, FragmentThemes.class), 100);
			getSupportActionBar().setTitle(getString(R.string.app_name));
		}

		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back first pops a fragment back-stack entry if one exists. With an empty stack the stored
	 * is_rate flag chooses the path: after rating, the first press shows an interstitial if one is
	 * loaded, raises exitflag to 1 and asks for a second press, which finishes; before rating, a
	 * loaded ad is followed by RatingActivity once it closes, or RatingActivity opens directly,
	 * and exitflag becomes 2.
	 */
	@Override
	public void onBackPressed()
	{
		LogUtils.i("MainActivity onBackPressed BackStackEntryCount " + getSupportFragmentManager().getBackStackEntryCount());
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
		{
			LogUtils.i("MainActivity onBackPressed1 ");
			getSupportFragmentManager().popBackStack();
		}
		else
		{
			if (utils.getBoolean("is_rate"))
			{
				// Only exitflag 0 takes the ad-and-warning branch; any other value finishes at
				// once, so after the unrated path has set 2, a press made once rated exits without
				// another ad.
				if (exitflag == 0 && exitflag != 2)
				{
					if (mInterstitialAd2.isLoaded())
						mInterstitialAd2.show();
					else if (mInterstitialAd.isLoaded())
						mInterstitialAd.show();
					exitflag++;
					Toast.makeText(getApplicationContext(), "Press again to Exit", Toast.LENGTH_SHORT).show();
				}
				else
					finish();
			}
			else
			{
				if (mInterstitialAd2.isLoaded() || mInterstitialAd.isLoaded())
				{

					// The close listener goes on whichever unit was shown, so RatingActivity
					// (request code 1) opens once the user dismisses that ad.
					if (mInterstitialAd2.isLoaded())
					{

						mInterstitialAd2.show();
						mInterstitialAd2.setAdListener(new AdListener()
						{
							@Override
							public void onAdClosed()
							{
								startActivityForResult(new Intent(ActivityHome.this, RatingActivity.class), 1);
								Toast.makeText(getApplicationContext(), "Give Ratings, Jazzak Allah Khair", Toast.LENGTH_SHORT).show();
							}
						});
					}
					else if (mInterstitialAd.isLoaded())
					{
						mInterstitialAd.show();
						mInterstitialAd.setAdListener(new AdListener()
						{
							@Override
							public void onAdClosed()
							{
								startActivityForResult(new Intent(ActivityHome.this, RatingActivity.class), 1);
								Toast.makeText(getApplicationContext(), "Give Ratings, Jazzak Allah Khair", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				else
				{
					startActivityForResult(new Intent(ActivityHome.this, RatingActivity.class), 1);

				}

				exitflag = 2;
			}
		}

	}

	@Override
	protected void onDestroy()
	{
		handler_ad.removeCallbacks(runnable_ad);
		// Any caller that started this activity for a result receives RESULT_CANCELED with an
		// empty intent.
		setResult(RESULT_CANCELED, new Intent());
		LogUtils.i("", "destroy");

		super.onDestroy();
	}

	int exitflag = 0;

	/**
	 * Rated users get the confirmation dialog from exit; the others get RatingActivity with
	 * request code 1, whose finish extra can close this activity in onActivityResult.
	 */
	public void exitAlert()
	{
		Log.e("checkStatus ", "exitAlert " + Utils.getInstance(this).loadBoolean("is_rate"));
		if (Utils.getInstance(this).loadBoolean("is_rate") == true)
		{
			exit();

		}
		else
		{
			startActivityForResult(new Intent(ActivityHome.this, RatingActivity.class), 1);

		}
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch; only the positive button
	 * finishes the activity, and the negative button has no handler here.
	 */
	public void exit()
	{
		new MaterialDialog.Builder(this)
				.title(R.string.app_name)
				.content(getString(R.string.lbl_exit_title))
				.cancelable(false)
				.positiveText(getString(R.string.lbl_ok))
				.positiveColor(Color.parseColor("#379e24"))
				.negativeText(android.R.string.cancel)
				.negativeColor(Color.parseColor("#379e24"))
				.callback(new MaterialDialog.ButtonCallback()
				{
					@Override
					public void onPositive(MaterialDialog dialog)
					{
						super.onPositive(dialog);
						finish();
					}
				})
				.build().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The finish-extra test guards all three request codes, so a result from RatingActivity
		// (1) or the themes screen (100, 101) without that extra changes nothing here. Code 1
		// finishes only when the extra is true, while 100 and 101 check only resultCode.
		if ((data != null) && data.hasExtra("finish"))
		{
			if ((requestCode == 1) && data.getBooleanExtra("finish", false))
			{
				Log.e("checkStatus ", "onActivityResult");
				finish();
			}
			if (requestCode == 100 && resultCode == RESULT_OK)
			{
				// Replacing swaps out whatever fragment is showing; the tab fragment gets
				// is_theme_changed true, and is_tab_page is stored as true again.
				Bundle bundle = new Bundle();
				TabFragment fragment = new TabFragment();
				bundle.putBoolean("is_theme_changed", true);
				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
				Utils.getInstance(ActivityHome.this).saveBoolean("is_tab_page", true);
				LogUtils.i("ActivityHome onActivityResult 100 is_tab_page " + Utils.getInstance(ActivityHome.this).loadBoolean("is_tab_page"));
				is_qibla_compass = false;
			}
			if (requestCode == 101 && resultCode == RESULT_OK)
			{
				// The qibla fragment is reopened after 250 ms with is_from_tab false; is_tab_page
				// false and is_qibla_compass true are set at once, before that post runs.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Bundle bundle2 = new Bundle();
						bundle2.putBoolean("is_from_tab", false);
						FragmentQibla fragment = new FragmentQibla();
						fragment.setArguments(bundle2);
						getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
						getSupportActionBar().setTitle(getString(R.string.menu_qibla));
					}
				}, 250);
				Utils.getInstance(ActivityHome.this).saveBoolean("is_tab_page", false);
				LogUtils.i("ActivityHome onActivityResult 101 is_tab_page " + Utils.getInstance(ActivityHome.this).loadBoolean("is_tab_page"));
				is_qibla_compass = true;
			}
		}
		LogUtils.i("ActivityHome onActivityResult ");
		// Every result is also offered to the billing processor and then passed on to the fragment
		// that currently fills the container.
		LogUtils.i("ActivityHome onActivityResult " + bp.handleActivityResult(requestCode, resultCode, data));
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
		f.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Asks the user to rate the app; agreeing opens the store page from play_rate_url, and the
	 * is_rate flag it stores changes the paths taken by onBackPressed and exitAlert.
	 */
	public void Rate()
	{

		new MaterialDialog.Builder(this)
				.title(R.string.rate_title)
				.positiveText(R.string.rate_agree)
				.negativeText(R.string.rate_disagree)
				.callback(new MaterialDialog.ButtonCallback()
				{
					@Override
					public void onPositive(MaterialDialog dialog)
					{
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_rate_url)));
						startActivity(i);
						// "is_rate" is saved only when the user agrees. Declining leaves all stored
						// state unchanged.
						Utils.getInstance(ActivityHome.this).saveBoolean("is_rate", true);
					}

					@Override
					public void onNegative(MaterialDialog dialog)
					{
					}
				})
				.show();
	}

	/**
	 * Computes one day's times from the stored coordinates and calculation preferences, shifts six
	 * of them by per-slot minute offsets, and schedules an alarm for each one still ahead today. A
	 * stored latitude of "0" skips everything, and a latitude or longitude of exactly 0 computes
	 * the times but schedules nothing.
	 */
	public void initPrayerTimes(int dayOffset) throws ParseException
	{

		if (!utils.loadString(USER_LAT).equals("0"))
		{

			double latitude = Double.parseDouble(utils.loadString(USER_LAT));

			double longitude = Double.parseDouble(utils.loadString(USER_LNG));
			String timeZn = pref.getString("timezone", "");
			PrayTime prayers = new PrayTime();

			// addDayLight parses each returned string with the pattern chosen by pref_time, so
			// PrayTime's 12-hour output has to fit it; a string that does not parse raises
			// ParseException, which reaches onResume's catch.
			prayers.setTimeFormat(prayers.Time12);
			// method, juristic and higherLatitudes are stored as strings and default to "1"; a
			// non-numeric value throws NumberFormatException here.
			prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
			prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
			prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
			// Seven zero offsets leave PrayTime's results untuned; the per-slot shifts are applied
			// afterwards through addDayLight.
			int[] offsets = {0, 0, 0, 0, 0, 0, 0};
			prayers.tune(offsets);

			Date now = new Date();
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(now);
			// dayOffset shifts the calculation day. onResume passes 0, which means today.
			cal1.add(Calendar.DATE, dayOffset);
			double timeZone = 0;
			// With no stored timezone the zone id of cal1, the device default, is converted by
			// utils.getTimeZone; otherwise the stored value is converted.
			if (timeZn.equals(""))
			{
				timeZone = utils.getTimeZone(cal1.getTimeZone().getID().toString());
				editor = pref.edit();
				editor.putString("timezone", timeZn);
				editor.commit();
			}
			else
			{
				timeZone = utils.getTimeZone(timeZn);
			}

			ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal1, latitude,
					longitude, timeZone);
			prayers.getTimeNames();
			if (latitude != 0 && longitude != 0)
			{
				Integer.parseInt(pref.getString("daylight", "0"));
				// Each pass builds the same six times from fixed indices of prayerTimes, so after
				// the loop the array matches a single pass. Slot 0 feeds both Imsak and Fajar,
				// Maghrib reads slot 5, Isha slot 6, and slots 1 and 4 go unused. An empty list
				// leaves p_time_2 as it was, null on the first call.
				for (int i = 0; i < prayerTimes.size(); i++)
				{
					int daylight = Integer.parseInt(pref.getString(p_name_2[0] + "daylight", "0"));
					daylight = daylight - 15;
					// With Imsakdaylight "0" and slot 0 at "05:10 AM", daylight becomes -15 and
					// addDayLight returns "04:55 AM".
					String imsakTime = addDayLight(prayerTimes.get(0), daylight);
					daylight = Integer.parseInt(pref.getString(p_name_2[1] + "daylight", "0"));
					String fajarTime = addDayLight(prayerTimes.get(0), daylight);
					daylight = Integer.parseInt(pref.getString(p_name_2[2] + "daylight", "0"));
					String dhuhrTime = addDayLight(prayerTimes.get(2), daylight);
					daylight = Integer.parseInt(pref.getString(p_name_2[3] + "daylight", "0"));
					// Slot 3 is moved 66 minutes earlier on top of its user offset.
					daylight = daylight - 66;
					String asrTime = addDayLight(prayerTimes.get(3), daylight);
					daylight = Integer.parseInt(pref.getString(p_name_2[4] + "daylight", "0"));
					String maghribTime = addDayLight(prayerTimes.get(5), daylight);
					daylight = Integer.parseInt(pref.getString(p_name_2[5] + "daylight", "0"));
					String ishaTime = addDayLight(prayerTimes.get(6), daylight);
					p_time_2 = new String[]{imsakTime, fajarTime, dhuhrTime, asrTime, maghribTime, ishaTime};
				}
				// Request code i gives each slot its own PendingIntent, so rescheduling a slot
				// replaces its earlier alarm instead of adding one, and cancel finds it again by
				// the same code.
				for (int i = 0; i < p_time_2.length; i++)
				{
					alarmIntent_1.putExtra("type", p_name_2[i]);
					alarmIntent_1.putExtra("time", p_time_2[i]);

					alarmIntent_1.putExtra("id", i);
					LogUtils.i(i + " id " + p_time_2[i] + " p_time length " + p_name_2[i]);


					set_alarms(i, p_time_2[i], p_name_2[i]);
				}
			}
		}
	}

	/**
	 * Turns a slot time into a moment today and schedules an RTC_WAKEUP broadcast only if that
	 * moment is not already past. At 14:00, for example, "01:05 PM" becomes 13:05 and is skipped,
	 * while "04:30 PM" becomes 16:30 and is scheduled. Times are always placed on today's date.
	 */
	public void set_alarms(int i, String time, String name)
	{

		SimpleDateFormat dff = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);

		Date date = new Date();
		String date_str = dff.format(date);
		int hour = 0;
		int min = 0;
		try
		{
			time = changeTimeFormat(time);
			// changeTimeFormat returns "HH:mm", so characters 0-1 hold the hour and 3-4 the
			// minute; "19:45" gives 19 and 45.
			hour = Integer.parseInt(time.substring(0, 2));
			min = Integer.parseInt(time.substring(3, 5));
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}

		// If changeTimeFormat threw, hour and min are still 0 here, so the target becomes today's
		// midnight.
		Calendar calendar = Calendar.getInstance();

		try
		{
			// Formatting today's date and parsing it back gives today at midnight, the base onto
			// which the hour and minute are set.
			calendar.setTime(dff.parse(date_str));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		calendar.set(Calendar.HOUR_OF_DAY, hour);
		// The time handed in already carries the slot's offset (initPrayerTimes adds it).
		calendar.set(Calendar.MINUTE, min);


		Date nows = new Date();
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(nows);
		// A target equal to the current moment does not count as past and is still scheduled.
		if (!cal1.after(calendar))
		{

			LogUtils.i(i + " set alarm " + name);

			pendingIntent_1 = PendingIntent.getBroadcast(ActivityHome.this, i, alarmIntent_1, 0);
			AlarmManager man = (AlarmManager) getSystemService(ActivityHome.ALARM_SERVICE);

			man.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent_1);

		}
	}


	/**
	 * Shifts a clock string by daylight minutes and returns it in the same pattern. Only the time
	 * of day survives, because parsing gives a 1970 date that formatting drops, so "12:05 AM"
	 * shifted by -15 wraps to "11:50 PM". A string that does not fit the pattern throws
	 * ParseException to the caller.
	 */
	public String addDayLight(String time, int daylight) throws ParseException
	{
		SimpleDateFormat sdf = null;
		if (pref_time.equals("0"))
		{
			sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		}
		else
			sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		Date d = sdf.parse(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);

		cal.add(Calendar.MINUTE, daylight);
		return sdf.format(cal.getTime());
	}

	/**
	 * Converts a slot time to 24-hour "HH:mm" for set_alarms; with pref_time "0", "07:45 PM"
	 * becomes "19:45" and "12:10 AM" becomes "00:10".
	 */
	public String changeTimeFormat(String time) throws ParseException
	{
		SimpleDateFormat inputFormat, outputFormat;
		if (pref_time.equals("0"))
		{
			inputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			outputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		}
		else
		{
			inputFormat = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
			outputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		}

		Date date = inputFormat.parse(time);
		return outputFormat.format(date);
	}

	public void cancel()
	{
		// One request code per slot name, so the alarms are cancelled even when initPrayerTimes has
		// not run since the activity started.
		if (p_name_2.length > 0)
		{
			for (int i = 0; i < p_name_2.length; i++)
			{
				// PendingIntent matching ignores extras, so the shared intent with request code i
				// finds the alarm that set_alarms registered for that slot, whatever extras the
				// intent now holds.
				pendingIntent_1 = PendingIntent.getBroadcast(ActivityHome.this, i, alarmIntent_1, 0);
				AlarmManager man = (AlarmManager) getSystemService(ActivityHome.ALARM_SERVICE);
				man.cancel(pendingIntent_1);
			}
		}
	}

	@Override
	protected void onResume()
	{
		Log.i("ActivityHome", "onResume");
		// Only ParseException and NullPointerException are caught, so a failed scheduling pass
		// still lets resume go on; other runtime exceptions, such as NumberFormatException from a
		// preference value, are not caught here.
		try
		{
			// notify is read again on every resume, so a notification setting changed elsewhere
			// takes effect on return. "0" schedules today's alarms, and any other value cancels
			// them.
			notify = pref.getString("notification", "0");
			if (notify.equals("0"))
			{
				Log.i("ActivityHome", "onResume if");
				initPrayerTimes(0);
			}
			else
			{
				Log.i("ActivityHome", "onResume else");
				cancel();
			}
		}
		catch (ParseException | NullPointerException e)
		{
			e.printStackTrace();
		}
		LogUtils.i("ActivityHome onResume isMyServiceRunning " + Utils.getInstance(this).isMyServiceRunning(BackgroundSoundService.class));
		// The same service check as in onCreate, run again so that coming back to this screen also
		// stops the service.
		if (Utils.getInstance(this).isMyServiceRunning(BackgroundSoundService.class))
			stopService(new Intent(this, BackgroundSoundService.class));
		super.onResume();

	}

	/**
	 * Drawer row highlighted by loadlist: 0 on a normal start, 2 when the launching intent had the
	 * notify extra set.
	 */
	int pos = 0;

	private boolean isFromNotification = false;
	/**
	 * Set true by the qibla row and by a 101 themes result, and false by the other rows, the 100
	 * result and a normal start; onCreateOptionsMenu shows the compass themes item from it.
	 */
	boolean is_qibla_compass = false;
}
