/*
 * Runs a live wallpaper that redraws every 200 ms on the engine's handler. Each frame shows the
 * next of seven splash images scaled to the surface, a dark disc with the current and next prayer
 * names, times and today's date, and an arc whose sweep shows how much of the interval before the
 * shown time has passed. After posting a frame, draw calls initPrayerTime, which reads location,
 * method and time-zone settings through preinitPrayerTime. It computes yesterday's, today's and
 * tomorrow's times with PrayTime and writes the service fields that the next frame reads. A double
 * tap shows two icons for 25 frames, and a single tap near one switches between a prayer-by-prayer
 * mode and a Sunrise-to-Maghrib mode.
 */
package com.quadevel.prayertimes.allah;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quadevel.prayertimes.allah.support.PrayTime;
import com.quadevel.prayertimes.allah.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GIFWallpaperService extends WallpaperService implements GestureDetector.OnDoubleTapListener {

    String color,fajrtime,shorooktime,dhuhrtime,asrtime,maghribtime,ishatime;
    /**
     * Set by a double tap. While it is true, draw shows the two mode icons and counts frames in
     * starttap, clearing it after 25 frames.
     */
    boolean tappressed=false;
    /**
     * Display mode chosen by single taps on the icons, starting in the left, prayer-by-prayer
     * mode. A tap between the two hit regions changes neither flag.
     */
    boolean lefttappressed=true;
    boolean righttappressed=false;
    int strokwidth=15;
    int starttap=0;
    /**
     * Left x of the two 150 px icons, set by draw from the surface width and used by the tap
     * handler for hit-testing.
     */
    int leftcircle=0,rightcircle=0;
    /**
     * incwidth and decwidth mirror each other, and Colors has the same ten entries. incStep and
     * decStep index all three during the stroke pulse.
     */
    int incwidth[]={16,17,18,19,20,21,22,23,24,25};
    int decwidth[]={25,24,23,22,21,20,19,18,17,16};
    double longitude,latitude;
    String[] Colors={"#6E9FC1","#6EB9C1","#6EC1AC","#6EC196","#6EC171","#86C16E","#ACC16E","#C1C06E","#C1AF6E","#C1996E"};

    double timezone;
    ProgressBar pb;
    int incStep=0,decStep=0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Frames shown in turn by draw, indexed by position, which wraps to 0 after index 6.
     */
    Integer[] images={
            R.drawable.splash0001,R.drawable.splash0002,R.drawable.splash0003,R.drawable.splash0004,R.drawable.splash0005,R.drawable.splash0006,R.drawable.splash0007
    };
    /**
     * Texts drawn in the disc. initPrayerTime overwrites them, and draw renames Sunrise and
     * Maghrib in place before drawing.
     */
    String CurrentPrayerName="";
    String CurrentPrayerTime="";
    String NextPrayerName="";
    String NextPrayerTime="";
    /**
     * Interval lengths in whole minutes. alwaysdifference is the full span from the previous time
     * to the shown one, remaining is what is left, and finished is the part already passed.
     * permindegree is 360 divided by the span, so finished * permindegree is the arc sweep.
     */
    int alwaysdifference=0;
    int remaining=0;
    int finished=0;
    int totaldegree=360;
    int position=0;
    float permindegree=0;


    @Override
    public Engine onCreateEngine() {
        try {
            // If the asset cannot be opened, onCreateEngine returns null and no engine is created.
            InputStream is = getResources().getAssets().open("anim.gif");
            Movie movie = Movie.decodeStream(is);

            return new GIFWallpaperEngine(movie);
        } catch (IOException e) {
            Log.d("GIF", "Could not load asset");
        }

        return null;
    }
    /**
     * Recomputes the shown pair of times and their minute counts for the day offset date, where 0
     * means today. Any exception, such as a bad setting or a missing index, is caught and ignored,
     * so the fields keep whatever values they had reached.
     */
    public void initPrayerTime(int date, Context context) throws ParseException {
        try {
            PrayTime prayers = preinitPrayerTime(date, context);
            prayers.setTimeFormat(prayers.Time12);
            prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
            prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
            prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
            // Times are formatted with Time12, and every parser below reads them with the hh:mm a
            // pattern. prayerNames gives the label for each matching index.
            ArrayList<String> prayerTimes = prayers.getPrayerTimes(Utils.getInstance(context).getTimeByCal(date), latitude, longitude, timezone);
            ArrayList<String> prayerNames = prayers.getTimeNames();
            ArrayList<Integer> diffenceFrom = new ArrayList<>();
            diffenceFrom.clear();
            // Zero coordinates are treated as unset. The difference list then stays empty, so
            // nextPrayerIndex returns 0.
            if (latitude != 0 && longitude != 0) {
                int daylight = Integer.parseInt(pref.getString("daylight", "0"));
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Each entry is the number of milliseconds from now to that time today,
                    // positive while it is still ahead. The same shifted time is also kept in that
                    // prayer's named field.
                    diffenceFrom.add(timeDifference(Utils.getInstance(context).addDayLight(prayerTimes.get(i), daylight)));
                    if(prayerNames.get(i).equals("Fajr")){
                        fajrtime=Utils.getInstance(context).addDayLight(prayerTimes.get(i), daylight);
                    }else if(prayerNames.get(i).equals("Sunrise")){
                        shorooktime=Utils.getInstance(context).addDayLight(prayerTimes.get(i), daylight);
                    }
                    else if(prayerNames.get(i).equals("Dhuhr")){
                        dhuhrtime=Utils.getInstance(context).addDayLight(prayerTimes.get(i), daylight);
                    }
                    else if(prayerNames.get(i).equals("Asr")){
                        asrtime=Utils.getInstance(context).addDayLight(prayerTimes.get(i), daylight);
                    }
                    else if(prayerNames.get(i).equals("Maghrib")){
                        maghribtime=Utils.getInstance(context).addDayLight(prayerTimes.get(i), daylight);
                    }
                    else if(prayerNames.get(i).equals("Isha")){
                        ishatime=Utils.getInstance(context).addDayLight(prayerTimes.get(i), daylight);
                    }
                }
            }
            // Index of the first time still ahead, or 7 when all have passed; see nextPrayerIndex.
            int currentduration=nextPrayerIndex(diffenceFrom);
            int tomorrow = date + 1;
            // preinitPrayerTime re-reads latitude, longitude and timezone on each call, so these
            // lists use the same settings as today's.
            PrayTime tomorrowCalculation = preinitPrayerTime(tomorrow,context);
            ArrayList<String> tomorrowTimes = tomorrowCalculation.getPrayerTimes(Utils.getInstance(context).getTimeByCal(tomorrow), latitude, longitude, timezone);

            int yesterday = date - 1;
            PrayTime yesterdayCalculation = preinitPrayerTime(yesterday,context);
            ArrayList<String> yesterdayTimes = yesterdayCalculation.getPrayerTimes(Utils.getInstance(context).getTimeByCal(yesterday), latitude, longitude, timezone);
            if (lefttappressed)
            {
                // Covers indices 0 to 3 (Fajr, Sunrise, Dhuhr, Asr). After Asr the next entry
                // shown is index 5, skipping index 4. Example: at 1:00 PM with Dhuhr at 12:30 PM
                // and Asr at 3:45 PM, the index is 3, the span is 195 minutes, remaining is 165
                // and finished is 30.
                if (currentduration <= 3) {
                    CurrentPrayerName=prayerNames.get(currentduration);
                    CurrentPrayerTime=dayLight(prayerTimes.get(currentduration), context);
                    if(currentduration==3) {
                        NextPrayerName=prayerNames.get(currentduration+2);
                        NextPrayerTime =dayLight(prayerTimes.get(currentduration+2), context);
                    }
                    else {
                        NextPrayerName=prayerNames.get(currentduration+1);
                        NextPrayerTime =dayLight(prayerTimes.get(currentduration+1), context);
                    }
                    if(currentduration==0)
                    {
                        // For Fajr, the previous prayer is yesterday's Isha, taken from the list
                        // computed for date - 1. The tomorrow variant puts Fajr a day after it.
                        alwaysdifference=getAlwaysdifferenceoftomorrow(prayerTimes.get(currentduration),yesterdayTimes.get(6))/60000;
                        remaining=diffenceFrom.get(currentduration)/60000;
                        finished=alwaysdifference-remaining;
                        //fajr case
                    }
                    else
                    {
                        alwaysdifference=getAlwaysdifference(prayerTimes.get(currentduration),prayerTimes.get(currentduration-1))/60000;
                        remaining=diffenceFrom.get(currentduration)/60000;
                        finished=alwaysdifference-remaining;
                    }
                }
                else if (currentduration == 5) {
                    // For Maghrib the span is measured from Asr at index 3, passing over index 4.
                    CurrentPrayerName=prayerNames.get(currentduration);
                    CurrentPrayerTime=dayLight(prayerTimes.get(currentduration), context);
                    NextPrayerName=prayerNames.get(currentduration+1);
                    NextPrayerTime =dayLight(prayerTimes.get(currentduration+1), context);
                    alwaysdifference=getAlwaysdifference(prayerTimes.get(currentduration),prayerTimes.get(currentduration-2))/60000;
                    remaining=diffenceFrom.get(currentduration)/60000;
                    finished=alwaysdifference-remaining;
                } else if (currentduration == 6) {
                    //Isha from Maghrib till tomorrow Fajr
                    CurrentPrayerName=prayerNames.get(currentduration);
                    CurrentPrayerTime=dayLight(prayerTimes.get(currentduration), context);
                    NextPrayerName=prayerNames.get(0);
                    NextPrayerTime =dayLight(tomorrowTimes.get(0), context);
                    alwaysdifference=getAlwaysdifference(prayerTimes.get(currentduration),prayerTimes.get(currentduration-1))/60000;
                    remaining=diffenceFrom.get(currentduration)/60000;
                    finished=alwaysdifference-remaining;
                } else if (currentduration == 7) {
                    // All of today's times have passed. The shown time is tomorrow's Fajr,
                    // measured from today's Isha: with Isha at 8:30 PM and Fajr at 4:30 AM, (4:30
                    // AM + 24 h) - 8:30 PM = 480 minutes.
                    CurrentPrayerName=prayerNames.get(0);
                    CurrentPrayerTime=dayLight(tomorrowTimes.get(0), context);
                    NextPrayerName=prayerNames.get(1);
                    NextPrayerTime =dayLight(tomorrowTimes.get(1), context);
                    alwaysdifference=getAlwaysdifferenceoftomorrow(tomorrowTimes.get(0),prayerTimes.get(6))/60000;
                    // The day is added to Fajr here so that remaining counts forward past midnight
                    // instead of coming out negative.
                    remaining=timeDifferenceoftomorow(Utils.getInstance(context).addDayLight(tomorrowTimes.get(0), Integer.parseInt(pref.getString("daylight", "0"))))/60000;
                    finished=alwaysdifference-remaining;
                }
            }
            else if (righttappressed)
            {

                //right
                CurrentPrayerName=prayerNames.get(1);
                // Right mode always shows Sunrise and Maghrib (indices 1 and 5) and measures the
                // daylight span between them. Until Sunrise is reached, remaining counts to
                // Sunrise; after that it counts to Maghrib.
                CurrentPrayerTime=dayLight(prayerTimes.get(1), context);
                NextPrayerName=prayerNames.get(5);
                NextPrayerTime =dayLight(prayerTimes.get(5), context);
                alwaysdifference=getAlwaysdifference(prayerTimes.get(5),prayerTimes.get(1))/60000;
                if (currentduration <= 1) {
                    remaining=timeDifference(Utils.getInstance(context).addDayLight(prayerTimes.get(1), Integer.parseInt(pref.getString("daylight", "0"))))/60000;
                }
                else{

                    remaining=timeDifference(Utils.getInstance(context).addDayLight(prayerTimes.get(5), Integer.parseInt(pref.getString("daylight", "0"))))/60000;
                }
                finished=alwaysdifference-remaining;
            }
            // Degrees of arc per minute, using float division, so a 480-minute span gives 0.75.
            permindegree= (float) totaldegree/alwaysdifference;
        }
        catch (Exception e)
        {

        }

    }
    /** The time with the daylight minutes added, as initPrayerTime ranks the prayers. */
    String dayLight(String time, Context context) throws ParseException {
        return Utils.getInstance(context).addDayLight(time, Integer.parseInt(pref.getString("daylight", "0")));
    }

    /**
     * Builds a PrayTime configured from the preferences with all seven tuning offsets at zero. As
     * side effects it reloads latitude, longitude and pref and sets timezone. The date offset only
     * moves the calendar used for the zone lookup.
     */
    public PrayTime preinitPrayerTime(int date, Context context) {
        // Double.parseDouble throws if the stored text is missing or not a number, and
        // initPrayerTime's catch absorbs that.
        latitude = Double.parseDouble(Utils.getInstance(context).loadString("user_lat"));
        longitude = Double.parseDouble(Utils.getInstance(context).loadString("user_lng"));
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        String timeZ = pref.getString("timezone", "");
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time12);
        prayers.setCalcMethod(Integer.parseInt(pref.getString("method", "1")));
        prayers.setAsrJuristic(Integer.parseInt(pref.getString("juristic", "1")));
        prayers.setAdjustHighLats(Integer.parseInt(pref.getString("higherLatitudes", "1")));
        int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
        prayers.tune(offsets);
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DATE, date);

        // On first use the device zone ID is saved to the timezone preference, so later calls read
        // the saved ID rather than the device's current zone.
        if (timeZ.equals("")) {
            timezone = Utils.getInstance(context).getTimeZone(cal.getTimeZone().getID().toString());
            String tz = cal.getTimeZone().getID().toString();
            editor = pref.edit();
            editor.putString("timezone", tz);
            editor.commit();
        } else {
            timezone = Utils.getInstance(context).getTimeZone(timeZ);
        }
        return prayers;
    }
    /**
     * Returns the milliseconds from now to cTime, with both reduced to hh:mm a so they fall on the
     * same base date. The result stays within 24 hours (86,400,000 ms) either way, which fits an
     * int. Example: at 1:00 PM, 3:45 PM gives 9,900,000 and 12:30 PM gives -1,800,000. Returns 0
     * if cTime does not parse.
     */
    public int timeDifference(String cTime){
        try {
            int difference=0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            // Formatting and then parsing the current time drops its date and seconds, so it lines
            // up with the parsed prayer time.
            Date cDate = dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));
            Date pTime = dateFormat.parse(cTime);
            long diff = pTime.getTime() - cDate.getTime();
            difference=Integer.parseInt(""+diff);
            return difference;
        }catch (ParseException e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Works like timeDifference but moves cTime one day later, giving the time until that clock
     * time tomorrow. At 10:00 PM, 4:30 AM gives 6 h 30 min, or 23,400,000 ms.
     */
    public int timeDifferenceoftomorow(String cTime){
        try {
            int difference=0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
            String today="";
            today=dateFormat.format(Calendar.getInstance().getTime());
            Calendar tomorrow=Calendar.getInstance();
            tomorrow.setTime(dateFormat.parse(cTime));
            tomorrow.add(Calendar.DATE, 1);
            Date cDate = dateFormat.parse(today);
            Date pTime=new Date(tomorrow.getTimeInMillis());
            long diff = pTime.getTime() - cDate.getTime();
            difference=Integer.parseInt(""+diff);
            return difference;
        }catch (ParseException e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Milliseconds from previousPrayer to nextPrayer, both taken as times on the same day.
     */
    public int getAlwaysdifference(String nextPrayer,String previousPrayer) {
        try {
            int difference=0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
            Date pTime = dateFormat.parse(previousPrayer);
            Date nextTime = dateFormat.parse(nextPrayer);
            long diff = nextTime.getTime() - pTime.getTime();
            difference=Integer.parseInt(""+diff);
            return difference;
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Works like getAlwaysdifference but moves nextPrayer to the following day, for spans that
     * cross midnight. Returns 0 if either time fails to parse.
     */
    public int getAlwaysdifferenceoftomorrow(String nextPrayer,String previousPrayer){
        try {
            int difference=0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
            Date pTime = dateFormat.parse(previousPrayer);
            Calendar tomorrow=Calendar.getInstance();
            tomorrow.setTime(dateFormat.parse(nextPrayer));
            tomorrow.add(Calendar.DATE, 1);
            Date nextTime = new Date(tomorrow.getTimeInMillis());
            long diff = nextTime.getTime() - pTime.getTime();
            difference=Integer.parseInt(""+diff);
            return difference;
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns the index of the first positive difference, or 7 when the list has entries but none
     * is positive, or 0 when the list is empty. Example: signs {-, -, -, +, +, +, +} give 3, and
     * all negative give 7.
     */
    public int nextPrayerIndex(ArrayList<Integer> diff){
        int next=0,pos=0;
        for (int i=0;i<diff.size();i++){
            if(diff.get(i)>0){
                // Index 4 is reported as 5, so 4 is never returned.
                if(i==4){
                    pos=5;
                }else {
                    pos=i;
                }
                return pos;
            }
            // every prayer of today has passed
            next=7;
        }
        return next;
    }
    /**
     * Formats milliseconds as zero-padded HH:mm and drops seconds, so 3,900,000 gives 01:05. Hours
     * are not wrapped, so 25 hours gives 25:00.
     */
    public String CalculatedTime(int timer){
        int hrs=timer/(1000*60*60);
        int mins=(timer/(1000*60))%60;
        String timers;
        if (hrs<10){
            if (mins<10){
                timers=0+""+hrs+":"+0+""+mins;
            }else {
                timers=0+""+hrs+":"+mins;
            }
        }else {
            if (mins<10){
                timers=hrs+":"+0+""+mins;
            }else {
                timers=hrs+":"+mins;
            }
        }
        return timers;
    }
    public void CalculateCurrentandNext(ArrayList<Integer> diff){
        int n=diff.size();
        /* There should be atleast two elements */
        if (n < 2)
        {
            System.out.println(" Invalid Input ");
            return;
        }
        int first = Integer.MAX_VALUE;
        int second= Integer.MAX_VALUE;


        for (int i = 0; i < n; i++)
        {
            if(diff.get(i)>0){
                // A new minimum pushes the old one into second. A value equal to first is skipped,
                // so second stays distinct.
                if (diff.get(i) < first)
                {
                    second = first;
                    first = diff.get(i);
                }

                else if (diff.get(i) < second && diff.get(i) != first) {
                    second = diff.get(i);
                }
            }

        }

    }

    /**
     * These listener methods only return true. The taps that change the display are handled by the
     * engine's own GestureDetector.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * Both draw and the tap handler remove any pending draw before posting the next one, which
     * keeps a single redraw chain going.
     */
    public class GIFWallpaperEngine extends Engine {


        private final int frameDuration = 200;

        private SurfaceHolder holder;
        private Movie movie;
        int width;
        int height;

        private boolean visible;
        private Handler handler;

        public GIFWallpaperEngine(Movie movie) {
            this.movie = movie;
            // The no-argument Handler binds to the looper of the thread that constructs the
            // engine, and draw runs on that thread.
            handler = new Handler();

            Toast.makeText(getApplicationContext(), getString(R.string.txt_doubletap),Toast.LENGTH_SHORT).show();
            pb=new ProgressBar(getApplicationContext());

        }

        /**
         * A double tap turns the icons on and restarts their 25-frame count. A confirmed single
         * tap while they show picks the mode by x position: on a 1080 px surface the icons sit at
         * x 115 and 815, so x below 265 selects left and x above 665 selects right.
         */
        private GestureDetector mDoubleTapDetector = new GestureDetector(GIFWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                tappressed=true;
                starttap=0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(tappressed){
                    if(e.getX()<leftcircle+150) {
                        lefttappressed = true;
                        righttappressed = false;
                    }else if(e.getX()>rightcircle-150){
                        lefttappressed = false;
                        righttappressed = true;
                    }
                    // Replaces the pending frame with one 200 ms out, so the new mode appears on
                    // the next frame without starting a second draw loop.
                    handler.removeCallbacks(drawGIF);
                    handler.postDelayed(drawGIF, 200);
                }
                return super.onSingleTapConfirmed(e);
            }
        });

        private Runnable drawGIF = new Runnable() {
            public void run() {
                draw();
            }
        };

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Draw only runs while the wallpaper is visible. Hiding it removes the pending frame,
            // and draw does nothing when not visible, so the loop stops.
            this.visible = visible;
            if (visible) {
                handler.post(drawGIF);
            } else {
                handler.removeCallbacks(drawGIF);
            }
        }

        /**
         * Draws one frame, posts the next 200 ms later, and only then recomputes the prayer data.
         * Each frame therefore shows values from the previous call, and the very first frame has
         * empty texts and no arc.
         */
        private void draw() {
            if (visible) {
                Canvas c = holder.lockCanvas();
                c.save();
                // Stroke pulse: ten frames widen from 16 to 25 and ten narrow from 25 to 16. A
                // final frame resets both steps and keeps width 16, making a 21-frame cycle.
                if(incStep<10){
                    strokwidth=incwidth[incStep];
                    color=Colors[incStep];
                    incStep++;
                }
                else if(decStep<10){
                    strokwidth=decwidth[decStep];
                    color=Colors[decStep];
                    decStep++;
                }
                else {
                    incStep=0;
                    decStep=0;
                    color=Colors[decStep];
                }
                Resources res=getResources();
                // Wraps position before indexing so it stays within the seven images.
                if(position>6){
                    position=0;
                }
                Bitmap pic = BitmapFactory.decodeResource(res,images[position]);
                position++;
                // Each image is scaled to the surface size from onSurfaceChanged, ignoring its own
                // aspect ratio.
                Bitmap bmpscale0 = Bitmap.createScaledBitmap(pic, width, height, false);
                c.drawBitmap(bmpscale0, 0, 0, null);
                c.restore();
                Paint flagcolor = new Paint();
                flagcolor.setFlags(Paint.ANTI_ALIAS_FLAG);
                Typeface font = Utils.fontone;
                flagcolor.setTypeface(font);
                flagcolor.setTextAlign(Paint.Align.CENTER);
                if(tappressed)
                {
                    starttap++;
                    // The icons are 150 px square and sit 50 px above the vertical centre. The tap
                    // handler tests taps against these same x values.
                    leftcircle=width/2-425;
                    rightcircle=width/2+275;
                    Bitmap pic1 = BitmapFactory.decodeResource(res, R.drawable.watch);
                    Bitmap pic2 = BitmapFactory.decodeResource(res, R.drawable.timer);
                    Bitmap bmpscale1 = Bitmap.createScaledBitmap(pic1, 150, 150, false);
                    Bitmap bmpscale2 = Bitmap.createScaledBitmap(pic2, 150, 150, false);
                    c.drawBitmap(bmpscale1, leftcircle, height/2-50, null);
                    c.drawBitmap(bmpscale2, rightcircle, height/2-50, null);
                    // At 200 ms per frame, the icons stay on screen for about five seconds.
                    if (starttap>=25)
                    {
                        tappressed=false;
                        starttap=0;
                    }
                }
                flagcolor.setColor(getResources().getColor(android.R.color.white));
                // A white disc of radius 202 under a dark disc of radius 200 leaves a 2 px white
                // rim, which the progress arc later draws over.
                c.drawCircle(width/2,height/2,202,flagcolor);
                flagcolor.setColor(Color.parseColor("#FF333333"));
                c.drawCircle(width/2,height/2,200,flagcolor);
                flagcolor.setColor(getResources().getColor(android.R.color.white));
                flagcolor.setTextSize(42);

                // In right mode Sunrise reads Sehri and Maghrib reads Iftar; in left mode Sunrise
                // reads Shorook. The new names are written back to the fields, and initPrayerTime
                // restores the plain names at the end of the frame.
                if (CurrentPrayerName.equalsIgnoreCase("Sunrise") && righttappressed) {
                    CurrentPrayerName="Sehri";
                } else if (CurrentPrayerName.equalsIgnoreCase("Sunrise") && lefttappressed) {
                    CurrentPrayerName="Shorook";
                }
                else if (CurrentPrayerName.equalsIgnoreCase("Maghrib") && righttappressed) {
                 CurrentPrayerName="Iftar";
                }
                if (NextPrayerName.equalsIgnoreCase("Sunrise") && righttappressed) {
                    NextPrayerName="Sehri";
                } else if (NextPrayerName.equalsIgnoreCase("Sunrise") && lefttappressed) {
                    NextPrayerName="Shorook";
                }
                else if (NextPrayerName.equalsIgnoreCase("Maghrib") && righttappressed) {
                    NextPrayerName="Iftar";
                }
                // Names are drawn 120 px and times 60 px from the centre, above it for the current
                // pair and below it for the next. The date sits at the centre in a larger size.
                c.drawText(CurrentPrayerName,width/2,height/2-120,flagcolor);
                c.drawText(CurrentPrayerTime,width/2,height/2-60,flagcolor);
                c.drawText(NextPrayerName,width/2,height/2+60,flagcolor);
                c.drawText(NextPrayerTime,width/2,height/2+120,flagcolor);
                Calendar calander = Calendar.getInstance();
                // This formatter uses the device's default locale for the month name, unlike the
                // English-locale parsers above.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM");
                String date = simpleDateFormat.format(calander.getTime());
                flagcolor.setTextSize(62);
                flagcolor.setColor(getResources().getColor(R.color.colorbluelight));
                c.drawText(date,width/2,height/2,flagcolor);
                Paint circlecolor = new Paint();
                circlecolor.setFlags(Paint.ANTI_ALIAS_FLAG);
                circlecolor.setColor(Color.parseColor("#FF666666"));

                // The pulsing width applies only once the arc passes 350 degrees, the last 1/36 of
                // the span; before that the width is fixed at incwidth[5], which is 21. Example:
                // for a 195-minute span, pulsing starts once finished reaches 190.
                if (finished*permindegree>350)
                {
                    circlecolor.setStrokeWidth(strokwidth);
                }
                else {
                    circlecolor.setStrokeWidth(incwidth[5]);
                }

                circlecolor.setStyle(Paint.Style.STROKE);
                RectF oval3 = new RectF();
                circlecolor.setStyle(Paint.Style.STROKE);
                oval3.set(width/2-202, height/2-202, width/2+202, height/2+202);
                // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise by
                // finished * permindegree.
                c.drawArc(oval3, -90,finished*permindegree, false, circlecolor);

                holder.unlockCanvasAndPost(c);
                movie.setTime((int) (System.currentTimeMillis() % movie.duration()));
                handler.removeCallbacks(drawGIF);
                handler.postDelayed(drawGIF, 200);
                try {
                    // Offset 0 means today. This is the only call in this class that refreshes the
                    // shown values.
                    initPrayerTime(0, GIFWallpaperService.this);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removes the pending frame so the handler does not draw again for a destroyed engine.
            handler.removeCallbacks(drawGIF);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Taps reach the detector only because onCreate enables touch events.
            mDoubleTapDetector.onTouchEvent(event);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.holder = surfaceHolder;
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // draw scales the images and centres everything on these values, which stay 0 until
            // the first surface change.
            this.width=width;
            this.height=height;
            super.onSurfaceChanged(holder, format, width, height);

        }


    }
}
