package com.raltatia.datacollection.schedules.monitors;

import android.net.TrafficStats;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the device's traffic for the intensive data transfer monitors: a check interval with more
 * than THRESHOLD_BYTES received and sent starts an intensive transfer (INTENSIVE_DATA_TRANSFER_ON),
 * a quieter one after it ends it (INTENSIVE_DATA_TRANSFER_OFF). The SDK's own speed and video
 * tests stop the watch while they run, so their traffic is not taken for the user's.
 */
public class IntensiveDataTransferReceiver {

    static final long INTERVAL_MS = 10000;

    static final long THRESHOLD_BYTES = 5 * 1024 * 1024;

    private static Timer timer;

    private static long lastBytes = -1;

    private static boolean transferring;

    public static synchronized void startMonitoring() {
        if (timer == null) {
            lastBytes = -1;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    check(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
                }
            }, 0, INTERVAL_MS);
        }
    }

    public static synchronized void stopMonitoring() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Ends the intensive transfer in progress, if any.
     */
    public static synchronized void stopTransfers() {
        if (transferring) {
            transferring = false;
            IntensiveDataTransferOffReceiver.fireIfReady();
        }
    }

    static synchronized void check(long totalBytes) {
        boolean intensive = lastBytes >= 0 && totalBytes - lastBytes > THRESHOLD_BYTES;
        lastBytes = totalBytes;
        if (intensive && !transferring) {
            transferring = true;
            IntensiveDataTransferOnReceiver.fireIfReady();
        } else if (!intensive) {
            stopTransfers();
        }
    }
}
