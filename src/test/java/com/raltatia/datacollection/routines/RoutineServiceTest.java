package com.raltatia.datacollection.routines;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raltatia.datacollection.CollectionRoutines;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutineServiceTest {

    /** Counts how often a routine performs it. */
    static class Probe implements Measurement {
        int performed;
        boolean saved;

        @Override
        public void perform(MeasurementInstruction instruction) {
            performed++;
            saved = instruction.saveResults;
        }

        @Override
        public MeasurementManager.MeasurementClass getMeasurementClass() {
            return MeasurementManager.MeasurementClass.EMPTY;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final Probe probe = new Probe();

    private void start(Schedule schedule) {
        RoutineService.startRoutines(Collections.singletonList(
                Routine.getBuilder().setName("probe").doNotSave().setMeasurementSchedule(probe, schedule).build()));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> probeAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        alarms.removeIf(a -> !"probe".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("tag")));
        return alarms;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A periodic routine of an hour sets a repeating alarm after its delay; the alarm performs the routine's measurement. */
    @Test
    public void periodicRoutineSetsItsAlarmAndItsFiringPerformsTheMeasurement() {
        long before = System.currentTimeMillis();
        start(new SchedulePeriodic(Event.PERIODIC, 60000, 3600000));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = probeAlarms();
        assertEquals(1, alarms.size());
        assertEquals(3600000, alarms.get(0).interval);
        assertTrue(alarms.get(0).triggerAtTime >= before + 60000);
        assertEquals(alarms.get(0).triggerAtTime, AlarmDatabase.getLastCreateTime("probe"));
        assertEquals(0, probe.performed);

        fire(alarms.get(0));
        assertEquals(1, probe.performed);
        assertFalse(probe.saved);

        RoutineService.stopRoutines();
        assertTrue(probeAlarms().isEmpty());
    }

    /** Each routine of the background collection (the speed tests and the Wi-Fi scan among them) has a measurement to perform. */
    @Test
    public void collectionRoutinesHaveTheirMeasurements() {
        CollectionRoutines.startDataCollectionUsingSavedPref(app);
        assertTrue(RoutineService.routines.containsKey("speed_cell"));
        for (Routine routine : RoutineService.routines.values()) {
            assertNotNull(routine.name, routine.getMeasurement());
        }
    }

    /** An event routine runs on each of its broadcasts, and on no other. */
    @Test
    public void eventRoutineRunsOnItsBroadcast() {
        start(ScheduleByEvent.getBuilder().addMeasurementEvent(Event.SCREEN_ON).build());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, probe.performed);
        // the screen monitor stops after one event; the routine listens again
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, probe.performed);
    }

    /** A one-shot routine's alarm fires once and is then forgotten; a trigger time already past fires at once. */
    @Test
    public void oneShotFiresOnce() {
        start(new ScheduleOneShot(Event.ONE_SHOT, 5000));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = probeAlarms();
        assertEquals(1, alarms.size());

        fire(alarms.get(0));
        assertEquals(1, probe.performed);
        assertTrue(probeAlarms().isEmpty());
        assertEquals(0, AlarmDatabase.getLastCreateTime("probe"));

        AlarmDatabase.getInstance().saveAlarm("probe", System.currentTimeMillis() - 1000);
        start(new ScheduleOneShot(Event.ONE_SHOT, 5000));
        assertEquals(2, probe.performed);
        assertTrue(probeAlarms().isEmpty());
    }

    /** A one-shot routine stopped before its alarm fires cancels the alarm, and its measurement is not performed. */
    @Test
    public void oneShotStoppedBeforeItFiresCancelsItsAlarm() {
        start(new ScheduleOneShot(Event.ONE_SHOT, 5000));
        assertEquals(1, probeAlarms().size());

        RoutineService.stopRoutines();
        assertTrue(probeAlarms().isEmpty());
        assertEquals(0, probe.performed);
        // the stored trigger time stays for the next schedule; forgotten here so later cases start afresh
        assertTrue(AlarmDatabase.getLastCreateTime("probe") > 0);
        OneShotReceiver.clearAlarm("probe");
    }

    /** Takes a location measurement, whose result runs the recent-location check; this device has no fix. */
    private void measureLocation() {
        LocationMeasurement measurement = new LocationMeasurement();
        measurement.perform(MeasurementInstruction.createDefault());
        measurement.getResult();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A routine on a base-routine refresh and on lacking a recent location starts and stops; after a restart, lacking a location runs it again. */
    @Test
    public void lacksLocationRoutineRunsAgainAfterARestart() {
        Schedule schedule = ScheduleByEvent.getBuilder().addMeasurementEvent(Event.REFRESH_BASE_ROUTINES)
                .addMeasurementEvent(Event.LACKS_RECENT_LOCATION).build();
        start(schedule);
        measureLocation();
        assertEquals(1, probe.performed);

        RoutineService.stopRoutines();
        start(schedule);
        measureLocation();
        assertEquals(2, probe.performed);
    }
}
