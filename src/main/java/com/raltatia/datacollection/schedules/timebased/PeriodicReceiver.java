/*
 * Turns periodic alarms into PERIODIC events tagged with the routine's name, and holds the timers,
 * kept by tag, that run periodic work in-process. Alarm intents carry the tag as an extra, and
 * each PendingIntent uses the tag's hashCode as its request code, so each tag has its own alarm.
 * Setting the alarm for a tag again reuses the same PendingIntent, and AlarmManager replaces the
 * earlier alarm. RoutineService uses the tag to run only the routine the alarm belongs to.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.TimeBasedEventMonitor;
import com.raltatia.datacollection.schedules.monitors.SdkBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Target of the repeating alarms (periods of a minute or more) and owner of the timers (shorter
 * periods) that ScheduleManager sets; each firing gives PERIODIC.
 */
public class PeriodicReceiver extends SdkBroadcastReceiver implements TimeBasedEventMonitor {

    private static PeriodicReceiver mInstance;

    /**
     * Keyed by routine tag and touched only through the synchronized storeTimer and cancelTimer.
     */
    private static final Map<String, Timer> timers = new HashMap<>();

    public final Clock clock = new Clock();

    public PeriodicReceiver() {}

    public static PeriodicReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new PeriodicReceiver();
        }
        return mInstance;
    }

    public static Intent createIntent(PeriodicMonitorInstruction instruction) {
        return new Intent(RaltaTiaNdcSdk.appContext, PeriodicReceiver.class).putExtra("tag", instruction.tag);
    }

    public static PendingIntent createPendingIntent(PeriodicMonitorInstruction instruction, Intent intent) {
        return PendingIntent.getBroadcast(RaltaTiaNdcSdk.appContext, instruction.tag.hashCode(), intent, 0);
    }

    public static void setAlarm(PeriodicMonitorInstruction instruction, Intent intent, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm first fires at triggerAtMillis, in wall-clock time, waking the device, then
        // repeats every instruction.period milliseconds. Example: a trigger of now plus 60000 and
        // a period of 900000 fires after one minute, then every fifteen minutes.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, instruction.period,
                createPendingIntent(instruction, intent));
    }

    public final void handleIntent(Intent intent) {
        // A missing tag extra gives null, and then every routine whose trigger is PERIODIC runs,
        // not just one.
        RoutineService.handleEvent(ScheduleManager.Event.PERIODIC, intent.getStringExtra("tag"));
    }

    public static synchronized void cancelTimer(String tag) {
        // Removing before cancelling means a second call for the same tag, or a call for an
        // unknown tag, does nothing.
        Timer timer = timers.remove(tag);
        if (timer != null) {
            timer.cancel();
        }
    }

    public static synchronized void storeTimer(String tag, Timer timer) {
        timers.put(tag, timer);
    }

    @Override
    protected final void onReceive(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Periodic work is set through ScheduleManager.schedule, so there is nothing to start here.
     */
    @Override
    public final void start() {
    }

    /**
     * Nothing to stop here: alarms and timers are cancelled per tag, and timers through
     * cancelTimer.
     */
    @Override
    public final void stop() {
    }
}
