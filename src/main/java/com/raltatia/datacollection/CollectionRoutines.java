package com.raltatia.datacollection;

import android.content.Context;

import com.raltatia.datacollection.configurations.ConfigurationImplementation;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's background data collection: the routines that the configuration's background settings
 * ask for (core, speed on cell and on Wi-Fi, Wi-Fi scan), put in force in place of earlier ones.
 */
public class CollectionRoutines {

    /**
     * With the saved run speed NONE, the routines in force stop and none start.
     */
    public static void startDataCollectionUsingSavedPref(Context context) {
        if (Installation.getRunSpeed() == CollectionRoutinesService.CollectionSpeed.NONE.value) {
            RoutineService.stopRoutines();
            return;
        }
        ConfigurationImplementation config = ConfigurationManager.getInstance().configuration;
        List<Routine> routines = new ArrayList<>();
        if (config.isCoreEnabled()) {
            routines.add(routine("core", MeasurementClass.CORE,
                    new SchedulePeriodic(Event.PERIODIC, config.getCoreDelayStandard(), config.getCorePeriodStandard())));
            routines.add(routine("core_on_change", MeasurementClass.CORE, ScheduleByEvent.getBuilder()
                    .addMeasurementEvent(Event.POWER_CONNECTED).addMeasurementEvent(Event.POWER_DISCONNECTED)
                    .addMeasurementEvent(Event.WIFI_CONNECTED).addMeasurementEvent(Event.WIFI_DISCONNECTED).build()));
        }
        if (config.isSpeedCellEnabled()) {
            routines.add(routine("speed_cell", MeasurementClass.CORE_X_SPEED,
                    new SchedulePeriodic(Event.PERIODIC, config.getSpeedCellDelay(), config.getSpeedCellPeriod())
                            .addEvent(Event.WIFI_DISCONNECTED)));
        }
        if (config.isSpeedWifiEnabled()) {
            routines.add(routine("speed_wifi", MeasurementClass.CORE_X_SPEED,
                    new SchedulePeriodic(Event.PERIODIC, config.getSpeedWifiDelay(), config.getSpeedWifiPeriod())
                            .addEvent(Event.WIFI_CONNECTED)));
        }
        if (config.isSpeedOneshotEnabled()) {
            routines.add(routine("speed_oneshot", MeasurementClass.CORE_X_SPEED,
                    new ScheduleOneShot(Event.ONE_SHOT, config.getSpeedOneshotDelay())));
        }
        if (config.isWifiscanEnabled()) {
            routines.add(routine("wifiscan", MeasurementClass.CORE_X_WIFISCAN,
                    ScheduleByEvent.getBuilder().addMeasurementEvent(Event.SCREEN_ON).build()));
        }
        RoutineService.startRoutines(routines);
    }

    /**
     * Whether uploaded core and speed rows are also exported to storage, as the saved preference
     * auto_export says (off unless set).
     */
    public static boolean isAutoExportEnabled() {
        return PreferenceManager.getPreferences().getBoolean("auto_export", false);
    }

    private static Routine routine(String name, Measurement measurement, Schedule schedule) {
        return Routine.getBuilder().setName(name).setMeasurementSchedule(measurement, schedule).build();
    }
}
