/*
 * Runs a combined video test. perform stops intensive data transfers, starts the core, public-IP
 * and location measurements with saving off, then plays a video through a VideoMeasurement built
 * from the videoTest field. When playback completes and the instruction asks for saving, the
 * listener merges the results into rows of the "video" table, notifies listeners, queues an
 * immediate upload when allowed and calls onTestFinished. The static running flag is shared with
 * subclasses, and perform returns early while it is set. getDelay needs a prior perform.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.measurements.videotest.VideoMeasurement;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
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
public class CoreVideoMeasurement extends IntensiveDataOffTransferable
        implements HasDbTable, HasRequiredListeners, SingleMeasurement {
    private CoreVideoMeasurementResult result;
    private CoreMeasurement coreMeasurement;
    private VideoMeasurement videoMeasurement;
    private PublicIpMeasurement publicIpMeasurement;
    private LocationMeasurement locationMeasurement;
    /**
     * Static and protected, so every instance and subclass reads the same flag; this class only
     * clears it, in the completion listener.
     */
    protected static boolean running;
    private List<TestCompletionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Handed to the VideoMeasurement in perform; this class does not assign it.
     */
    protected VideoTest videoTest;

    @Override
    public final Set<ContinuousMonitor> getContinuousMonitors() {
        return new CoreMeasurement().getContinuousMonitors();
    }

    @Override
    public final Saveable getResult() {
        return result;
    }

    @Override
    @Expose
    public void perform(final MeasurementInstruction instruction) {
        // A null instruction is ignored rather than failing later on its fields.
        if (instruction == null) {
            return;
        }
        if (running) {
            return;
        }

        IntensiveDataTransferReceiver.stopMonitoring();
        IntensiveDataTransferReceiver.stopTransfers();

        // The sub-measurements get a copy with saveResults off, so they store nothing themselves;
        // their results are combined in the completion listener.
        MeasurementInstruction subInstruction = new MeasurementInstruction(instruction);
        subInstruction.saveResults = false;

        coreMeasurement = new CoreMeasurement();
        // API 24 and above use performWithCallback with no callback; older releases use plain
        // perform.
        if (Build.VERSION.SDK_INT >= 24) {
            coreMeasurement.performWithCallback(subInstruction, null);
        } else {
            coreMeasurement.perform(subInstruction);
        }

        publicIpMeasurement = new PublicIpMeasurement();
        publicIpMeasurement.perform(subInstruction);

        locationMeasurement = new LocationMeasurement();
        locationMeasurement.perform(subInstruction);

        instruction.startTime = System.currentTimeMillis();
        // An instruction that is already a VideoMeasurementInstruction is used as is, keeping its
        // uiListener. A plain one is wrapped.
        final VideoMeasurementInstruction videoInstruction = (instruction instanceof VideoMeasurementInstruction) ?
                ((VideoMeasurementInstruction) instruction) :
                new VideoMeasurementInstruction(instruction);

        // The VideoMeasurement reports to the uiListener of the instruction as it arrived or as
        // wrapped.
        videoMeasurement = new VideoMeasurement(videoTest, videoInstruction.uiListener);
        videoMeasurement.listeners.add(new TestCompletionListener() {
            @Override
            public final void onComplete() {
                // Everything in this listener, including clearing running, notifying, uploading
                // and onTestFinished, happens only when saveResults is set.
                if (videoInstruction.saveResults) {
                    running = false;

                    // One row is inserted per core result; the result field ends up holding the
                    // last one built.
                    for (Saveable saveable : coreMeasurement.getResults().values()) {
                        GenericMeasurementResult genericMeasurementResult = (GenericMeasurementResult) saveable;
                        // For a null core result no origin or location is set, and addSaveable
                        // skips it, so that row holds only the video and public-IP columns.
                        if (genericMeasurementResult != null) {
                            genericMeasurementResult.setOrigin(videoInstruction.origin);

                            // Get location
                            LocationMeasurementResult locationMeasurementResult =
                                    (LocationMeasurementResult) locationMeasurement.getResult();

                            // A latitude of exactly 0 counts as no fix, so the location is left
                            // out.
                            if (locationMeasurementResult.location != null
                                    && locationMeasurementResult.location.getLatitude() != 0) {
                                genericMeasurementResult.addResult(LocationMeasurementResult.class,
                                        locationMeasurementResult);
                            }
                        }

                        CoreVideoMeasurementResult.Builder builder =
                                CoreVideoMeasurementResult.newBuilder();
                        builder.addSaveable
                                (videoMeasurement.getResult());
                        builder.addSaveable(genericMeasurementResult);
                        builder.addSaveable
                                (publicIpMeasurement.getResult());
                        result = builder.build();

                        CoreVideoDatabase.getInstance();
                        // The SemiVariable columns go in first, then the combined result adds its
                        // own.
                        ContentValues contentValues = SemiVariable.fillContentValues(new ContentValues());
                        CoreVideoDatabase.database.insert("video", null, result.toContentValues(contentValues));

                    }
                    notifyListeners();
                    SendingConfig.getInstance();
                    // Uses getMeasurementClass, so a subclass that overrides it checks and uploads
                    // under its own class.
                    if (SendingConfig.isUploadable(getMeasurementClass())) {

                        new SendSingleDb.SendSingleDbTask(getMeasurementClass(),
                                CoreVideoMeasurement.this,
                                (MeasurementDb) CoreVideoDatabase.getInstance(),
                                SendSingleDb.SendSchedule.IMMEDIATE).execute();
                    }
                    CoreVideoMeasurement.this.onTestFinished();
                }
            }
        });
        videoMeasurement.perform(videoInstruction);
    }

    @Override
    public final int getDelay() {
        // Never below 2500: a core delay of 1000 gives 2500, one of 4000 gives 4000. It needs
        // perform to have set coreMeasurement.
        return Math.max(coreMeasurement.getDelay(),
                2500);
    }

    @Override
    public MeasurementManager.MeasurementClass getMeasurementClass() {
        // Not final, so subclasses can report another class; this value also selects the upload
        // class.
        return MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST;
    }

    @Override
    public final Database getDatabase() {
        return CoreVideoDatabase.getInstance();
    }

    @Override
    public final Cursor getCursor() {
        CoreVideoDatabase.getInstance();
        // Returns the newest 3000 rows first; the getInstance call above makes sure the static
        // handle is open.
        return CoreVideoDatabase.database.rawQuery("select * from " + "video" +
                " order by " + "_id" + " desc limit 3000", null);
    }

    @Override
    public final void deleteRange(final int firstId, final int lastId) {
        CoreVideoDatabase.getInstance();
        // Inclusive on both ends: ids 5 to 7 remove rows 5, 6 and 7.
        DbUtils.executeSql(CoreVideoDatabase.database, "delete from " + getTableName() +
                " where " + "_id" + " >= " + firstId + " AND " + "_id" + " <= " + lastId);
        DbUtils.onRowsDeleted(CoreVideoDatabase.getInstance(), getTableName());
    }

    public final void notifyListeners() {
        // The list is copy-on-write, so this walks a snapshot and listeners changed meanwhile take
        // effect next time.
        Iterator<TestCompletionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onComplete();
        }
    }

    @Override
    public final String getTableName() {
        return "video";
    }
}
