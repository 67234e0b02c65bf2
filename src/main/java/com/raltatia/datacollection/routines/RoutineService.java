/*
 * Keeps the routines in force and the monitor instructions scheduled for them, and turns each
 * event that a monitor reports into runs of the matching routines' measurements. startRoutines
 * replaces the whole set: it first cancels the earlier instructions through stopRoutines, then
 * registers each routine by name and schedules its instructions. Monitors and alarm receivers call
 * handleEvent, which picks the due routines under the class lock and runs them after the lock is
 * released. It then starts the uploads and the configuration download. Within this class, every
 * access to the routines map and the instructions list holds the class lock.
 */
package com.raltatia.datacollection.routines;

import android.os.Handler;
import android.os.Looper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.NetworkConfigurationImplementation;
import com.raltatia.datacollection.configurations.RemoteConfigurationDownloaderTask;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.MonitorInstruction;
import com.raltatia.datacollection.schedules.OneShotMonitorInstruction;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.sending.DailyDataSender;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.sending.SendAll;
import com.raltatia.datacollection.sending.SendAllRemoteListener;
import com.raltatia.datacollection.sending.SendingConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the routines' measurements when the events they listen for occur.
 */
public class RoutineService {

    /**
     * The routines in force, by name; a periodic or one-shot routine's name is its alarm's tag.
     */
    static final Map<String, Routine> routines = new LinkedHashMap<>();

    /**
     * Every instruction that startRoutines handed to ScheduleManager.schedule, kept so that
     * stopRoutines cancels exactly those and nothing else.
     */
    private static final List<MonitorInstruction> instructions = new ArrayList<>();

    /**
     * Cancels what the routines in force scheduled, then schedules these in their place.
     */
    public static synchronized void startRoutines(List<Routine> newRoutines) {
        // Clearing first means a routine left out of newRoutines stops firing. Where two new
        // routines share a name, put keeps the last one in the map, yet the instructions of both
        // are scheduled and recorded.
        stopRoutines();
        for (Routine routine : newRoutines) {
            routines.put(routine.name, routine);
            // Example: a SchedulePeriodic routine yields one PeriodicMonitorInstruction tagged
            // with its name, while an event schedule with two measurement events yields two plain
            // instructions.
            for (MonitorInstruction instruction : instructionsFor(routine)) {
                ScheduleManager.schedule(instruction);
                instructions.add(instruction);
            }
        }
    }

    /**
     * After this runs, handleEvent finds no due routine. Any restart already posted by handleEvent
     * sees the empty map and skips event.start().
     */
    public static synchronized void stopRoutines() {
        for (MonitorInstruction instruction : instructions) {
            ScheduleManager.cancel(instruction);
        }
        instructions.clear();
        routines.clear();
    }

    /**
     * Used by monitors that carry no tag: with a null tag, every routine whose trigger is the
     * event is due.
     */
    public static void handleEvent(ScheduleManager.Event event) {
        handleEvent(event, null);
    }

    /**
     * Runs the routines whose schedule listens for the event; an alarm or timer names its own
     * routine by tag. Then the uploads, the daily data and the configuration download (a newer
     * configuration restarts the collection) run when they are due. A monitor that stops after one
     * event is started again afterwards.
     */
    public static void handleEvent(final ScheduleManager.Event event, String tag) {
        // Due routines are collected under the lock and run outside it, so a long measurement does
        // not hold up startRoutines or other events. Example: event PERIODIC with tag "r1" selects
        // only the routine named r1 whose trigger is PERIODIC.
        List<Routine> due = new ArrayList<>();
        synchronized (RoutineService.class) {
            for (Routine routine : routines.values()) {
                if (triggers(routine.schedule).contains(event) && (tag == null || tag.equals(routine.name))) {
                    due.add(routine);
                }
            }
        }
        for (Routine routine : due) {
            run(routine);
        }
        // Sending and the configuration download happen only when at least one routine ran, so an
        // event that matched nothing does no network work.
        if (!due.isEmpty()) {
            if (SendingConfig.getInstance().shouldSendNow()) {
                SendAll.sendAll();
            }
            if (DailySendingConfig.shouldSend()) {
                DailyDataSender.sendDailyData();
            }
            new RemoteConfigurationDownloaderTask(RaltaTiaNdcSdk.appContext, ConfigurationManager.getInstance().exceptions,
                    new NetworkConfigurationImplementation(), new SendAllRemoteListener(new SendAll())).execute();
        }
        // Only non-time-based events are restarted, through event.start() posted to the main
        // thread, and only if routines are still in force when the post runs. This is how a
        // monitor that unregisters after one broadcast, such as the screen-off receiver, is
        // started again.
        if (!due.isEmpty() && !event.isTimeBased()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (RoutineService.class) {
                        if (!routines.isEmpty()) {
                            event.start();
                        }
                    }
                }
            });
        }
    }

    /**
     * Performs the routine's measurement when each event its time-based schedule adds is verified.
     */
    static void run(Routine routine) {
        // For a time-based schedule, each listed condition event must pass
        // ScheduleManager.verifyEvent, and the first failure skips the measurement. Other
        // schedules go straight to the measurement.
        if (routine.schedule instanceof TimeBasedSchedule) {
            for (ScheduleManager.Event condition : ((TimeBasedSchedule) routine.schedule).events) {
                if (!ScheduleManager.verifyEvent(condition)) {
                    return;
                }
            }
        }
        // A routine with no measurement does nothing. Otherwise a default instruction is used, and
        // the routine decides whether results are saved.
        Measurement measurement = routine.getMeasurement();
        if (measurement != null) {
            MeasurementInstruction instruction = MeasurementInstruction.createDefault();
            instruction.saveResults = routine.shouldSave;
            measurement.perform(instruction);
        }
    }

    /**
     * Periodic is tested before one-shot. Both tag their instruction with the routine's name,
     * which handleEvent later matches against the tag the alarm carries.
     */
    private static List<MonitorInstruction> instructionsFor(Routine routine) {
        List<MonitorInstruction> list = new ArrayList<>();
        if (routine.schedule instanceof SchedulePeriodic) {
            SchedulePeriodic periodic = (SchedulePeriodic) routine.schedule;
            list.add(new PeriodicMonitorInstruction(routine.name, periodic.delay, periodic.period));
        } else if (routine.schedule instanceof ScheduleOneShot) {
            list.add(new OneShotMonitorInstruction(routine.name, ((ScheduleOneShot) routine.schedule).delay));
        } else {
            // Any other schedule gets one plain instruction per trigger event. A schedule with no
            // triggers gets none, so it is never run by an event.
            for (ScheduleManager.Event event : triggers(routine.schedule)) {
                list.add(new MonitorInstruction(event));
            }
        }
        return list;
    }

    /**
     * The events that start a schedule's measurement.
     */
    private static List<ScheduleManager.Event> triggers(Schedule schedule) {
        // An event schedule may list several events. A time-based schedule has its single event,
        // and any other schedule has none.
        if (schedule instanceof ScheduleByEvent) {
            return ((ScheduleByEvent) schedule).measurementEvents;
        }
        if (schedule instanceof TimeBasedSchedule) {
            return Collections.singletonList(((TimeBasedSchedule) schedule).event);
        }
        return Collections.emptyList();
    }
}
