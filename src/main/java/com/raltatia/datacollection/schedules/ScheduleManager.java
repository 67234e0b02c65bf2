/*
 * Turns monitor instructions into running triggers and takes them down again. Periodic
 * instructions become a stored alarm or an in-process timer depending on their period. One-shot
 * instructions become stored alarms unless they are already scheduled or overdue. Any other
 * instruction starts or stops the listener behind its event. The Event enum ties each event to a
 * monitor class, a complementary event and a shared measurement, all linked once in its static
 * initializer. verifyEvent runs that measurement to check whether the device is currently in a
 * given event's state.
 */
package com.raltatia.datacollection.schedules;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.schedules.monitors.BatteryLowReceiver;
import com.raltatia.datacollection.schedules.monitors.BatteryOkayReceiver;
import com.raltatia.datacollection.schedules.monitors.BootReceiver;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferOffReceiver;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferOnReceiver;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.PhoneCallEndedReceiver;
import com.raltatia.datacollection.schedules.monitors.PhoneCallStartedReceiver;
import com.raltatia.datacollection.schedules.monitors.PowerConnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.PowerDisconnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.ScreenOffReceiver;
import com.raltatia.datacollection.schedules.monitors.ScreenOnReceiver;
import com.raltatia.datacollection.schedules.monitors.ShutdownReceiver;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;
import com.raltatia.datacollection.schedules.monitors.SignificantMotionListener;
import com.raltatia.datacollection.schedules.monitors.WifiConnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiDisconnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiOffReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiOnReceiver;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@Expose
public class ScheduleManager {
    private static final String TAG = "ScheduleManager";

    /**
     * Each constant names its monitor class. EMPTY has none, so eventsWithManifestReceiver skips
     * it, and start or stop on it throws through initMonitor.
     */
    @Expose
    public enum Event implements EventMonitor {
        @Expose EMPTY(null),
        ONE_SHOT(OneShotReceiver.class),
        PERIODIC(PeriodicReceiver.class),
        REFRESH_BASE_ROUTINES(RefreshBaseRoutines.class),
        SCREEN_ON(ScreenOnReceiver.class),
        SCREEN_OFF(ScreenOffReceiver.class),
        BATTERY_LOW(BatteryLowReceiver.class),
        BATTERY_OKAY(BatteryOkayReceiver.class),
        WIFI_ON(WifiOnReceiver.class),
        WIFI_OFF(WifiOffReceiver.class),
        WIFI_CONNECTED(WifiConnectedReceiver.class),
        WIFI_DISCONNECTED(WifiDisconnectedReceiver.class),
        CALL_STARTED(PhoneCallStartedReceiver.class),
        CALL_ENDED(PhoneCallEndedReceiver.class),
        SIGNIFICANT_MOTION(SignificantMotionListener.class),
        DEVICE_BOOT(BootReceiver.class),
        DEVICE_SHUTDOWN(ShutdownReceiver.class),
        HAS_RECENT_LOCATION(HasLocationMonitor.class),
        LACKS_RECENT_LOCATION(LacksLocationMonitor.class),
        POWER_CONNECTED(PowerConnectedReceiver.class),
        POWER_DISCONNECTED(PowerDisconnectedReceiver.class),
        SIGNIFICANT_LOCATION_AND_TIME_CHANGE(SignificantLocationAndTimeChangeReceiver.class),
        INTENSIVE_DATA_TRANSFER_OFF(IntensiveDataTransferOffReceiver.class),
        INTENSIVE_DATA_TRANSFER_ON(IntensiveDataTransferOnReceiver.class);

        /**
         * The opposite event of a pair, set on both sides by linkComplement. It is null for
         * unpaired events.
         */
        private Event complement;
        /**
         * Overwritten by initMonitor on every start and stop, so it holds whatever instance the
         * last call resolved.
         */
        EventMonitor monitor;
        /**
         * The measurement that reports which side of a pair currently holds. Both events of a pair
         * share the same object.
         */
        private SingleMeasurement measurement;
        /**
         * Fixed at construction and null only for EMPTY. It is used both for type checks and for
         * choosing the monitor.
         */
        final Class<? extends EventMonitor> monitorClass;

