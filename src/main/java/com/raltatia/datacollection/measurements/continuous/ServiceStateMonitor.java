/*
 * Subscribes to service-state changes on each telephony manager and forwards every change,
 * together with its manager, to ServiceStateMeasurement.recordServiceState. On API 24 and above
 * the managers come from MultiSimUtils; below that only the default telephony service is watched.
 * Each listener is kept in a static map keyed by its manager, so stop can hand the same listener
 * object back with LISTEN_NONE.
 */
package com.raltatia.datacollection.measurements.continuous;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;
import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceStateMonitor implements ContinuousMonitor {
    private static final String TAG = "ServiceStateMonitor";
    private static ServiceStateMonitor instance;
    /**
     * Assigned by start and iterated by stop. A stop before any start therefore does nothing.
     */
    private static List<TelephonyManager> telephonyManagers;
    /**
     * One listener per manager. A later registration for the same manager replaces the stored
     * entry through put.
     */
    private static Map<TelephonyManager, PhoneStateListener> listeners = new HashMap();

    private ServiceStateMonitor() {
    }

    /**
     * Lazy creation on the first call, after which the same object is returned.
     */
    public static ServiceStateMonitor getInstance() {
        if (instance == null) {
            instance = new ServiceStateMonitor();
        }
        return instance;
    }

    @Override
    public final void start() {
        // API 24 and above take the manager list from MultiSimUtils. Older versions use a
        // one-element list holding the default telephony service.
        if (Build.VERSION.SDK_INT >= 24) {
            telephonyManagers = MultiSimUtils.getTelephonyManagers();
        } else {
            telephonyManagers = new ArrayList();
            telephonyManagers.add((TelephonyManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.TELEPHONY_SERVICE));
        }
        registerListeners(telephonyManagers);
    }

    private void registerListeners(List<TelephonyManager> list) {
        for (TelephonyManager telephonyManager : list) {
            // This final copy is captured by the anonymous listener so each callback reports the
            // manager it was registered on.
            final TelephonyManager telephonyManager2 = telephonyManager;
            PhoneStateListener listener = new PhoneStateListener() {
                @Override
                public void onServiceStateChanged(ServiceState serviceState) {
                    ServiceStateMeasurement.recordServiceState(serviceState, telephonyManager2);
                }
            };
            // Subscribes only to service-state events for this manager.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);
            // Keeping the exact listener object is what allows stop to unregister it.
            listeners.put(telephonyManager, listener);
        }
    }

    @Override
    public final void stop() {
        if (telephonyManagers != null) {
            for (TelephonyManager telephonyManager : telephonyManagers) {
                // Managers without a stored listener are skipped.
                PhoneStateListener phoneStateListener = listeners.get(telephonyManager);
                if (phoneStateListener != null) {
                    // Listening with LISTEN_NONE unregisters the listener.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
    }
}
