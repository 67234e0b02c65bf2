package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the routines' measurements when the events they listen for occur.
 */
public class RoutineService {

    /**
     * The measurements to perform for each event, as routines are scheduled.
     */
    static final Map<ScheduleManager.Event, List<Measurement>> measurements =
            new EnumMap<>(ScheduleManager.Event.class);

    public static void handleEvent(ScheduleManager.Event event) {
        List<Measurement> listening;
        synchronized (measurements) {
            listening = measurements.get(event);
        }
        if (listening != null) {
            for (Measurement measurement : new CopyOnWriteArrayList<>(listening)) {
                measurement.perform(MeasurementInstruction.createDefault());
            }
        }
    }
}