        static {
            // Pairs must be linked before any setMeasurement call, because setMeasurement copies
            // the measurement only to a complement that already exists. For example,
            // CALL_ENDED.setMeasurement also gives CALL_STARTED the CALL_IN_OUT measurement.
            SCREEN_ON.linkComplement(SCREEN_OFF);
            BATTERY_LOW.linkComplement(BATTERY_OKAY);
            WIFI_ON.linkComplement(WIFI_OFF);
            DEVICE_BOOT.linkComplement(DEVICE_SHUTDOWN);
            WIFI_CONNECTED.linkComplement(WIFI_DISCONNECTED);
            CALL_STARTED.linkComplement(CALL_ENDED);
            POWER_CONNECTED.linkComplement(POWER_DISCONNECTED);
            HAS_RECENT_LOCATION.linkComplement(LACKS_RECENT_LOCATION);
            INTENSIVE_DATA_TRANSFER_OFF.linkComplement(INTENSIVE_DATA_TRANSFER_ON);
            // Events outside these nine pairs, such as ONE_SHOT or SIGNIFICANT_MOTION, keep a null
            // measurement.
            SCREEN_ON.setMeasurement(MeasurementManager.MeasurementClass.SCREEN_ON_OFF);
            WIFI_ON.setMeasurement(MeasurementManager.MeasurementClass.WIFI_ON_OFF);
            WIFI_CONNECTED.setMeasurement(MeasurementManager.MeasurementClass.WIFI_CONNECTED);
            POWER_CONNECTED.setMeasurement(MeasurementManager.MeasurementClass.POWER_ON_OFF);
            DEVICE_BOOT.setMeasurement(MeasurementManager.MeasurementClass.DEVICE_ON_OFF);
            CALL_ENDED.setMeasurement(MeasurementManager.MeasurementClass.CALL_IN_OUT);
            HAS_RECENT_LOCATION.setMeasurement(MeasurementManager.MeasurementClass.CHECK_HAS_RECENT_LOCATION);
            BATTERY_LOW.setMeasurement(MeasurementManager.MeasurementClass.CHECK_BATTERY_LEVEL);
            INTENSIVE_DATA_TRANSFER_OFF.setMeasurement(MeasurementManager.MeasurementClass.CHECK_INTENSIVE_DATA_TRANSFER);
        }

        /**
         * Builds a fresh set on each call. It holds every constant whose monitor class is a
         * HasManifestReceiver subtype. The null check drops EMPTY, which has no class.
         */
        public static Set<Event> eventsWithManifestReceiver() {
            HashSet hashSet = new HashSet();
            for (Event event : values()) {
                Class monitorClass = event.monitorClass;
                if (monitorClass != null && HasManifestReceiver.class.isAssignableFrom(monitorClass)) {
                    hashSet.add(event);
                }
            }
            return hashSet;
        }

        Event(Class<? extends EventMonitor> cls) {
            this.monitorClass = cls;
        }

        /**
         * Sets both directions at once, so one call per pair is enough and getComplement works
         * from either side.
         */
        private void linkComplement(Event event) {
            this.complement = event;
            event.complement = this;
        }

        /**
         * Copies the measurement to the complement too, so verifyEvent on either side of a pair
         * runs the same measurement object.
         */
        private void setMeasurement(SingleMeasurement singleMeasurement) {
            this.measurement = singleMeasurement;
            Event event = this.complement;
            if (event != null) {
                event.measurement = singleMeasurement;
            }
        }

