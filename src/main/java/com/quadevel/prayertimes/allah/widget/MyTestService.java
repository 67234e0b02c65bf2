/*
 * Keeps a widget-update broadcast alarm armed while the service runs. onCreate starts a
 * five-thread scheduled pool that calls startAlarm immediately and then every 30 seconds. Each
 * call schedules a repeating wake-up alarm. onDestroy stops the pool and cancels the alarm through
 * an equal PendingIntent.
 */
package com.quadevel.prayertimes.allah.widget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyTestService extends Service {
    AlarmManager alarmManager;
    ActivityManager activityManager ;
    ScheduledExecutorService scheduleTaskExecutor;

    public MyTestService() {
    }

    @Override
    public void onCreate() {

        alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
        Log.i("", " service ");
        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);

// Re-arms the widget update alarm every 30 seconds
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {

                startAlarm();
              Log.i("", " scheduleTaskExecutor ");

            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    private PendingIntent getPendingIntentForAlarm() {
        // Each call uses the same action and request code 0, so the result matches earlier
        // PendingIntents. Extras are not part of that match, so onDestroy can cancel with a fresh
        // one.
        Intent intent = new Intent("ACTION_WIDGET_UPDATE_FROM_ALARM");
        intent.putExtra("INTENT_EXTRA_WIDGET TEXT", "Alarm triggered widget");
        return PendingIntent.getBroadcast(this, 0, intent, 0);

    }


    public void startAlarm(){
        Log.i("", " startAlarm ");
        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 10);
        // A matching PendingIntent replaces the earlier alarm. A re-arm at time 0 gives a first
        // trigger at 10 s and repeats at 20 s intervals, until the next re-arm at 30 s moves the
        // trigger to 40 s.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 20000,getPendingIntentForAlarm());
    }


    @Override
    public void onDestroy() {
        // Stops the re-arming and the alarm with it; onCreate starts both again.
        scheduleTaskExecutor.shutdownNow();
        alarmManager.cancel(getPendingIntentForAlarm());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
