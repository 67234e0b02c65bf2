package com.raltatia.datacollection.schedules.timebased;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.OneShotMonitorInstruction;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.TimeBasedEventMonitor;
import com.raltatia.datacollection.schedules.TimeBasedMonitorInstruction;
import com.raltatia.datacollection.schedules.monitors.SdkBroadcastReceiver;

/**
 * Target of the one-shot alarms ScheduleManager sets; the firing forgets the stored alarm and
 * gives ONE_SHOT.
 */
public class OneShotReceiver extends SdkBroadcastReceiver implements TimeBasedEventMonitor {

    private static OneShotReceiver mInstance;

    public final Clock clock = new Clock();

    public OneShotReceiver() {}

    public static OneShotReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new OneShotReceiver();
        }
        return mInstance;
    }

    public static Intent createIntent(TimeBasedMonitorInstruction instruction) {
        return new Intent(RaltaTiaNdcSdk.appContext, OneShotReceiver.class).putExtra("tag", instruction.tag);
    }

    /**
     * True while an alarm for the instruction's tag is pending.
     */
    public static boolean isScheduled(OneShotMonitorInstruction instruction) {
        return PendingIntent.getBroadcast(RaltaTiaNdcSdk.appContext, instruction.tag.hashCode(),
                createIntent(instruction), PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void setAlarm(OneShotMonitorInstruction instruction, Intent intent, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                PendingIntent.getBroadcast(RaltaTiaNdcSdk.appContext, instruction.tag.hashCode(), intent, 0));
    }

    public static void triggerNow(OneShotMonitorInstruction instruction, Intent intent) {
        getInstance().onReceive(intent);
    }

    /**
     * Cancels the pending alarm; the stored trigger time stays for the next schedule.
     */
    public static void cancelAlarm(String tag) {
        PendingIntent pending = PendingIntent.getBroadcast(RaltaTiaNdcSdk.appContext, tag.hashCode(),
                new Intent(RaltaTiaNdcSdk.appContext, OneShotReceiver.class).putExtra("tag", tag), PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            ((AlarmManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }

    /**
     * Cancels the alarm and forgets its trigger time, so the tag can be set again.
     */
    public static void clearAlarm(String tag) {
        cancelAlarm(tag);
        AlarmDatabase.getInstance().getSqliteDatabase().delete("alarms", "NAME = ?", new String[]{tag});
    }

    @Override
    protected final void onReceive(Intent intent) {
        String tag = intent.getStringExtra("tag");
        if (tag != null) {
            clearAlarm(tag);
        }
        RoutineService.handleEvent(ScheduleManager.Event.ONE_SHOT, tag);
    }

    /**
     * One-shot work is set through ScheduleManager.schedule, so there is nothing to start here.
     */
    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }
}
