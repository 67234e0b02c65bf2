/*
 * Polls the received byte count for this app's uid every pollIntervalMs and reports the total
 * received since the thread started, not the amount per interval. It stops after maxDurationMs of
 * counted intervals and calls onFinished. It also stops earlier, without onFinished, when another
 * thread sets running to false.
 */
package com.raltatia.datacollection.utils;

import android.net.TrafficStats;
import android.support.annotation.NonNull;

public class TrafficStatsThread extends Thread {

  private long pollIntervalMs = 30;

  private long maxDurationMs = 100000;

  private OnTrafficStatsUpdate listener = null;

  public volatile boolean running = true;

  public interface OnTrafficStatsUpdate {

    void onBytesReceived(long rxBytesReceived);

    void onFinished();
  }

  public TrafficStatsThread(@NonNull OnTrafficStatsUpdate listener, long maxDurationMs) {

    setName("TRAFFIC-STAT-THREAD");

    this.listener = listener;
    this.maxDurationMs = maxDurationMs;
  }

  @Override
  public void run() {

    if (listener == null) {

      running = false;
    }

    int processUid = android.os.Process.myUid();

    long rxBytes = TrafficStats.getUidRxBytes(processUid);

    long timeCounterMs = 0L;

    while (running) {

      long currentRxBytes = TrafficStats.getUidRxBytes(processUid);

      long rxBytesDiff = currentRxBytes - rxBytes;

      listener.onBytesReceived(rxBytesDiff);

      try {
        sleep(pollIntervalMs);
      } catch (InterruptedException e) {
      }

      // Time is counted in whole intervals whether or not the sleep was interrupted, so with a 300
      // ms limit the loop reports ten times.
      timeCounterMs += pollIntervalMs;

      if (timeCounterMs >= maxDurationMs) {

        listener.onFinished();

        running = false;
      }
    }
  }
}
