package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>A Routine encapsulates a {@link Schedule} associated with a {@link Measurement}</p>
 * <p> Optionally a Routine may also have Sessions </p>
 */
@Expose
public class Routine implements Serializable {

    private static final String TAG = "Routine";
    private Measurement measurement;
    String name;

    Schedule schedule;

    boolean shouldSave;


    List<Session> sessions = new ArrayList<>();


    private Routine(Builder builder) {
        name = builder.name;
        measurement = builder.measurement;
        schedule = builder.schedule;
        // The routine keeps the builder's own list, so sessions added to the same builder later
        // also appear here.
        sessions = builder.interrupters;
        shouldSave = builder.saveEnabled;
    }

    /**
     * Unwraps a MeasurementClass so callers get the measurement it wraps.
     */
    public final Measurement getMeasurement() {
        if (measurement instanceof MeasurementManager.MeasurementClass) {
            return ((MeasurementManager.MeasurementClass) measurement).getMeasurement();
        }
        return measurement;
    }

    @Expose
    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final List<Session> interrupters = new ArrayList<>();

        private Measurement measurement;
        private Schedule schedule;
        private String name;

        /**
         * Saving is on unless doNotSave is called.
         */
        private boolean saveEnabled = true;

        @Expose
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Disables saving of data and statistics for this routine.
         */
        @Expose
        public Builder doNotSave() {
            saveEnabled = false;
            return this;
        }

        /**
         * <p>
         * Input a Measurement and Schedule to run together
         * </p>
         * <p>
         * To attach an Session, see {@link #addInterrupter(Session)}.
         * </p>
         */
        @Expose
        public Builder setMeasurementSchedule(Measurement measurement, Schedule schedule) {
            this.measurement = measurement;
            this.schedule = schedule;
            return this;
        }


        @Expose
        public Builder addInterrupter(Session session) {
            interrupters.add(session);
            return this;
        }


        /**
         * Consume the builder data and return a Routine
         *
         * @throws NullPointerException if schedule or Measurement are missing
         */
        @Expose
        public Routine build() {

            // The routine name is copied onto periodic and one-shot schedules. This happens before
            // the null check, so the schedule is renamed even when build then throws.
            if (schedule instanceof SchedulePeriodic) {
                ((SchedulePeriodic) schedule).name = name;
            }

            if (schedule instanceof ScheduleOneShot) {
                ((ScheduleOneShot) schedule).name = name;
            }

            // Throws with no message when either the measurement or the schedule was never set.
            if (measurement == null || schedule == null) {
                throw new NullPointerException();
            }

            return new Routine(this);
        }
    }
}
