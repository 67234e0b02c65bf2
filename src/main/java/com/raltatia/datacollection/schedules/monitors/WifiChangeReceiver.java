/*
 * A single runtime receiver for Wi-Fi state and network-state broadcasts. It sorts each broadcast
 * and hands it to the Wi-Fi on, off, connected or disconnected receiver by calling that receiver's
 * onReceive directly. Those monitors call this class's start and stop. The static registered flag
 * keeps this shared instance registered at most once, whichever monitor starts it.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Shared by the Wi-Fi monitors: hands Wi-Fi state and connection changes to the on, off,
 * connected and disconnected receivers while started.
 */
public class WifiChangeReceiver extends SdkBroadcastReceiver {

    private static WifiChangeReceiver mInstance;

    private static boolean registered;

    private WifiChangeReceiver() {}

    @Override
    protected final void onReceive(Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Only the ENABLED and DISABLED states are forwarded. ENABLING, DISABLING and the
            // UNKNOWN default, which is used when the extra is missing, are ignored.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                WifiOnReceiver.getInstance().onReceive(intent);
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                WifiOffReceiver.getInstance().onReceive(intent);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Connected network info goes to the connected receiver, and the DISCONNECTED state
            // goes to the disconnected receiver. A missing extra or any other state, such as
            // CONNECTING, is dropped.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                WifiConnectedReceiver.getInstance().onReceive(intent);
            } else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) {
                WifiDisconnectedReceiver.getInstance().onReceive(intent);
            }
        }
    }

    public static WifiChangeReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new WifiChangeReceiver();
        }
        return mInstance;
    }

    public final void start() {
        if (!registered) {
            // A single filter covers both actions, so one registration serves all four Wi-Fi
            // receivers.
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            RaltaTiaNdcSdk.appContext.registerReceiver(getInstance(), filter);
            registered = true;
        }
    }

    /**
     * Unregistering ends delivery to all four Wi-Fi receivers at once, because they share this one
     * instance.
     */
    public final void stop() {
        if (registered) {
            RaltaTiaNdcSdk.appContext.unregisterReceiver(mInstance);
            registered = false;
        }
    }
}
