/*
 * Subscribes to signal-strength changes on each telephony manager and forwards every update, with
 * its manager, to SignalStrengthMeasurement.recordSignalStrength. The managers come from
 * MultiSimUtils on API 24 and above, or are just the default telephony service below that. An
 * atomic started flag lets start register listeners only once until stop resets it. stop drops
 * each manager from SignalStrengthMeasurement, unregisters the stored listeners with LISTEN_NONE,
 * and clears the map.
 */
package com.raltatia.datacollection.measurements.continuous;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SignalStrengthMonitor implements ContinuousMonitor {
    private static final String TAG = "SignalStrengthMonitor";
    /**
     * Maps each manager to the listener registered on it, so stop can unregister exactly that
     * object.
     */
    private Map<TelephonyManager, PhoneStateListener> listeners = new HashMap();
    private List<TelephonyManager> telephonyManagers;
    /**
     * Starts false. start flips it from false to true and stop flips it back, so repeated start
     * calls between stops register nothing.
     */
    private AtomicBoolean started = new AtomicBoolean();

    private static class SingletonHolder {
        private static final SignalStrengthMonitor INSTANCE = new SignalStrengthMonitor();
    }

    private SignalStrengthMonitor() {
    }

    public static SignalStrengthMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final void start() {
        // Only the caller that wins the false-to-true switch registers listeners. A concurrent or
        // repeated start returns without doing anything.
        if (this.started.compareAndSet(false, true)) {
            // API 24 and above watch every manager from MultiSimUtils. Older versions watch only
            // the default telephony service.
            if (Build.VERSION.SDK_INT >= 24) {
                this.telephonyManagers = MultiSimUtils.getTelephonyManagers();
            } else {
                this.telephonyManagers = new ArrayList();
                this.telephonyManagers.add((TelephonyManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.TELEPHONY_SERVICE));
            }
            registerListeners(this.telephonyManagers);
            return;
        }
    }

    private void registerListeners(List<TelephonyManager> list) {
        for (TelephonyManager telephonyManager : list) {
            // Captured by the anonymous listener so each update is recorded against the manager it
            // came from.
            final TelephonyManager telephonyManager2 = telephonyManager;
            PhoneStateListener listener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    SignalStrengthMeasurement.recordSignalStrength(signalStrength, telephonyManager2);
                }
            };
            // Subscribes only to signal-strength events.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            this.listeners.put(telephonyManager, listener);
        }
    }

    @Override
    public final void stop() {
        // The manager list is not cleared here. A later start replaces it.
        if (this.telephonyManagers != null) {
            for (TelephonyManager telephonyManager : this.telephonyManagers) {
                // Runs for every manager, including ones without a stored listener.
                SignalStrengthMeasurement.removeTelephonyManager(telephonyManager);
                PhoneStateListener phoneStateListener = this.listeners.get(telephonyManager);
                if (phoneStateListener != null) {
                    // Listening with LISTEN_NONE unregisters the listener.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
        // Emptied so a later start builds a fresh map.
        this.listeners.clear();
        // Reset last, after unregistering, so a start arriving during stop is still rejected and
        // the next start afterwards registers anew.
        this.started.compareAndSet(true, false);
    }
}
