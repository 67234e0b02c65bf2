/*
 * Runs one speed measurement as a queue of three tests (HTTP latency, CDN download, CDN upload),
 * all writing into one SpeedMeasurementResult created in perform. Each test calls back into this
 * object as its listener. onResultUpdated advances the State machine, tags subtests by comparing
 * the network types saved at start with the current ones, then starts the next queued test. When
 * the queue is empty, it marks the run completed and notifies the completion listeners. perform
 * must run before any callback, since it creates the result and queues the tests. The static
 * cancelled flag stops all instances' callbacks until the next perform.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.NetworkTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedMeasurement extends AbstractFinishListenable
        implements GenericTest.TestListener, SingleMeasurement {

    private static final String TAG = "SpeedMeasurement";

    private ArrayList<GenericTest> tests = new ArrayList<>();

    private SpeedMeasurementResult result;

    /**
     * Copy-on-write, so notifyCompletionListeners iterates a snapshot and listeners can be added
     * or removed during notification without a ConcurrentModificationException.
     */
    public List<TestCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because test callbacks arrive on other threads; the synchronized callbacks are the
     * ones that advance it.
     */
    private volatile State state = State.NOT_STARTED;
    /**
     * No-op default, kept when the second constructor is given null.
     */
    private TestUIListener uiListener = new TestUIListener() {
    };

    /**
     * Static, so cancelAll affects every instance; only perform clears it.
     */
    private static boolean cancelled;

    /**
     * Manual and automatic counts are read from the same configuration values; perform picks one
     * pair by instruction type.
     */
    private int manualDownloadCount;

    private int downloadCount;

    private int manualUploadCount;

    private int uploadCount;

    private int downloadDuration;

    private int uploadDuration;

    private ConfigurationManager config;

    public SpeedMeasurement() {
        config = ConfigurationManager.getInstance();
        loadConfiguration();
    }

    public SpeedMeasurement(ConfigurationManager config, TestUIListener uiListener) {
        this.config = config;
        if (uiListener != null) {
            this.uiListener = uiListener;
        }
        loadConfiguration();
    }

    private void loadConfiguration() {
        manualDownloadCount = this.config.configuration.getDownloadThreads();
        downloadCount = this.config.configuration.getDownloadThreads();
        manualUploadCount = this.config.configuration.getUploadThreads();
        uploadCount = this.config.configuration.getUploadThreads();
        downloadDuration = this.config.configuration.getDownloadDurationBg();
        uploadDuration = this.config.configuration.getUploadDurationBg();
    }

    /**
     * Sets this as the listener, so the test's progress and result callbacks drive this state
     * machine.
     */
    private void addTest(GenericTest test) {
        test.listener = this;
        this.tests.add(test);
    }

    @Override
    public final synchronized void onTestStarted() {

        // Advances three steps, skipping the preparing states; from PING_RUNNING: DL_PREPARING,
        // then DL_STARTED, then DL_RUNNING.
        this.state = this.state.next();

        if (this.state == State.DL_PREPARING || this.state == State.UL_PREPARING) this.state = this.state.next();

        notifyUi();

        this.state = this.state.next();
    }

    @Override
    public final void onTestProgress() {

        // After cancelAll, drops queued tests and resets the state, so no later test is started.
        if (cancelled) {
            clearTests();
            return;
        }

        if (this.state == State.JUST_COMPLETED) return;

        notifyUi();
    }

    @Override
    public final synchronized void onResultUpdated(SpeedMeasurementResult result) {

        if (cancelled) return;

        // Traced from perform: PING_RUNNING becomes DL_PREPARING and starts the download test;
        // DL_PREPARING becomes DL_STARTED, is forced to UL_PREPARING and starts the upload test;
        // UL_PREPARING becomes UL_STARTED with an empty queue, so the run completes.
        this.state = this.state.next(); // test has started

        // Any result that arrives while download is started or running moves straight to upload
        // preparation.
        if (this.state == State.DL_STARTED || this.state == State.DL_RUNNING) this.state = State.UL_PREPARING;


        // A result arriving after completion moves JUST_COMPLETED to ALREADY_COMPLETED and is
        // ignored, so listeners are notified only once.
        if (this.state == State.ALREADY_COMPLETED) return;

        if (this.state == State.DL_PREPARING) {

            addSubTests(SpeedMeasurementResult.SubTestType.LATENCY);
            addSubTests(SpeedMeasurementResult.SubTestType.DOWNLOAD);

        } else if (this.state == State.UL_PREPARING) {

            addSubTests(SpeedMeasurementResult.SubTestType.DOWNLOAD);
            addSubTests(SpeedMeasurementResult.SubTestType.UPLOAD);

        }

        // Tests run strictly in queue order, one at a time, each started by the previous test's
        // result callback.
        if (this.tests.size() > 0) {
            GenericTest test = this.tests.remove(0);
            test.runTest(result);
            notifyUi();
        } else {
            if (this.state != State.ALREADY_COMPLETED)
                this.state = State.JUST_COMPLETED;

            // Upload is tagged here, once the upload test has delivered its result and no test
            // remains.
            addSubTests(SpeedMeasurementResult.SubTestType.UPLOAD);
            notifyUi();

            // Rechecked because cancelAll can run on another thread while this callback is in
            // progress.
            if (!cancelled) notifyCompletionListeners();


        }
    }

    @Override
    public final synchronized void onTestCompleted(SpeedMeasurementResult result) {

        // The flag lives on the shared enum constant, so it is visible to every instance until
        // perform resets it.
        this.state.reported = true;

        switch (this.state) {

            // Completion during the latency test ends the whole run: listeners fire and the
            // remaining tests are dropped.
            case PING_RUNNING:

                notifyUi();
                notifyCompletionListeners();
                clearTests();

                return;

            default:

                notifyUi();

                // Any other state is handled like a result update, which advances to the next
                // test.
                onResultUpdated(result);
        }
    }

    private void notifyUi() {

        if (this.uiListener != null) {
        }
    }

    public static void cancelAll() {
        cancelled = true;
    }

    private void clearTests() {

        this.tests.clear();
        this.state = State.NOT_STARTED;
    }

    private void notifyCompletionListeners() {

        // Runs the inherited finish notification before the per-instance completion listeners.
        notifyFinished();

        for (TestCompletionListener l : completionListeners) l.onComplete();
    }

    @Override
    public final Saveable getResult() {
        return result;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SPEED;
    }

    private void addSubTests(SpeedMeasurementResult.SubTestType subTestType) {

        // Current values compared with the types stored in the result when perform created it; the
        // active type is -1 when there is no active network.
        int currentNetworkType = ConnectionInfo.getActiveNetworkType();
        int cellularNetworkType = ConnectionInfo.getNetworkType();

        // The subtest is tagged with a number from the stored and current network types. 9 means
        // the active type has changed. For mobile: 2, 3 or 4 for the same generation
        // (2G, 3G, 4G); 5 for 2G/3G; 6 for 3G/4G; 7 for 2G/4G; 8 when the current generation is
        // none of these. Nothing is recorded for other non-mobile types or other stored
        // generations.
        if (this.result.activeNetworkType != currentNetworkType) {

            this.result
                    .recordMaxForSubTest(9, subTestType);

            return;
        }

        //current network type is mobile

        if (currentNetworkType == ConnectivityManager.TYPE_MOBILE) {

            // The stored cellular type is mapped to a generation in the same way as the current
            // one, so changes within one generation (3G and 3.5G) count as the same.
            NetworkTypeUtils.Generation prevGen = NetworkTypeUtils.getGeneration(this.result.cellularNetworkType);
            NetworkTypeUtils.Generation nowGen = NetworkTypeUtils.getGeneration(cellularNetworkType);

            if (prevGen == NetworkTypeUtils.Generation.TWO_G) {

                if (nowGen == NetworkTypeUtils.Generation.TWO_G) {

                    this.result
                            .recordMaxForSubTest(2, subTestType);

                    return;
                }

                if (nowGen == NetworkTypeUtils.Generation.THREE_G || nowGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    this.result
                            .recordMaxForSubTest(5, subTestType);

                    return;
                }

                if (nowGen == NetworkTypeUtils.Generation.FOUR_G) {

                    this.result
                            .recordMaxForSubTest(7, subTestType);

                    return;
                }


                // Reached when the stored generation is 2G and the current one is none of 2G, 3G,
                // 3.5G or 4G.
                this.result
                        .recordMaxForSubTest(8, subTestType);

                return;
            }

            if (prevGen == NetworkTypeUtils.Generation.THREE_G || prevGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {

                if (nowGen == NetworkTypeUtils.Generation.TWO_G) {
                    this.result
                            .recordMaxForSubTest(
                                    5,
                                    subTestType);

                    return;
                }

                if (nowGen == NetworkTypeUtils.Generation.THREE_G || nowGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {

                    this.result
                            .recordMaxForSubTest(
                                    3,
                                    subTestType);
                    return;
                }

                if (nowGen == NetworkTypeUtils.Generation.FOUR_G) {
                    this.result
                            .recordMaxForSubTest(
                                    6,
                                    subTestType);

                    return;
                }


                this.result
                        .recordMaxForSubTest(8, subTestType);

                return;
            }

            if (prevGen == NetworkTypeUtils.Generation.FOUR_G) {

                if (nowGen == NetworkTypeUtils.Generation.TWO_G) {

                    this.result
                            .recordMaxForSubTest(
                                    7,
                                    subTestType);

                    return;
                }

                if (nowGen == NetworkTypeUtils.Generation.THREE_G || nowGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {

                    this.result
                            .recordMaxForSubTest(
                                    6,
                                    subTestType);

                    return;
                }

                if (nowGen == NetworkTypeUtils.Generation.FOUR_G) {
                    this.result
                            .recordMaxForSubTest(
                                    4,
                                    subTestType);

                    return;
                }


                this.result
                        .recordMaxForSubTest(8, subTestType);
            }
        }
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {

        // Clears any earlier cancelAll so this run's callbacks are processed.
        SpeedMeasurement.cancelled = false;

        // Clears the flags left on the shared enum constants by earlier runs.
        State.resetReported();

        this.state = State.NOT_STARTED;

        // Any instruction type other than "manual" uses the automatic thread counts.
        boolean isAutomatic = !measurementInstruction.type.equals("manual");

        int downloadThreads = isAutomatic ? this.downloadCount : this.manualDownloadCount;
        int uploadThreads = isAutomatic ? this.uploadCount : this.manualUploadCount;

        addTest(new ParallelHttpLatencyTest(this.config));
        addTest(new CdnDownloadTest(this.downloadDuration, downloadThreads, this.config));
        addTest(new CdnUploadTest(this.uploadDuration, uploadThreads, this.config));

        // Snapshots the active and cellular network types; addSubTests later compares against
        // these.
        this.result = new SpeedMeasurementResult(ConnectionInfo.getActiveNetworkType(), ConnectionInfo.getNetworkType());

        // Only the latency test is started here; the other two wait in the queue for
        // onResultUpdated.
        GenericTest test = this.tests.remove(0);

        // Set before the latency test starts its threads, so its callbacks advance from it.
        this.state = State.PING_RUNNING;
        test.runTest(this.result);
    }

    @Override
    public final int getDelay() {
        return 20 * 1000;
    }

    public enum State {
        NOT_STARTED, PRE_TEST_RUNNING, PING_RUNNING, DL_PREPARING, DL_STARTED, DL_RUNNING, UL_PREPARING, UL_STARTED, UL_RUNNING, JUST_COMPLETED, ALREADY_COMPLETED;

        /**
         * Cached once, because values() returns a new array on every call.
         */
        private static State[] VALUES = values();

        /**
         * One flag per constant, shared across all SpeedMeasurement instances.
         */
        boolean reported = false;

        final State next() {
            // the last state is kept once reached
            return VALUES[Math.min(this.ordinal() + 1, VALUES.length - 1)];
        }

        public static void resetReported() {

            for (State state : VALUES) state.reported = false;
        }
    }

    /**
     * Lazily created system services held in static fields, so the first call fetches them and
     * later calls reuse them.
     */
    static class ConnectionInfo {

        private static TelephonyManager telephonyManager;
        private static ConnectivityManager connectivityManager;

        private static void initManagers() {

            if (telephonyManager == null) {
                // On API 24 and later the telephony manager is bound to the default data
                // subscription, so getNetworkType reports the network of the SIM that carries
                // data.
                if (Build.VERSION.SDK_INT >= 24)
                    //noinspection MissingPermission
                    telephonyManager = ((TelephonyManager) RaltaTiaNdcSdk.appContext
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .createForSubscriptionId(SubscriptionManager
                                    .getDefaultDataSubscriptionId());
                else telephonyManager = (TelephonyManager) RaltaTiaNdcSdk.appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
            }

            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) RaltaTiaNdcSdk.appContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
        }

        static int getNetworkType() {

            initManagers();

            return telephonyManager.getNetworkType();
        }

        static int getActiveNetworkType() {

            initManagers();

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns -1 when there is no active network, which never equals a real connectivity
            // type.
            return networkInfo != null ? networkInfo.getType() : -1;
        }
    }

}
