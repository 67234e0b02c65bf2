/*
 * Measures download throughput by having several threads stream one URL at the same time and
 * adding up the bytes they read. runTest picks the endpoint, resets the shared counters and the
 * timer, starts the workers and joins a CyclicBarrier with them, so all of them begin together.
 * The first counted read starts the clock and schedules finishTask after testDuration. Workers
 * record elapsed time and byte totals into the shared result about every 30 ms, and finishTask
 * writes the final figures and notifies the listener. A timeout task ends a run that gets no data,
 * and a helper thread fills in endpoint, IP and host details.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.EndpointConfiguration;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;

class CdnDownloadTest extends GenericTest {
    private static final String LOG_TAG = "CdnDownloadTest";
    /**
     * Running total of counted bytes across all workers, added to through the synchronized
     * addDownloadedBytes and set to zero at the start of each runTest.
     */
    private long bytesDownloaded;
    /**
     * Replaced by resetTimer before each run and on each stop path; tasks must go on the current
     * instance, because a cancelled java.util.Timer rejects new schedules.
     */
    private Timer timer;
    private final int threadCount;
    /**
     * Milliseconds, capped at 15000 by the constructor.
     */
    private final long testDuration;
    private String endpoint;
    private URL endpointUrl;
    private final ConfigurationManager configurationManager;
    /**
     * Set by whichever worker makes the first counted read; the no-data timeout reads it, and
     * runTest replaces it at the start of each run.
     */
    AtomicBoolean firstByteReceived = new AtomicBoolean(false);
    private long startTime = 0;
    private final Random random = new Random();
    /**
     * Overwritten by the constructor with testDuration plus 1000.
     */
    private long maxTestTime = 11000;
    /**
     * Held in a field so it can run either from a scheduled wrapper task or directly from a worker
     * that passes maxTestTime; once stopped is set, a later call returns without recording.
     */
    private TimerTask finishTask = new TimerTask() {
        @Override
        public final void run() {
            if (CdnDownloadTest.this.stopped) {
                return;
            }
            CdnDownloadTest.this.stopped = true;
            // The final duration counts from startTime, the first counted read, not from when the
            // connection opened.
            CdnDownloadTest.this.result.recordDlTime(SystemClock.elapsedRealtime() - CdnDownloadTest.this.startTime);
            CdnDownloadTest.this.result.recordDlBytes(CdnDownloadTest.this.bytesDownloaded);
            CdnDownloadTest.this.notifyTestProgress();
            CdnDownloadTest.this.notifyResultUpdated();
            // Cancelling the timer drops pending tasks, such as the no-data timeout.
            CdnDownloadTest.this.resetTimer();
        }
    };
    /**
     * Volatile because every worker reads it in its loop while timer threads and other workers set
     * it.
     */
    volatile boolean stopped = false;
    private AtomicBoolean connectionStarted = new AtomicBoolean(false);
    /**
     * Set by the first worker to open a connection; dlTts is measured from it.
     */
    private long connectionStartTime = 0;
    /**
     * Shared by all workers so that progress samples are recorded about once per 30 ms in total,
     * not once per worker.
     */
    private long lastCheckTime = 0;

    /**
     * A request for 20000 ms gives testDuration 15000 and maxTestTime 16000, and 8000 gives 8000
     * and 9000.
     */
    CdnDownloadTest(long duration, int threads, @NonNull ConfigurationManager configurationManager) {
        this.threadCount = threads;
        this.testDuration = Math.min(duration, 15000L);
        this.configurationManager = configurationManager;
        this.maxTestTime = this.testDuration + 1000;
    }

    /**
     * Synchronized so that additions from workers running at the same time are not lost.
     */
    private synchronized void addDownloadedBytes(int count) {
        this.bytesDownloaded += count;
    }

    /**
     * Keeps only those endpoints that have HTTP latency results in result, then prefers those
     * whose computed latency is above zero and below the threshold for the current network type,
     * and picks one at random. If none is under the threshold, it picks from all measured
     * candidates; with no candidates it returns the empty string. A URL with several results is
     * added once per result, which raises its chance of being picked. Example: latencies 40, 0 and
     * 120 against a threshold of 100 leave only the 40 ms endpoint.
     */
    private String selectEndpointByLatency(List<String> endpoints) {
        List candidates = new ArrayList();
        List belowThreshold = new ArrayList();
        List latencies = new ArrayList();
        if (this.result != null && this.result.httpLatencyResults != null) {
            for (SpeedMeasurementResult.HttpLatencyTestResult httpLatencyTestResult : this.result.httpLatencyResults) {
                if (endpoints.contains(httpLatencyTestResult.url)) {
                    float latency = SpeedMeasurementResult.calculateLatency(httpLatencyTestResult.latencies);
                    candidates.add(httpLatencyTestResult.url);
                    latencies.add(Float.valueOf(latency));
                }
            }
        }
        if (candidates.isEmpty()) {
            return "";
        }
        int threshold = this.configurationManager.configuration.getLatencyThreshold(SpeedMeasurement.ConnectionInfo.getNetworkType());
        for (int i = 0; i < candidates.size(); i++) {
            // A latency of zero or less is left out, and so is one equal to the threshold.
            if (((Float) latencies.get(i)).floatValue() > 0.0f && ((Float) latencies.get(i)).floatValue() < threshold) {
                belowThreshold.add(candidates.get(i));
            }
        }
        if (belowThreshold.size() != 0) {
            candidates = belowThreshold;
        }
        return (String) candidates.get(this.random.nextInt(candidates.size()));
    }

    /**
     * Prepares one run on the given result and returns once the workers are released; the
     * measurement itself goes on in worker threads and timer threads.
     */
    @Override
    final void runTest(SpeedMeasurementResult speedMeasurementResult) {
        String selectedEndpoint;
        // The parties are threadCount workers plus this caller, so no worker opens a connection
        // until all workers have been created and runTest reaches the barrier.
        final CyclicBarrier cyclicBarrier = new CyclicBarrier(this.threadCount + 1);
        this.result = speedMeasurementResult;
        List endpoints = new ArrayList();
        for (EndpointConfiguration endpointConfiguration : ConfigurationManager.getDownloadEndpoints()) {
            endpoints.add(endpointConfiguration.endpoint);
        }
        // Under the latency-threshold method the choice depends on the latency results already in
        // the result; otherwise any configured download endpoint is picked with equal chance.
        if (this.configurationManager.getServerSelectionMethod() == ConfigurationManager.ServerSelectionMethod.MAX_LATENCY_THRESHOLD) {
            selectedEndpoint = selectEndpointByLatency(endpoints);
        } else {
            int size = endpoints.size();
            selectedEndpoint = (String) endpoints.get(this.random.nextInt(size));
        }
        this.endpoint = selectedEndpoint;
        // If the URL cannot be parsed, endpointUrl keeps its earlier value (null on a first run),
        // and each worker fails inside its own try block.
        try {
            this.endpointUrl = new URL(this.endpoint);
        } catch (MalformedURLException ignored) {
        }
        // These resets come before the timer and the workers start, so counts and flags from an
        // earlier run on this instance are not carried into this one.
        this.stopped = false;
        this.firstByteReceived = new AtomicBoolean(false);
        this.startTime = 0L;
        this.bytesDownloaded = 0L;
        this.result.dlThreads = this.threadCount;
        // A fresh Timer is needed before scheduling, and it also drops tasks left from an earlier
        // run.
        resetTimer();
        // Ends the test when no data has arrived within the configured time
        this.timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                if (!CdnDownloadTest.this.firstByteReceived.get()) {
                    CdnDownloadTest.this.stopped = true;
                    CdnDownloadTest.this.notifyTestCompleted();
                    CdnDownloadTest.this.resetTimer();
                }
            }
        }, this.configurationManager.configuration.getDownloadTimeout());
        for (int i = 0; i < this.threadCount; i++) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    HttpURLConnection httpURLConnection = null;
                    BufferedInputStream bufferedInputStream = null;
                    try {
                        // Blocks until every worker and runTest have arrived, so the connections
                        // start together.
                        cyclicBarrier.await();
                        httpURLConnection = (HttpURLConnection) CdnDownloadTest.this.endpointUrl.openConnection();
                        // Connecting may take up to 2 s and each read up to 1 s; a timeout throws
                        // and ends only this worker through the catch below.
                        httpURLConnection.setConnectTimeout(2000);
                        httpURLConnection.setReadTimeout(1000);
                        // Asking for identity encoding keeps the counted bytes equal to the body
                        // as transferred, not enlarged by decompression.
                        httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                        // Only the first worker to reach this point sets connectionStartTime, so
                        // time-to-start covers the earliest connection.
                        if (!CdnDownloadTest.this.connectionStarted.get()) {
                            CdnDownloadTest.this.connectionStartTime = SystemClock.elapsedRealtime();
                            CdnDownloadTest.this.connectionStarted = new AtomicBoolean(true);
                        }
                        httpURLConnection.connect();
                        bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                        byte[] buffer = new byte[8192];
                        // The first chunk is read without being counted
                        bufferedInputStream.read(buffer);
                        while (true) {
                            int read = bufferedInputStream.read(buffer);
                            // The loop ends at end of stream, or once finishTask or the no-data
                            // timeout has set stopped.
                            if (read == -1 || CdnDownloadTest.this.stopped) {
                                break;
                            }
                            if (!CdnDownloadTest.this.stopped) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // Only the first counted read of any thread sets time-to-start and
                                // startTime and schedules finishTask, through a task of this run
                                // (a TimerTask is scheduled once). That read's bytes are not
                                // added to the total.
                                if (!CdnDownloadTest.this.firstByteReceived.getAndSet(true)) {
                                    // Example: the first connection starts at 1000 ms and the
                                    // first counted read comes at 1350 ms, which gives dlTts 350.
                                    CdnDownloadTest.this.result.dlTts = elapsedRealtime - CdnDownloadTest.this.connectionStartTime;
                                    CdnDownloadTest.this.startTime = elapsedRealtime;
                                    CdnDownloadTest.this.notifyTestStarted();
                                    CdnDownloadTest.this.timer.schedule(new TimerTask() {
                                        @Override
                                        public final void run() {
                                            CdnDownloadTest.this.finishTask.run();
                                        }
                                    }, CdnDownloadTest.this.testDuration);
                                } else {
                                    CdnDownloadTest.this.addDownloadedBytes(read);
                                    // Example: with lastCheckTime 1000, a read at 1020 only adds
                                    // its bytes, while one at 1031 also records time, bytes and
                                    // progress.
                                    if (!CdnDownloadTest.this.stopped && elapsedRealtime > CdnDownloadTest.this.getLastCheckTime() + 30) {
                                        CdnDownloadTest.this.setLastCheckTime(elapsedRealtime);
                                        CdnDownloadTest.this.result.recordDlTime(elapsedRealtime - CdnDownloadTest.this.startTime);
                                        CdnDownloadTest.this.result.recordDlBytes(CdnDownloadTest.this.bytesDownloaded);
                                        CdnDownloadTest.this.notifyTestProgress();
                                    }
                                }
                            }
                            // Hard ceiling: once the recorded dlTime passes maxTestTime, finishTask
                            // runs at once and drops the pending tasks, its scheduled run among
                            // them.
                            if (CdnDownloadTest.this.result != null && CdnDownloadTest.this.result.dlTime > CdnDownloadTest.this.maxTestTime) {
                                CdnDownloadTest.this.finishTask.run();
                                break;
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (bufferedInputStream != null) {
                            try {
                                bufferedInputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
            }).start();
        }
        try {
            // runTest is the last party to arrive, which releases all workers at once.
            cyclicBarrier.await();
        } catch (InterruptedException | BrokenBarrierException ignored) {
        }
        // The endpoint details are filled in on a separate thread after a 30 ms pause, so the DNS
        // lookup does not hold up runTest's caller.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                }
                CdnDownloadTest.this.result.dlCdn = CdnDownloadTest.this.endpoint;
                CdnDownloadTest.this.result.dlThreads = CdnDownloadTest.this.threadCount;
                try {
                    // Resolves the endpoint host: dlIp gets the numeric address and dlHost the
                    // reverse-resolved name; both stay unset if resolution or URL parsing fails.
                    InetAddress address = InetAddress.getByName(new URL(CdnDownloadTest.this.endpoint).getHost());
                    CdnDownloadTest.this.result.dlIp = address.getHostAddress();
                    CdnDownloadTest.this.result.dlHost = address.getCanonicalHostName();
                } catch (UnknownHostException | MalformedURLException ignored) {
                }
            }
        }).start();
    }

    /**
     * Cancels the current Timer, which discards its pending tasks, and installs a new one. runTest
     * calls it before scheduling, and the stop paths call it after finishing.
     */
    final void resetTimer() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = new Timer();
    }

    /**
     * Synchronized accessors, because every worker reads and writes lastCheckTime.
     */
    private synchronized long getLastCheckTime() {
        return this.lastCheckTime;
    }

    private synchronized long setLastCheckTime(long time) {
        this.lastCheckTime = time;
        return time;
    }
}