        /**
         * Resolves the monitor for this event's class. Most classes give their singleton through
         * getInstance, RefreshBaseRoutines gives a new object each time, and PeriodicReceiver and
         * OneShotReceiver give null because schedule and cancel handle their timing. A null class,
         * as with EMPTY, falls through to the IllegalArgumentException. The result is always true,
         * and both callers ignore it.
         */
        private boolean initMonitor() {
            Class<? extends EventMonitor> cls = this.monitorClass;
            if (cls == ScreenOnReceiver.class) {
                this.monitor = ScreenOnReceiver.getInstance();
            } else if (cls == ScreenOffReceiver.class) {
                this.monitor = ScreenOffReceiver.getInstance();
            } else if (cls == BootReceiver.class) {
                this.monitor = BootReceiver.getInstance();
            } else if (cls == ShutdownReceiver.class) {
                this.monitor = ShutdownReceiver.getInstance();
            } else if (cls == BatteryLowReceiver.class) {
                this.monitor = BatteryLowReceiver.getInstance();
            } else if (cls == BatteryOkayReceiver.class) {
                this.monitor = BatteryOkayReceiver.getInstance();
            } else if (cls == WifiOffReceiver.class) {
                this.monitor = WifiOffReceiver.getInstance();
            } else if (cls == WifiOnReceiver.class) {
                this.monitor = WifiOnReceiver.getInstance();
            } else if (cls == WifiDisconnectedReceiver.class) {
                this.monitor = WifiDisconnectedReceiver.getInstance();
            } else if (cls == WifiConnectedReceiver.class) {
                this.monitor = WifiConnectedReceiver.getInstance();
            } else if (cls == PhoneCallStartedReceiver.class) {
                this.monitor = PhoneCallStartedReceiver.getInstance();
            } else if (cls == PhoneCallEndedReceiver.class) {
                this.monitor = PhoneCallEndedReceiver.getInstance();
            } else if (cls == SignificantMotionListener.class) {
                this.monitor = SignificantMotionListener.getInstance();
            } else if (cls == PowerConnectedReceiver.class) {
                this.monitor = PowerConnectedReceiver.getInstance();
            } else if (cls == PowerDisconnectedReceiver.class) {
                this.monitor = PowerDisconnectedReceiver.getInstance();
            } else if (cls == HasLocationMonitor.class) {
                this.monitor = HasLocationMonitor.getInstance();
            } else if (cls == LacksLocationMonitor.class) {
                this.monitor = LacksLocationMonitor.getInstance();
            } else if (cls == RefreshBaseRoutines.class) {
                this.monitor = new RefreshBaseRoutines();
            } else if (cls == SignificantLocationAndTimeChangeReceiver.class) {
                this.monitor = SignificantLocationAndTimeChangeReceiver.getInstance();
            } else if (cls == PeriodicReceiver.class) {
                this.monitor = null;
            } else if (cls == IntensiveDataTransferOffReceiver.class) {
                this.monitor = IntensiveDataTransferOffReceiver.getInstance();
            } else if (cls == IntensiveDataTransferOnReceiver.class) {
                this.monitor = IntensiveDataTransferOnReceiver.getInstance();
            } else {
                if (cls != OneShotReceiver.class) {
                    throw new IllegalArgumentException("Unknown eventMonitor type");
                }
                this.monitor = null;
            }
            return true;
        }

        @Override
        public final void start() {
            // Resolving on each start means the field never needs to be set in advance. ONE_SHOT
            // and PERIODIC resolve to null, so nothing starts for them.
            initMonitor();
            EventMonitor eventMonitor = this.monitor;
            if (eventMonitor != null) {
                eventMonitor.start();
            }
        }

        @Override
        public final void stop() {
            // cancel handles PERIODIC and ONE_SHOT instructions itself and never calls stop for
            // them. Stop resolves the monitor again rather than relying on the one stored at
            // start.
            if (this != PERIODIC) {
                initMonitor();
                this.monitor.stop();
            }
        }

