package com.raltatia.datacollection.measurements;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.HumidityMeasurement;
import com.raltatia.datacollection.measurements.base.LightMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.OrientationMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PressureMeasurement;
import com.raltatia.datacollection.measurements.base.ScreenMeasurement;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurement;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurement;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.ServiceStateMonitor;
import com.raltatia.datacollection.measurements.continuous.SignalStrengthMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * The core measurement: reads the device's network and context readings into one
 * GenericMeasurementResult per SIM. perform starts the readings; getDelay() milliseconds later,
 * on the main thread, the results are gathered, saved (one core row each) when the instruction
 * says so, each listener is told of each result, and the finish listeners are notified. The
 * report, session, speed and video measurements run it without saving and save its results in
 * their own rows. The service-state and signal-strength monitors it reads are started on its
 * first run and keep running.
 */
public class CoreMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, HasRequiredListeners, HasDbTable {

    static final String CORE_TABLE = "core";

    private static final Set<OnMeasurementListener> listeners = new CopyOnWriteArraySet<>();
    static boolean monitorsStarted;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read once a run; their results go into every SIM's result.
     */
    private final List<SingleMeasurement> measurements = Arrays.asList(new TimeMeasurement(),
            new LocationMeasurement(), new OrientationMeasurement(), new TemperatureMeasurement(),
            new HumidityMeasurement(), new LightMeasurement(), new PressureMeasurement(),
            new WifiOnOffMeasurement(), new WifiConnectedMeasurement(), new ScreenMeasurement(),
            new DataUsageMeasurement(), new PermissionMeasurement());
    private final SubscriptionMeasurement subscriptionMeasurement = new SubscriptionMeasurement();

    private final Map<TelephonyManager, Saveable> results = new LinkedHashMap<>();
    private Consumer<CoreMeasurement> callback;

    public static void addListener(OnMeasurementListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnMeasurementListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        final boolean saveResults = instruction.saveResults;
        final List<TelephonyManager> telephonyManagers = getTelephonyManagers();
        for (SingleMeasurement measurement : measurements) {
            measurement.perform(instruction);
        }
        subscriptionMeasurement.performForSubscriptions(instruction, telephonyManagers);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!monitorsStarted) {
                    monitorsStarted = true;
                    for (ContinuousMonitor monitor : getContinuousMonitors()) {
                        monitor.start();
                    }
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gatherResults(telephonyManagers, saveResults);
            }
        }, getDelay());
    }

    /**
     * As perform; the callback, when not null, gets this measurement once its results are in.
     */
    @TargetApi(24)
    public final void performWithCallback(MeasurementInstruction instruction,
            Consumer<CoreMeasurement> callback) {
        this.callback = callback;
        perform(instruction);
    }

    private void gatherResults(List<TelephonyManager> telephonyManagers, boolean saveResults) {
        Saveable[] shared = new Saveable[measurements.size()];
        for (int i = 0; i < shared.length; i++) {
            shared[i] = measurements.get(i).getResult();
        }
        Map<TelephonyManager, Saveable> subscriptions = subscriptionMeasurement.getResultsByTelephony();
        for (TelephonyManager telephonyManager : telephonyManagers) {
            GenericMeasurementResult result = new GenericMeasurementResult();
            for (Saveable saveable : shared) {
                if (saveable != null) {
                    result.addResult(saveable.getClass(), saveable);
                }
            }
            result.addResult(SubscriptionMeasurementResult.class, subscriptions.get(telephonyManager));
            result.addResult(ServiceStateMeasurementResult.class,
                    ServiceStateMeasurement.getResult(telephonyManager));
            result.addResult(SignalStrengthMeasurementResult.class,
                    SignalStrengthMeasurement.getResult(telephonyManager));
            result.addResult(CellInfoMeasurementResult.class,
                    new CellInfoMeasurementResult(telephonyManager));
            results.put(telephonyManager, result);
        }
        if (saveResults) {
            MeasurementDatabase.getInstance();
            for (Saveable result : results.values()) {
                MeasurementDatabase.database.insert(CORE_TABLE, null,
                        result.toContentValues(SemiVariable.fillContentValues(new ContentValues())));
            }
        }
        // results outside, listeners inside: a listener that removes itself hears one result
        for (Saveable result : results.values()) {
            for (OnMeasurementListener listener : listeners) {
                listener.onMeasurement(result);
            }
        }
        if (callback != null) {
            callback.accept(this);
        }
        notifyFinished();
    }

    private static List<TelephonyManager> getTelephonyManagers() {
        if (Build.VERSION.SDK_INT >= 24) {
            return MultiSimUtils.getTelephonyManagers();
        }
        return Collections.singletonList((TelephonyManager) RaltaTiaNdcSdk.appContext
                .getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * The result of each SIM, once gathered.
     */
    public final Map<TelephonyManager, Saveable> getResults() {
        return results;
    }

    /**
     * The first SIM's result (the default one when there is no SIM), or null before the results
     * are in.
     */
    @Override
    public final Saveable getResult() {
        return results.isEmpty() ? null : results.values().iterator().next();
    }

    @Override
    public final int getDelay() {
        int delay = 0;
        for (SingleMeasurement measurement : measurements) {
            delay = Math.max(delay, measurement.getDelay());
        }
        return delay;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE;
    }

    @Override
    public final Set<ContinuousMonitor> getContinuousMonitors() {
        return new HashSet<ContinuousMonitor>(Arrays.asList(SignalStrengthMonitor.getInstance(),
                ServiceStateMonitor.getInstance()));
    }

    @Override
    public final String getTableName() {
        return CORE_TABLE;
    }

    @Override
    public final Database getDatabase() {
        return MeasurementDatabase.getInstance();
    }

    /**
     * The newest 3000 rows first.
     */
    @Override
    public final Cursor getCursor() {
        return MeasurementDatabase.getInstance().getSqliteDatabase().rawQuery(
                "select * from " + CORE_TABLE + " order by _id desc limit 3000", null);
    }

    @Override
    public final void deleteRange(int firstId, int lastId) {
        MeasurementDatabase.getInstance().getSqliteDatabase().delete(CORE_TABLE, "_id >= ? AND _id <= ?",
                new String[]{String.valueOf(firstId), String.valueOf(lastId)});
    }
}
