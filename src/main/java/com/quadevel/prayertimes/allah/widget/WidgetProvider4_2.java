/*
 * Builds a home-screen widget that shows six daily prayer times and tints one row according to
 * which prayer comes next: today's if any is still ahead, otherwise tomorrow's. onUpdate and
 * update_alarm (run from onReceive for the alarm action) take the same path: read the location and
 * calculation settings, ask PrayTime for 12-hour time strings, shift them by the stored daylight
 * minutes, turn them into dated "dd.MM.yyyy HH:mm" strings, and rank the minutes left until each
 * one. The ranking lives in static lists and fields shared by every provider object in the
 * process, and each pass clears them before refilling them. The views object is a field, so
 * onReceive must inflate it before update_alarm fills it.
 */
package com.quadevel.prayertimes.allah.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.quadevel.prayertimes.allah.ActivityHome;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.support.HijriCalendar;
import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WidgetProvider4_2 extends AppWidgetProvider {
	Calendar calendar,cal,Qurancal;
	PrayTime prayers;
	double latitude ;
	double longitude ;
	ArrayList prayerTimes , prayerNames;
	double timezone ;
	Date now;
	RemoteViews remoteViews;
	/**
	 * Static, so one value is shared by every instance of this provider in the process; each pass
	 * overwrites these rather than keeping per-object copies.
	 */
	public static String cur_time ="";
	/**
	 * Six display strings in 12-hour form, already shifted by the daylight minutes, taken from
	 * PrayTime positions 0, 1, 2, 3, 5 and 6 in that order.
	 */
	public static String []p_time;
	/**
	 * Same six positions as p_time, but each entry holds only a date, "dd.MM.yyyy": today's on the
	 * first pass, or tomorrow's when the fallback pass runs.
	 */
	public static String []p_time_1;
	public static String []p_name;
	/**
	 * Dated 24-hour strings, "dd.MM.yyyy HH:mm", one per entry of p_time, that the next-prayer
	 * search parses and compares with the current minute.
	 */
	public static String[]p_next_prayer;
	/**
	 * Unused by the shown code; kept alongside the other ranking lists.
	 */
	public final static ArrayList<String> n_array_des = new ArrayList<String>();
	/**
	 * Pairs each ranking key with its prayer name as "key name", so that once n_array is sorted
	 * the smallest key can be matched back to a name.
	 */
	public final static ArrayList<String> values = new ArrayList<String>();
	/**
	 * Ranking keys of the form hours.minutes for every prayer not yet past; sorted in place so
	 * that index 0 is the soonest.
	 */
	public final static ArrayList<Double> n_array = new ArrayList<Double>();
	SharedPreferences pref;
	Utils utils;
	/**
	 * Name of the next prayer as found in p_name, or "" when no key matched; the highlight loop
	 * compares each p_name entry against it.
	 */
	public static String nxt_time ="";
	/**
	 * All zeros, so tune receives no per-prayer adjustment; update_alarm passes this array, while
	 * onUpdate builds an equal literal.
	 */
	int[] offsets = {
			0, // Fajr
			0, // Sunrise
			0, // Dhuhr
			0, // Asr
			0, // Sunset
			0, // Maghrib
			0  // Isha
	};
	HijriCalendar hijriCalendar;
	public final ArrayList<String> alarm_value = new ArrayList<String>();
	/**
	 * Index 0 is empty so that a month number from 1 to 12 indexes its name directly.
	 */
	String[] monthsh = {"", "Muharram", "Safar", "Rabiul Awwal", "Rabiul Akhir", "Jumadal Ula", "Jumadal Akhira",
			"Rajab", "Shaaban", "Ramadhan", "Shawwal", "Dhulqaada", "Dhulhijja"};

	/**
	 * Runs the full pipeline once per widget id and also sets the two click targets, which
	 * update_alarm does not set. Each iteration builds a new RemoteViews, overwriting the field,
	 * so the field ends up holding the views of the last id. Throws NumberFormatException out of
	 * the loop if the location or any numeric preference string does not parse.
	 */
	@Override
	@TargetApi(16)    public void onUpdate(Context context,
									   AppWidgetManager appWidgetManager,
									   int[] appWidgetIds) {
		// p_name supplies the labels that the ranking pairs with each time; the loops below index
		// it up to 5, so the resource array needs at least six entries.
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		p_name = context.getResources().getStringArray(R.array.prayer_array);
		// "daylight" is stored as a string of minutes added to every time, so "60" moves every
		// time by an hour. A non-numeric value throws NumberFormatException.
		int time_increment = Integer.parseInt(pref.getString("daylight","0"));
		utils = new Utils(context);
		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int appWidgetId : appWidgetIds) {
			// Get the layout for the App Widget and attach an on-click listener
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4_2);
			// bind on click actions to the items in the widget
			Intent serviceIntent= new Intent(context, MyTestService.class);
			// The service is stopped here and started again only after this widget's views are
			// pushed, so each id restarts it once.
			context.stopService(serviceIntent);

			// a click on the widget opens the home screen
			PendingIntent pendingIntentHome = PendingIntent.getActivity(context, 0, new Intent(context, ActivityHome.class), 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout4_2, pendingIntentHome);

			// No fallback here, unlike update_alarm: a stored value that is not a number throws
			// and ends the whole update.
			latitude=Double.parseDouble(Utils.getInstance(context).loadString("user_lat"));
			longitude=Double.parseDouble(Utils.getInstance(context).loadString("user_lng"));
			LogUtils.i("Widget 4X2 "+latitude+" "+longitude+ " "+pref.getString("method","1")+" "+pref.getString("juristic","1")+" "+pref.getString("higherLatitudes","1"));
			// get timezone
			TimeZone tz = Calendar.getInstance().getTimeZone();
			// Hours with their fraction: an offset of 19,800,000 ms gives 5.5.
			timezone = (tz.getOffset(Calendar.getInstance().getTimeInMillis())) / (1000.0 * 60 * 60);

			PrayTime prayers = new PrayTime();

			// The 12-hour strings this produces are what addDayLight and main parse with "hh:mm
			// a", so the two must agree.
			prayers.setTimeFormat(prayers.Time12);
			prayers.setCalcMethod(Integer.parseInt(pref.getString("method","1")));
			prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic","1")));
			prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes","1")));
			prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
			// get prayer times
			Date now = new Date();
			cal = Calendar.getInstance();
			cal.setTime(now);

			int dayOffset= 0;
			cal.add(Calendar.DATE, dayOffset);
			// dayOffset is 0, so cal stays on today's date; PrayTime returns at least seven
			// entries, since index 6 is read below.
			ArrayList prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
			prayers.getTimeNames();
			try {
				// Takes six entries from PrayTime positions 0, 1, 2, 3, 5 and 6; position 4 is
				// skipped. Each is moved by time_increment minutes, so "05:10 AM" with
				// daylight "30" becomes "05:40 AM".
				p_time=new String[]{addDayLight(prayerTimes.get(0).toString(),time_increment),
						addDayLight(prayerTimes.get(1).toString(),time_increment),
						addDayLight(prayerTimes.get(2).toString(),time_increment),
						addDayLight(prayerTimes.get(3).toString(),time_increment),
						addDayLight(prayerTimes.get(5).toString(),time_increment),
						addDayLight(prayerTimes.get(6).toString(),time_increment)};


						Qurancal = Calendar.getInstance();
						Qurancal.add(Calendar.DATE, dayOffset);

				// p_time[1] fills no text view; that entry only takes part in the next-prayer
				// search.
				remoteViews.setTextViewText(R.id.txt_fajr_time, p_time[0].trim());
				remoteViews.setTextViewText(R.id.txt_dhuhr_time, p_time[2].trim());
				remoteViews.setTextViewText(R.id.txt_asr_time, p_time[3].trim());
				remoteViews.setTextViewText(R.id.txt_maghrib_time, p_time[4].trim());
				remoteViews.setTextViewText(R.id.txt_isha_time, p_time[5].trim());
				// Flag 0 makes set_time return today's date for every entry, since the hour it
				// sets never leaves the current day.
				p_time_1 = new String[]{set_time(prayerTimes.get(0).toString(),time_increment,0), set_time(prayerTimes.get(1).toString(),time_increment,0),
						set_time(prayerTimes.get(2).toString(),time_increment,0), set_time(prayerTimes.get(3).toString(),time_increment,0),
						set_time(prayerTimes.get(5).toString(),time_increment,0), set_time(prayerTimes.get(6).toString(),time_increment,0)};
				// Each entry has the shape "dd.MM.yyyy HH:mm", parsed as prayerDate below. The date
				// comes from set_time on the unshifted time, while the clock part is shifted.
				p_next_prayer = new String[]{p_time_1[0]+" "+addDay_Light(main(prayerTimes.get(0).toString()),time_increment),
						p_time_1[1]+" "+addDay_Light(main(prayerTimes.get(1).toString()),time_increment),
						p_time_1[2]+" "+addDay_Light(main(prayerTimes.get(2).toString()),time_increment),
						p_time_1[3]+" "+addDay_Light(main(prayerTimes.get(3).toString()),time_increment),
						p_time_1[4]+" "+addDay_Light(main(prayerTimes.get(5).toString()),time_increment),
						p_time_1[5]+" "+addDay_Light(main(prayerTimes.get(6).toString()),time_increment)};

				// Clearing first matters because these lists are static and would otherwise keep
				// the keys of an earlier pass or another instance.
				n_array.clear();values.clear();
				nxt_time = "";
				alarm_value.clear();
				// One pass per entry of p_next_prayer; the index picks both the time and its
				// label, so p_name order must match positions 0, 1, 2, 3, 5 and 6.
				for(int prayer=0;prayer<p_next_prayer.length;prayer++) {
					SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");

					// Formatting and re-parsing now drops the seconds, so diff is always a whole
					// number of minutes, and a prayer at the current minute gives exactly 0.
					Date nowDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(sdf1.format(new Date()));


					Date prayerDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(p_next_prayer[prayer]);
					// HH converts hour in 24 hours format (0-23), day calculation

					long diff = prayerDate.getTime() - nowDate.getTime();

					// Whole days are removed so the hours below stay under 24; on same-day dates
					// diffDays is 0.
					long diffDays = diff / (24 * 60 * 60 * 1000);

					diff = diff - diffDays * 24 * 60 * 60 * 1000;
					// here we get remaining hours
					long diffHours = (int) diff / (60 * 60 * 1000);
					//here we subtract remaining hours and then get remaining minutes
					long diffMinutes = (diff - diffHours * 60 * 60 * 1000) / (60 * 1000);
					// Both parts share the sign of diff, so this keeps only prayers not yet past.
					// For example, 30 minutes ago gives 0 hours and -30 minutes and is dropped,
					// while a prayer at the current minute gives 0 and 0 and is kept.
					if(diffHours>=0 && diffMinutes>=0) {
						String value1;

						// Pads minutes under 9 with a zero so the key reads hours.minutes: 2h 5m
						// gives "2.05" and 1h 45m gives "1.45", so 1.45 sorts first.
						if (diffMinutes < 9) {
							value1 = diffHours + ".0" + diffMinutes;
						} else {

							value1 = diffHours + "." + diffMinutes;
						}
						// Display form of the same wait, with a period in every locale: 2h 30m
						// gives "2.30" and 2h 5m gives "2.5".
						if (diffMinutes > 9) {
							alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
						} else {
							alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
						}
						// The key stored for sorting is the number parsed from value1, so equal
						// hours-and-minutes waits always produce equal keys.
						n_array.add(Double.parseDouble(value1.replace("-", "").replace(",", ".").trim()));
						// Stored as key, space, name; the split below relies on the key itself
						// containing no space.
						values.add(value1.replace("-", "").replace(",", ".") + " " + p_name[prayer]);
					}
				}

				// An empty list means every prayer today is already past, and the else branch
				// repeats the search against tomorrow's dates.
				if(n_array.size()>0){

					Collections.sort(n_array);
					// Every entry whose key equals the smallest sets nxt_time, so on a tie the
					// later entry in index order wins; == here unboxes the Double and compares it
					// as a number.
					for(int j=0;j<values.size();j++){
						String []value1 =values.get(j).split(" ");
						if(n_array.get(0)==Double.parseDouble(value1[0].trim())){

							// Only the text up to the name's first space is kept, so it matches
							// p_name below only for labels without a space.
							nxt_time = value1[1].trim();
							for(int entry=0;entry<alarm_value.size();entry++){
								if(alarm_value.get(entry).contains(nxt_time)){
									String alarm_value_1 = alarm_value.get(entry).replace(nxt_time,"");
									String str = alarm_value_1.replace(".", "/");
									String []value2=str.split("/");
									if(value2[0].trim().equals("0")){
										alarm_value_1 = value2[1].trim() + " ";
									}
									else {
										alarm_value_1 = value2[0].trim() +":"+ value2[1].trim();
									}


								}

							}
						}

					}
				}
				else{
					// Flag 1 makes set_time add a day, so each entry becomes tomorrow's date
					// joined to the same shifted clock time, and every wait is now positive.
					p_time_1 = new String[]{set_time(prayerTimes.get(0).toString(),time_increment,1), set_time(prayerTimes.get(1).toString(),time_increment,1),
							set_time(prayerTimes.get(2).toString(),time_increment,1), set_time(prayerTimes.get(3).toString(),time_increment,1),
							set_time(prayerTimes.get(5).toString(),time_increment,1), set_time(prayerTimes.get(6).toString(),time_increment,1)};
					p_next_prayer = new String[]{p_time_1[0]+" "+addDay_Light(main(prayerTimes.get(0).toString()),time_increment),
							p_time_1[1]+" "+addDay_Light(main(prayerTimes.get(1).toString()),time_increment),
							p_time_1[2]+" "+addDay_Light(main(prayerTimes.get(2).toString()),time_increment),
							p_time_1[3]+" "+addDay_Light(main(prayerTimes.get(3).toString()),time_increment),
							p_time_1[4]+" "+addDay_Light(main(prayerTimes.get(5).toString()),time_increment),
							p_time_1[5]+" "+addDay_Light(main(prayerTimes.get(6).toString()),time_increment)};
					// Reset again before the second ranking; the first pass left them empty
					// anyway, since no prayer qualified.
					n_array.clear();values.clear();
					alarm_value.clear();
					nxt_time = "";
					alarm_value.clear();
					// Same ranking as above, run on tomorrow's dates; nowDate is taken fresh for
					// each entry, just as in the first pass.
					for(int prayer=0;prayer<p_next_prayer.length;prayer++) {
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");

						Date nowDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(sdf1.format(new Date()));


						Date prayerDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(p_next_prayer[prayer]);
						// HH converts hour in 24 hours format (0-23), day calculation

						long diff = prayerDate.getTime() - nowDate.getTime();

						long diffDays = diff / (24 * 60 * 60 * 1000);

						diff = diff - diffDays * 24 * 60 * 60 * 1000;
						// here we get remaining hours
						long diffHours = (int) diff / (60 * 60 * 1000);
						//here we subtract remaining hours and then get remaining minutes
						long diffMinutes = (diff - diffHours * 60 * 60 * 1000) / (60 * 1000);
						if(diffHours>=0 && diffMinutes>=0) {
							String value1;
							if (diffMinutes < 9) {
								value1 = diffHours + ".0" + diffMinutes;
							} else {
								value1 = diffHours + "." + diffMinutes;
							}
							if (diffMinutes > 9) {
								alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
							} else {
								alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
							}
							n_array.add(Double.parseDouble(value1.replace("-", "").replace(",", ".").trim()));
							values.add(value1.replace("-", "").replace(",", ".") + " " + p_name[prayer]);
						}
					}
					// If even tomorrow's list is empty, for example because parsing produced
					// unexpected dates, nxt_time stays "" and no row is tinted below.
					if(n_array.size()>0) {
						Collections.sort(n_array);
						for (int j = 0; j < values.size(); j++) {
							String[] value1 = values.get(j).split(" ");
							if (n_array.get(0) == Double.parseDouble(value1[0].trim())) {
								nxt_time = value1[1].trim();
								for (int entry = 0; entry < alarm_value.size(); entry++) {
									if (alarm_value.get(entry).contains(nxt_time)) {
										String alarm_value_1 = alarm_value.get(entry).replace(nxt_time, "");
										String str = alarm_value_1.replace(".", "/");
										String[] value2 = str.split("/");
										if (value2[0].trim().equals("0")) {
											alarm_value_1 = value2[1].trim() + " minutes";
										} else {
											alarm_value_1 = value2[0].trim() + ":" + value2[1].trim();
										}
									}
								}
							}
						}
					}
				}
				// Visits each of the six labels in order, and at most one of them matches
				// nxt_time.
				for(int m=0;m<6;m++){
					// The icons do not depend on position, so each of the six calls sets the same
					// six images from the stored alarm flags.
					setAlarmImage(context,m);
					if(p_name[m].trim().equals(nxt_time)){
						// When entry 0 is next, every row stays white, so nothing is tinted.
						if(m==0){
							remoteViews.setInt(R.id.ll_fajr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_asr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_maghrib,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_isha,"setBackgroundResource",R.color.white);
						}
						else if(m==1){
							// There is no row for entry 1 in these views, so when it is next the
							// ll_fajr row is the one tinted.
							remoteViews.setInt(R.id.ll_fajr,"setBackgroundResource",R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_dhuhr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_asr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_maghrib,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_isha,"setBackgroundResource",R.color.white);
						}
						else if(m==2){
							// From entry 2 on, the row for the next prayer itself gets
							// colorbluelight and the others are reset to white, so a tint from an
							// earlier state never lingers.
							remoteViews.setInt(R.id.ll_fajr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr,"setBackgroundResource",R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_asr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_maghrib,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_isha,"setBackgroundResource",R.color.white);
						}
						else if(m==3){
							remoteViews.setInt(R.id.ll_fajr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_asr,"setBackgroundResource",R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_maghrib,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_isha,"setBackgroundResource",R.color.white);
						}
						else if(m==4){
							remoteViews.setInt(R.id.ll_fajr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_asr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_maghrib,"setBackgroundResource",R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_isha,"setBackgroundResource",R.color.white);
						}
						else if(m==5){
							remoteViews.setInt(R.id.ll_fajr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_asr,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_maghrib,"setBackgroundResource",R.color.white);
							remoteViews.setInt(R.id.ll_isha,"setBackgroundResource",R.color.colorbluelight);
						}
					}
				}

			}
			catch (ParseException e) {
				e.printStackTrace();
			}
			// Tapping the icon broadcasts this action back to this provider. onReceive pushes
			// nothing for it, so the widget keeps what it shows.
			Intent iconIntent = new Intent(context, WidgetProvider4_2.class);
			// onReceive matches this exact string and pushes nothing for it.
			iconIntent.setAction("ACTION_WIDGET_UPDATE_FROM_WIDGET");
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
			iconIntent.putExtra("INTENT_EXTRA_WIDGET TEXT", "Icon clicked on Widget");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, iconIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.icon, pendingIntent);
			PendingIntent pendingIntentSetting = PendingIntent.getActivity(context, 0, new Intent(context, ActivityHome.class), 0);

			ComponentName comp = new ComponentName(context, WidgetProvider4_2.class);
			// Pushes these views to every instance of this provider, not just this id; the per-id
			// push below then sends the same views again.
			AppWidgetManager.getInstance(context).updateAppWidget(comp, remoteViews); 
			// Starts the same service intent that was stopped at the top of this iteration.
			context.startService(serviceIntent);

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}
	/**
	 * Shifts a 12-hour time such as "11:50 PM" by a number of minutes and returns it in the same
	 * pattern: +20 gives "12:10 AM", wrapping past midnight without any date. The default locale's
	 * AM/PM markers must match the input, or parse throws ParseException.
	 */
	public String addDayLight(String date, int day) throws ParseException {
		String inputPattern = "hh:mm a";

		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);


		Calendar cal= Calendar.getInstance();
		cal.setTime(inputFormat.parse(date));
		cal.add(Calendar.MINUTE, day);


		return inputFormat.format(cal.getTime());
	}
	/**
	 * Same shift as addDayLight but on 24-hour text: "23:50" plus 20 gives "00:10", and the
	 * caller's date part is left unchanged.
	 */
	public String addDay_Light(String date, int day) throws ParseException {
		String inputPattern = "HH:mm";

		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);


		Calendar cal= Calendar.getInstance();
		cal.setTime(inputFormat.parse(date));
		cal.add(Calendar.MINUTE, day);


		return inputFormat.format(cal.getTime());
	}
	/**
	 * Converts a 12-hour string to 24-hour text, for example "03:45 PM" to "15:45", which
	 * addDay_Light then shifts.
	 */
	public String main(String date){
		SimpleDateFormat st = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdt = new SimpleDateFormat("hh:mm a");
		Date dt = null;
		try {
			dt = sdt.parse(date);
		} catch (Exception e) {}
		return st.format(dt);
	}
	/**
	 * Returns only a date, "dd.MM.yyyy": today's when nxt_day_time is 0 and tomorrow's when it is
	 * 1. The hour and minute it sets are dropped by the output pattern, and the day parameter is
	 * not read.
	 */
	public String set_time(String date, int day, int nxt_day_time) {
//Define a format..
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

//Today's date as text..
		String today = sdf.format(new Date());
		int hours = 0,minitues=0;
		try {
			// changeTimeFormat reads only the "hh:mm" part and ignores the marker, so "03:45 PM"
			// yields hours 3 and minutes 45.
			String datestring = changeTimeFormat(date);
			hours = Integer.parseInt(datestring.substring(0, 2));
			minitues = Integer.parseInt(datestring.substring(3, 5));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(today));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// With flag 1 the hour is moved into the afternoon and a day is added, so the formatted
		// date is tomorrow's.
		if(nxt_day_time==1) {
			cal.set(Calendar.HOUR_OF_DAY, 12+hours);
			cal.add(Calendar.DATE, 1);
		}
		else {
			cal.set(Calendar.HOUR_OF_DAY, (hours));

		}
		cal.set(Calendar.MINUTE, minitues);

		// Only the day part of cal reaches the caller; p_next_prayer appends the shifted clock
		// time to it.
		return sdf.format(cal.getTime());
	}
	/**
	 * Parses with "hh:mm", which ignores trailing text such as " PM", so "03:45 PM" returns
	 * "03:45" and the AM/PM information is lost.
	 */
	public String changeTimeFormat(String value) throws ParseException{

		String time = value;
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm");
		Date date = parseFormat.parse(time);
		return displayFormat.format(date);

	}
	/**
	 * Inflates a fresh layout on every broadcast; only the alarm and the update fill and push it.
	 * Actions not listed go to the base class, which dispatches onUpdate and the other callbacks.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		ComponentName comp;
		// Created before any branch so that update_alarm has a views object to fill; for other
		// actions the base class may replace the field through onUpdate.
		remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout_4_2);
		Log.i("AndroidWidgetSample", "onReceive called with " + intent.getAction());
		if(intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ACTIVITY")) {
			// nothing is pushed
		}
		else
		if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ALARM")) {

			// Fills the views inflated above; the push comes after the branch chain.
			update_alarm(context);
		}
		else if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_WIDGET")) {
			// nothing is pushed
		}
		else{
			super.onReceive(context, intent);
		}
		comp = new ComponentName(context, WidgetProvider4_2.class);
		// Pushes whatever the remoteViews field holds at this point: the views update_alarm filled,
		// or after an update the set onUpdate built last. Any other action would push the bare
		// layout over every instance.
		if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ALARM")
				|| intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
			AppWidgetManager.getInstance(context).updateAppWidget(comp, remoteViews);
	}
	/**
	 * Same calculation as onUpdate but writes only into the remoteViews field and pushes nothing
	 * itself, so it must run after onReceive has created that field. It also sets no click
	 * intents. A ParseException stops the filling part way, and whatever was set so far is still
	 * pushed.
	 */
	public void update_alarm(Context context){
		try{
			// Any failure while reading or parsing the stored location falls back to 0.0, 0.0, so
			// times are still computed rather than aborting.
			latitude=Double.parseDouble(Utils.getInstance(context).loadString("user_lat"));
			longitude=Double.parseDouble(Utils.getInstance(context).loadString("user_lng"));
		}catch (Exception e){

			latitude=0.0;
			longitude=0.0;

		}
		p_name = context.getResources().getStringArray(R.array.prayer_array);
		TimeZone tz = Calendar.getInstance().getTimeZone();
		timezone = (tz.getOffset(Calendar.getInstance().getTimeInMillis())) / (1000.0 * 60 * 60);

		prayers = new PrayTime();
		pref  = PreferenceManager.getDefaultSharedPreferences(context);
		int time_increment = Integer.parseInt(pref.getString("daylight", "0"));

		prayers.setTimeFormat(prayers.Time12);
		prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
		prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
		prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
		// offsets is all zeros, so this tunes nothing and matches the literal array that onUpdate
		// passes.
		prayers.tune(offsets);
		// get prayer times
		now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);

		// Stored in fields, unlike onUpdate, so prayerTimes and prayerNames stay on this object
		// after the call.
		prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);

		prayerNames = prayers.getTimeNames();
		try {
			p_time=new String[]{addDayLight(prayerTimes.get(0).toString(),time_increment),
					addDayLight(prayerTimes.get(1).toString(),time_increment),
					addDayLight(prayerTimes.get(2).toString(),time_increment),
					addDayLight(prayerTimes.get(3).toString(),time_increment),
					addDayLight(prayerTimes.get(5).toString(),time_increment),
					addDayLight(prayerTimes.get(6).toString(),time_increment)};

				// As in onUpdate, entry 1 gets no text view and only takes part in the next-prayer
				// search.
				remoteViews.setTextViewText(R.id.txt_fajr_time, p_time[0].trim());

				remoteViews.setTextViewText(R.id.txt_dhuhr_time, p_time[2].trim());
				remoteViews.setTextViewText(R.id.txt_asr_time, p_time[3].trim());
				remoteViews.setTextViewText(R.id.txt_maghrib_time,p_time[4].trim());
				remoteViews.setTextViewText(R.id.txt_isha_time,p_time[5].trim());

				// Flag 0 gives today's date for all six entries; the else branch further down
				// repeats this with flag 1 when nothing is left today.
				p_time_1 = new String[]{set_time(prayerTimes.get(0).toString(),time_increment,0), set_time(prayerTimes.get(1).toString(),time_increment,0),
						set_time(prayerTimes.get(2).toString(),time_increment,0), set_time(prayerTimes.get(3).toString(),time_increment,0),
						set_time(prayerTimes.get(5).toString(),time_increment,0), set_time(prayerTimes.get(6).toString(),time_increment,0)};
				p_next_prayer = new String[]{p_time_1[0]+" "+addDay_Light(main(prayerTimes.get(0).toString()),time_increment),
						p_time_1[1]+" "+addDay_Light(main(prayerTimes.get(1).toString()),time_increment),
						p_time_1[2]+" "+addDay_Light(main(prayerTimes.get(2).toString()),time_increment),
						p_time_1[3]+" "+addDay_Light(main(prayerTimes.get(3).toString()),time_increment),
						p_time_1[4]+" "+addDay_Light(main(prayerTimes.get(5).toString()),time_increment),
						p_time_1[5]+" "+addDay_Light(main(prayerTimes.get(6).toString()),time_increment)};
				n_array.clear();values.clear();
				nxt_time = "";
				alarm_value.clear();
				for(int prayer=0;prayer<p_next_prayer.length;prayer++) {
					SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");

					Date nowDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(sdf1.format(new Date()));


					Date prayerDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(p_next_prayer[prayer]);
					// HH converts hour in 24 hours format (0-23), day calculation

					long diff = prayerDate.getTime() - nowDate.getTime();

					long diffDays = diff / (24 * 60 * 60 * 1000);

					diff = diff - diffDays * 24 * 60 * 60 * 1000;
					// here we get remaining hours
					long diffHours = (int) diff / (60 * 60 * 1000);
					//here we subtract remaining hours and then get remaining minutes
					long diffMinutes = (diff - diffHours * 60 * 60 * 1000) / (60 * 1000);
					if(diffHours>=0 && diffMinutes>=0) {
						String value1;

						if (diffMinutes < 9) {
							value1 = diffHours + ".0" + diffMinutes;
						} else {

							value1 = diffHours + "." + diffMinutes;
						}
						if (diffMinutes > 9) {
							alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
						} else {
							alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
						}
						n_array.add(Double.parseDouble(value1.replace("-", "").replace(",", ".").trim()));
						values.add(value1.replace("-", "").replace(",", ".") + " " + p_name[prayer]);
						Log.i(" ", value1 + " name " + p_name[prayer]);
					}
				}
				// Reset again, so an empty ranking leaves "" and no row is tinted.
				nxt_time = "";
				if(n_array.size()>0){

					Collections.sort(n_array);
					for(int j=0;j<values.size();j++){
						String []value1 =values.get(j).split(" ");
						if(n_array.get(0)==Double.parseDouble(value1[0].trim())){

							nxt_time = value1[1].trim();
							for(int entry=0;entry<alarm_value.size();entry++){
								if(alarm_value.get(entry).contains(nxt_time)){
									String alarm_value_1 = alarm_value.get(entry).replace(nxt_time,"");
									String str = alarm_value_1.replace(".", "/");
									String []value2=str.split("/");
									Log.i(" ",nxt_time+" nxt_time "+value2);
									if(value2[0].trim().equals("0")){
										alarm_value_1 = value2[1].trim() + " minutes";
									}
									else {
										alarm_value_1 = value2[0].trim() +":"+ value2[1].trim();
									}


								}

							}
						}

					}
				}
				else{
					// Every prayer today has passed, so the search is redone against tomorrow's
					// dates.
					p_time_1 = new String[]{set_time(prayerTimes.get(0).toString(),time_increment,1), set_time(prayerTimes.get(1).toString(),time_increment,1),
							set_time(prayerTimes.get(2).toString(),time_increment,1), set_time(prayerTimes.get(3).toString(),time_increment,1),
							set_time(prayerTimes.get(5).toString(),time_increment,1), set_time(prayerTimes.get(6).toString(),time_increment,1)};
					p_next_prayer = new String[]{p_time_1[0]+" "+addDay_Light(main(prayerTimes.get(0).toString()),time_increment),
							p_time_1[1]+" "+addDay_Light(main(prayerTimes.get(1).toString()),time_increment),
							p_time_1[2]+" "+addDay_Light(main(prayerTimes.get(2).toString()),time_increment),
							p_time_1[3]+" "+addDay_Light(main(prayerTimes.get(3).toString()),time_increment),
							p_time_1[4]+" "+addDay_Light(main(prayerTimes.get(5).toString()),time_increment),
							p_time_1[5]+" "+addDay_Light(main(prayerTimes.get(6).toString()),time_increment)};
					n_array.clear();values.clear();
					alarm_value.clear();
					nxt_time = "";
					alarm_value.clear();
					for(int prayer=0;prayer<p_next_prayer.length;prayer++) {
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");

						Date nowDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(sdf1.format(new Date()));


						Date prayerDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(p_next_prayer[prayer]);
						// HH converts hour in 24 hours format (0-23), day calculation

						long diff = prayerDate.getTime() - nowDate.getTime();

						long diffDays = diff / (24 * 60 * 60 * 1000);

						diff = diff - diffDays * 24 * 60 * 60 * 1000;
						// here we get remaining hours
						long diffHours = (int) diff / (60 * 60 * 1000);
						//here we subtract remaining hours and then get remaining minutes
						long diffMinutes = (diff - diffHours * 60 * 60 * 1000) / (60 * 1000);
						Log.i("", nowDate+" date "+prayerDate);
						if(diffHours>=0 && diffMinutes>=0) {
							String value1;
							if (diffMinutes < 9) {
								value1 = diffHours + ".0" + diffMinutes;
							} else {
								value1 = diffHours + "." + diffMinutes;
							}
							if (diffMinutes > 9) {
								alarm_value.add(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
							} else {
								alarm_value.add(String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(diffHours + "." + diffMinutes)) + " " + p_name[prayer]);
							}
							n_array.add(Double.parseDouble(value1.replace("-", "").replace(",", ".").trim()));
							values.add(value1.replace("-", "").replace(",", ".") + " " + p_name[prayer]);
							Log.i("", " hours " + value1);
						}
					}
					if(n_array.size()>0) {
						Collections.sort(n_array);
						for (int j = 0; j < values.size(); j++) {
							String[] value1 = values.get(j).split(" ");
							if (n_array.get(0) == Double.parseDouble(value1[0].trim())) {
								nxt_time = value1[1].trim();
								for (int entry = 0; entry < alarm_value.size(); entry++) {
									if (alarm_value.get(entry).contains(nxt_time)) {
										String alarm_value_1 = alarm_value.get(entry).replace(nxt_time, "");
										String str = alarm_value_1.replace(".", "/");
										String[] value2 = str.split("/");
										if (value2[0].trim().equals("0")) {
											alarm_value_1 = value2[1].trim() + " minutes";
										} else {
											alarm_value_1 = value2[0].trim() + ":" + value2[1].trim();
										}


									}

								}
							}

						}
					}
				}
				// Same tinting as onUpdate: when entry 0 is next nothing is tinted, when entry 1
				// is next the ll_fajr row is, and otherwise the matching row is.
				for(int m=0;m<6;m++){
					setAlarmImage(context,m);
					if(p_name[m].trim().equals(nxt_time)){
						Log.i("",p_name[m]+" m "+m+"  value  "+nxt_time);
						if (m == 0) {
							remoteViews.setInt(R.id.ll_fajr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_asr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_maghrib, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_isha, "setBackgroundResource", R.color.white);
						} else if (m == 1) {
							remoteViews.setInt(R.id.ll_fajr, "setBackgroundResource", R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_dhuhr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_asr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_maghrib, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_isha, "setBackgroundResource", R.color.white);
						} else if (m == 2) {
							remoteViews.setInt(R.id.ll_fajr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr, "setBackgroundResource", R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_asr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_maghrib, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_isha, "setBackgroundResource", R.color.white);
						} else if (m == 3) {
							remoteViews.setInt(R.id.ll_fajr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_asr, "setBackgroundResource", R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_maghrib, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_isha, "setBackgroundResource", R.color.white);
						} else if (m == 4) {

							remoteViews.setInt(R.id.ll_fajr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_asr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_maghrib, "setBackgroundResource", R.color.colorbluelight);
							remoteViews.setInt(R.id.ll_isha, "setBackgroundResource", R.color.white);
						} else if (m == 5) {
							remoteViews.setInt(R.id.ll_fajr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_dhuhr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_asr, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_maghrib, "setBackgroundResource", R.color.white);
							remoteViews.setInt(R.id.ll_isha, "setBackgroundResource", R.color.colorbluelight);
						}
					}
				}


		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets all six alarm icons from the stored flags whatever position is; a flag that is set
	 * shows alarm_icon_clicked, otherwise alarm_icon.
	 */
	public void setAlarmImage(Context context, int position){
		// Six separate reads each time it is called, so a flag changed elsewhere shows up on the
		// next update without any caching here.
		boolean isAlarmFajar=Utils.getInstance(context).loadBoolean("alarm_fajar");
		boolean isAlarmShorook=Utils.getInstance(context).loadBoolean("alarm_shorook");
		boolean isAlarmZuheer=Utils.getInstance(context).loadBoolean("alarm_zuheer");
		boolean isAlarmAsar=Utils.getInstance(context).loadBoolean("alarm_asar");
		boolean isAlarmMaghrib=Utils.getInstance(context).loadBoolean("alarm_maghrib");
		boolean isAlarmIsha=Utils.getInstance(context).loadBoolean("alarm_isha");
		if(isAlarmFajar){
			remoteViews.setImageViewResource(R.id.img_fajr_status, R.drawable.alarm_icon_clicked);
		}
		else{
			remoteViews.setImageViewResource(R.id.img_fajr_status, R.drawable.alarm_icon);
		}

		if(isAlarmShorook){
			remoteViews.setImageViewResource(R.id.img_sunrise_status, R.drawable.alarm_icon_clicked);
		}
		else{
			remoteViews.setImageViewResource(R.id.img_sunrise_status, R.drawable.alarm_icon);
		}

		if(isAlarmZuheer){
			remoteViews.setImageViewResource(R.id.img_dhuhr_status, R.drawable.alarm_icon_clicked);
		}
		else{
			remoteViews.setImageViewResource(R.id.img_dhuhr_status, R.drawable.alarm_icon);
		}

		if(isAlarmAsar){
			remoteViews.setImageViewResource(R.id.img_asr_status, R.drawable.alarm_icon_clicked);
		}
		else{
			remoteViews.setImageViewResource(R.id.img_asr_status, R.drawable.alarm_icon);
		}

		if(isAlarmMaghrib){
			remoteViews.setImageViewResource(R.id.img_maghrib_status, R.drawable.alarm_icon_clicked);
		}
		else{
			remoteViews.setImageViewResource(R.id.img_maghrib_status, R.drawable.alarm_icon);
		}

		if(isAlarmIsha){
			remoteViews.setImageViewResource(R.id.img_isha_status, R.drawable.alarm_icon_clicked);
		}
		else{
			remoteViews.setImageViewResource(R.id.img_isha_status, R.drawable.alarm_icon);
		}
	}
}