        @Expose
        public final Event getComplement() {
            // For example, SCREEN_ON returns SCREEN_OFF and SCREEN_OFF returns SCREEN_ON. An
            // unpaired event such as PERIODIC throws, so callers can check hasComplement first.
            Event event = this.complement;
            if (event != null) {
                return event;
            }
            throw new IllegalArgumentException("This event does not have a complement");
        }

        @Expose
        public final boolean hasComplement() {
            return this.complement != null;
        }

        /**
         * Decides by the type of the monitor class, not by the event itself. The answer therefore
         * follows whichever receivers are declared as TimeBasedEventMonitor subtypes.
         */
        public final boolean isTimeBased() {
            return TimeBasedEventMonitor.class.isAssignableFrom(this.monitorClass);
        }
    }

    /**
     * Dispatches on the instruction's runtime class. It checks PeriodicMonitorInstruction, then
     * OneShotMonitorInstruction, and any other instruction starts its event's monitor.
     */
    public static void schedule(MonitorInstruction monitorInstruction) {
        if (monitorInstruction instanceof PeriodicMonitorInstruction) {
            // The receiver is fetched up front because the alarm path uses its clock and the timer
            // path uses its handleIntent.
            final PeriodicReceiver receiver = PeriodicReceiver.getInstance();
            PeriodicMonitorInstruction periodicMonitorInstruction = (PeriodicMonitorInstruction) monitorInstruction;
            long period = periodicMonitorInstruction.period;
            // The same intent serves both the alarm and the timer path, so the receiver gets the
            // same kind of intent either way.
            final Intent alarmIntent = PeriodicReceiver.createIntent(periodicMonitorInstruction);
            // Periods of a minute or more go through the alarm database; shorter ones use an in-process timer
            if (period >= 60000) {
                AlarmDatabase alarmDatabaseInstance = AlarmDatabase.getInstance();
                // A stored time above zero means this tag was scheduled before. The alarm keeps
                // that earlier timing instead of restarting from now plus delay.
                long triggerTime = AlarmDatabase.getLastCreateTime(periodicMonitorInstruction.tag);
                if (triggerTime > 0) {
                    long now = receiver.clock.getTime();
                    // Example: with period 300000, stored time 1000000 and now 1700000, the step
                    // is (700000 / 300000 + 1) * 300000 = 900000. The alarm fires at 1900000, the
                    // first boundary after now. A stored time equal to now or later is used
                    // unchanged.
                    if (triggerTime < now) {
                        // Move a past trigger time forward to the next period boundary
                        triggerTime += ((now - triggerTime) / periodicMonitorInstruction.period + 1) * periodicMonitorInstruction.period;
                    }
                } else {
                    // First scheduling for this tag: fire after the instruction's delay.
                    triggerTime = receiver.clock.getTime() + periodicMonitorInstruction.delay;
                }
                // The chosen time is saved under the tag before the alarm is set.
                alarmDatabaseInstance.saveAlarm(periodicMonitorInstruction.tag, triggerTime);
                PeriodicReceiver.setAlarm(periodicMonitorInstruction, alarmIntent, triggerTime);
                return;
            }
            String tag = periodicMonitorInstruction.tag;
            long timerDelay = periodicMonitorInstruction.delay;
            long timerPeriod = periodicMonitorInstruction.period;
            // Each call creates a new Timer with its own non-daemon thread. handleIntent runs on
            // that thread after the delay, then repeats with period milliseconds between the start
            // of one run and the start of the next.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    receiver.handleIntent(alarmIntent);
                }
            }, timerDelay, timerPeriod);
            // The new timer is already running when any timer stored under the same tag is passed
            // to cancelTimer. The new timer is then stored in its place.
            PeriodicReceiver.cancelTimer(tag);
            PeriodicReceiver.storeTimer(tag, timer);
            return;
        }
        if (monitorInstruction instanceof OneShotMonitorInstruction) {
            OneShotReceiver oneShotReceiver = OneShotReceiver.getInstance();
            OneShotMonitorInstruction oneShotMonitorInstruction = (OneShotMonitorInstruction) monitorInstruction;
            // An instruction already scheduled returns here without touching the alarm database or
            // any alarm.
            if (OneShotReceiver.isScheduled(oneShotMonitorInstruction)) {
                return;
            }
            long delay = oneShotMonitorInstruction.delay;
            String tag = oneShotMonitorInstruction.tag;
            Intent intent = OneShotReceiver.createIntent(oneShotMonitorInstruction);
            AlarmDatabase alarmDatabaseInstance = AlarmDatabase.getInstance();
            long now = oneShotReceiver.clock.getTime();
            long triggerTime = AlarmDatabase.getLastCreateTime(tag);
            // With no stored time, the alarm fires after the delay: a delay of 5000 at now 1000000
            // gives 1005000. A stored time still in the future is reused unchanged.
            if (triggerTime <= 0) {
                triggerTime = delay + now;
            } else if (triggerTime <= now) {
                // The stored trigger time has already passed: fire now and forget it
                OneShotReceiver.triggerNow(oneShotMonitorInstruction, intent);
                OneShotReceiver.clearAlarm(tag);
                return;
            }
            alarmDatabaseInstance.saveAlarm(tag, triggerTime);
            OneShotReceiver.setAlarm(oneShotMonitorInstruction, intent, triggerTime);
            return;
        }
        // Neither time-based type: the event's own listener is started, with no tag or delay
        // involved.
        monitorInstruction.event.start();
    }

    /**
     * Dispatches on the instruction's event field rather than its class, then casts to the
     * matching instruction type.
     */
    public static void cancel(MonitorInstruction monitorInstruction) {
        if (monitorInstruction.event == Event.PERIODIC) {
            PeriodicReceiver.getInstance();
            PeriodicMonitorInstruction periodicMonitorInstruction = (PeriodicMonitorInstruction) monitorInstruction;
            String tag = periodicMonitorInstruction.tag;
            // Uses the same 60000 ms threshold as schedule, so a periodic instruction is cancelled
            // through the same mechanism that scheduled it.
            if (periodicMonitorInstruction.period < 60000) {
                PeriodicReceiver.cancelTimer(tag);
                return;
            }
            // AlarmManager.cancel removes alarms whose PendingIntent matches. The pending intent
            // is therefore rebuilt from the instruction in the same way schedule builds its
            // intent.
            Intent intent = PeriodicReceiver.createIntent(periodicMonitorInstruction);
            // If the service is null there is nothing to cancel.
            AlarmManager alarmManager = (AlarmManager) RaltaTiaNdcSdk.appContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(PeriodicReceiver.createPendingIntent(periodicMonitorInstruction, intent));
            }
            return;
        }
        if (monitorInstruction.event == Event.ONE_SHOT) {
            OneShotReceiver.cancelAlarm(((OneShotMonitorInstruction) monitorInstruction).tag);
            return;
        }
        // Every other event stops its listener, which initMonitor resolves again first.
        monitorInstruction.event.stop();
    }

    public static boolean verifyEvent(String eventName) {
        // Event.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null. This path therefore never reaches the null case in the
        // overload below.
        return verifyEvent(Event.valueOf(eventName));
    }

    /**
     * Null counts as verified, and EMPTY never does. Otherwise the event's shared measurement runs
     * with a default instruction, and the check passes when its result names this event. For
     * example, SCREEN_OFF runs the SCREEN_ON_OFF measurement and passes only if the result reports
     * SCREEN_OFF.
     */
    public static boolean verifyEvent(Event event) {
        if (event == null) {
            return true;
        }
        if (event == Event.EMPTY) {
            return false;
        }
        SingleMeasurement singleMeasurement = event.measurement;
        // The event needs a measurement from the static initializer, set either directly or as a
        // complement.
        singleMeasurement.perform(MeasurementInstruction.createDefault());
        return singleMeasurement.getResult().getEvent() == event;
    }

}
