/*
 * Runs a combined speed test. perform stops intensive data transfers, starts the core, public-IP
 * and location measurements with saving turned off, then runs a SpeedMeasurement. The
 * SpeedMeasurement's completion listener merges all their results into rows of the "speed" table,
 * notifies listeners and queues an immediate upload when allowed. For non-manual runs it may then
 * chain a configured video test. The static running flag is shared by every instance, so a second
 * run is dropped unless it is a manual request, which cancels the current one. getDelay and
 * getResult read state that perform sets, so perform must run first.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.VideoTestConfiguration;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurement;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;
import com.raltatia.datacollection.sending.SendSingleDb;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@Expose
public class CoreSpeedMeasurement extends IntensiveDataOffTransferable
        implements HasDbTable, HasRequiredListeners, SingleMeasurement {

    private final static String TAG = "CoreSpeedMeasurement";

    /**
     * Static, so every instance sees the same flag; perform sets it and the completion listener
     * clears it.
     */
    private static boolean running;
    private SpeedMeasurement speedMeasurement;
    private CoreSpeedMeasurementResult result;

    /**
     * Returns the newest 3000 rows first; getCursor runs it as is.
     */
    String selectQuery = "select * from speed order by _id desc limit 3000";

    private CoreMeasurement coreMeasurement;
    private PublicIpMeasurement publicIpMeasurement;
    private LocationMeasurement locationMeasurement;

    @Override
    public final Set<ContinuousMonitor> getContinuousMonitors() {
        // A fresh CoreMeasurement is built only to report its monitors, so they match the core
        // values this test records.
        return new CoreMeasurement().getContinuousMonitors();
    }

    /**
     * Copy-on-write, so notifyListeners walks a snapshot: listeners added or removed during a
     * notification take effect only on the next one.
     */
    private List<TestCompletionListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public final Saveable getResult() {
        return result;
    }

    @Override
    @Expose
    public void perform(final MeasurementInstruction instruction) {
        // While a run is active, a request whose origin is exactly "manual" (case-sensitive here)
        // cancels every running speed test and starts anew; any other origin is dropped.
        if (running) {
            if (instruction.origin.equals("manual")) {
                SpeedMeasurement.cancelAll();
            } else {
                return;
            }
        }

        IntensiveDataTransferReceiver.stopMonitoring();
        IntensiveDataTransferReceiver.stopTransfers();
        running = true;

        // The sub-measurements get a copy with saveResults off, so they store no rows of their
        // own; their results are read back in the completion listener and written as part of the
        // speed row.
        final MeasurementInstruction subInstruction = new MeasurementInstruction(instruction);
        subInstruction.saveResults = false;

        coreMeasurement = new CoreMeasurement();
        // On API 24 and above the core measurement is started through performWithCallback with no
        // callback; older releases use plain perform.
        if (Build.VERSION.SDK_INT >= 24) {
            coreMeasurement.performWithCallback(subInstruction, null);
        } else {
            coreMeasurement.perform(subInstruction);
        }

        publicIpMeasurement = new PublicIpMeasurement();
        publicIpMeasurement.perform(subInstruction);

        locationMeasurement = new LocationMeasurement();
        locationMeasurement.perform(subInstruction);

        // startTime is set on the caller's instruction only after the sub-measurements have been
        // started, so it marks the start of the speed test itself.
        instruction.startTime = System.currentTimeMillis();
        speedMeasurement = new SpeedMeasurement(ConfigurationManager.getInstance(), instruction.uiListener);
        speedMeasurement.completionListeners.add(new TestCompletionListener() {
            @Override
            public final void onComplete() {
                // Cleared before saving, so the flag is already off if saving or uploading below
                // throws.
                running = false;

                if (instruction.saveResults) {

                    // One row is inserted per core result; each row repeats the same speed and
                    // public-IP results, and the result field ends up holding the last row built.
                    for (Saveable saveable : coreMeasurement.getResults().values()) {
                        GenericMeasurementResult genericMeasurementResult = (GenericMeasurementResult) saveable;
                        genericMeasurementResult.setOrigin(instruction.origin);

                        // Get location
                        LocationMeasurementResult locationMeasurementResult = (LocationMeasurementResult) locationMeasurement.getResult();

                        // A location whose latitude is exactly 0 is treated as no fix and left out
                        // of the row.
                        if (locationMeasurementResult.location != null && locationMeasurementResult.location.getLatitude() != 0) {
                            genericMeasurementResult.addResult(LocationMeasurementResult.class, locationMeasurementResult);
                        }

                        result = CoreSpeedMeasurementResult.newBuilder()
                                .addSaveable(speedMeasurement.getResult())
                                .addSaveable(genericMeasurementResult)
                                .addSaveable(publicIpMeasurement.getResult()).build();

                        CoreSpeedDatabase.getInstance();
                        // The SemiVariable columns are filled first, then the combined result adds
                        // its own columns into the same ContentValues.
                        ContentValues contentValues = SemiVariable.fillContentValues(new ContentValues());
                        CoreSpeedDatabase.database.insert("speed", null, result.toContentValues(contentValues));
                    }
                    // Listeners and upload run whenever saveResults is set, even if the core
                    // measurement returned no results and no row was inserted.
                    notifyListeners();
                    SendingConfig.getInstance();
                    if (SendingConfig.isUploadable(MeasurementManager.MeasurementClass.CORE_X_SPEED)) {
                        new SendSingleDb.SendSingleDbTask(MeasurementManager.MeasurementClass.CORE_X_SPEED,
                                CoreSpeedMeasurement.this, (MeasurementDb) CoreSpeedDatabase.getInstance(),
                                SendSingleDb.SendSchedule.IMMEDIATE).execute();
                    }
                }

                // Unlike the check at the start of perform, this comparison ignores case.
                if (!instruction.origin.equalsIgnoreCase("manual")) {
                    Measurement videoTest = null;
                    VideoTestConfiguration testConfig = null;

                    StringBuilder sb = new StringBuilder("Video onComplete() returned: ");
                    sb.append("ConfigurationManager.getInstance().shouldVideoTestRun(): ");
                    ConfigurationManager.getInstance();
                    sb.append(ConfigurationManager.shouldRunVideoTest());

                    ConfigurationManager.getInstance();
                    // When video tests are not due, the run ends here with onTestFinished.
                    if (!ConfigurationManager.shouldRunVideoTest()) {
                        CoreSpeedMeasurement.this.onTestFinished();
                        return;
                    }

                    ConfigurationManager.getInstance();
                    testConfig = ConfigurationManager.selectVideoTestConfiguration();

                    // The configured routine name is matched, ignoring case, against each
                    // platform's display name; an unmatched name leaves videoTest null and the run
                    // ends without a video test.
                    if (testConfig.routine.equalsIgnoreCase(ConfigurationManager.VideoPlatform.FACEBOOK.displayName)) {
                        videoTest = MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST.getMeasurement();
                    } else if (testConfig.routine.equalsIgnoreCase(ConfigurationManager.VideoPlatform.YOUTUBE.displayName)) {
                        videoTest = MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST.getMeasurement();
                    } else if (testConfig.routine.equalsIgnoreCase(ConfigurationManager.VideoPlatform.NETFLIX.displayName)) {
                        videoTest = MeasurementManager.MeasurementClass.CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST.getMeasurement();
                    } else if (testConfig.routine.equalsIgnoreCase(ConfigurationManager.VideoPlatform.RALTATIA.displayName)) {
                        videoTest = MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST.getMeasurement();
                    }

                    // When a video test is started, onTestFinished is not called here.
                    if (videoTest != null) {
                        videoTest.perform(new VideoMeasurementInstruction(testConfig, videoTest.getMeasurementClass()));
                    } else {
                        CoreSpeedMeasurement.this.onTestFinished();
                    }
                } else {
                    CoreSpeedMeasurement.this.onTestFinished();
                }
            }
        });
        speedMeasurement.perform(instruction);
    }

    @Override
    public final int getDelay() {
        // Never below 20000: a core delay of 5000 gives 20000, one of 30000 gives 30000.
        // coreMeasurement is only assigned in perform, so this needs a prior perform.
        return Math.max(coreMeasurement.getDelay(), 20000);
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_SPEED;
    }

    @Override
    public final Database getDatabase() {
        return CoreSpeedDatabase.getInstance();
    }

    @Override
    public final Cursor getCursor() {
        CoreSpeedDatabase.getInstance();
        // getInstance is called first so the static database handle is open before it is read.
        return CoreSpeedDatabase.database.rawQuery(selectQuery, null);
    }

    @Override
    public final void deleteRange(int firstId, int lastId) {
        CoreSpeedDatabase.getInstance();
        // Both ends are inclusive: firstId 5 and lastId 7 delete rows 5, 6 and 7.
        DbUtils.executeSql(CoreSpeedDatabase.database, "delete from " + getTableName() + " where " +
                "_id>=" + firstId + " AND _id<=" + lastId);
        DbUtils.onRowsDeleted(CoreSpeedDatabase.getInstance(), getTableName());
    }

    public final void notifyListeners() {
        Iterator<TestCompletionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onComplete();
        }
    }

    @Override
    public final String getTableName() {
        return "speed";
    }
}
