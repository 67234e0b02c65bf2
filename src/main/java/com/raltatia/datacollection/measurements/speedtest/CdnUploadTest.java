/*
 * Measures upload throughput by having several threads write random bytes over HTTP connections
 * opened by an upload provider, which is chosen from latency results or at random. When OS traffic
 * counters are supported, a monitor thread samples transmitted bytes and drives ulTime and
 * ulBytes. Otherwise the bytes written to the streams are the measure, and the writers grow their
 * chunk size as the estimated speed rises. runTest resets state, schedules a timeout for an upload
 * that never starts, and releases the writers, and the monitor if any, through a CyclicBarrier
 * that it joins. startUploadTimer schedules finishTask after testDuration, and finishTask records
 * the final traffic and buffer figures and notifies the listener.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.EndpointConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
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

class CdnUploadTest extends GenericTest {
    /**
     * Replaced by resetTimer before each run and on each stop path; a cancelled Timer rejects new
     * schedules, so tasks must go on the current instance.
     */
    Timer timer;
    /**
     * Chosen in each runTest; every writer opens its own connection from it, and the details
     * thread reads its URL.
     */
    UploadProvider uploadProvider;
    /**
     * Rebuilt in each runTest, because the number of parties depends on the thread count and on
     * whether the monitor runs.
     */
    CyclicBarrier barrier;
    Random random = new Random();
    @VisibleForTesting
    public ConfigurationManager configurationManager;
    /**
     * Null until first asked; after that the cached answer from SpeedtestUtils.hasRxTraffic is
     * kept for every later run on this instance.
     */
    private Boolean trafficStatsSupported = null;
    /**
     * Sum of the transmit-counter deltas taken by the monitor, changed only through the
     * synchronized addTrafficBytes.
     */
    private long trafficBytes;
    private int threadCount;
    private long testDuration;
    /**
     * Bytes handed to the output streams by all writers, counted whether or not they have been
     * sent yet.
     */
    long bufferBytes;
    private long trafficStartTime;
    /**
     * Set at the first write of any writer; buffer times are measured from it.
     */
    long bufferStartTime;
    volatile boolean stopped = false;
    /**
     * trafficStarted is set by the monitor's first sample, bufferStarted by the first write; the
     * start timeout checks the one that matches the mode.
     */
    AtomicBoolean trafficStarted = new AtomicBoolean(false);
    AtomicBoolean bufferStarted = new AtomicBoolean(false);
    /**
     * Set by both the monitor and the writers; writers record buffer samples only when more than
     * 30 ms have passed since it was last set, so in OS traffic mode the monitor's updates also
     * hold back the buffer samples.
     */
    long lastUpdateTime = 0;
    /**
     * Overwritten by the constructor with testDuration plus 1000.
     */
    long maxTestTime = 11000;
    AtomicBoolean connectionStarted = new AtomicBoolean(false);
    long connectionStartTime = 0;
    /**
     * Records the traffic and buffer figures whatever the mode; once stopped is set, a later call
     * returns without recording.
     */
    TimerTask finishTask = new TimerTask() {
        @Override
        public final void run() {
            if (CdnUploadTest.this.stopped) {
                return;
            }
            CdnUploadTest.this.stopped = true;
            CdnUploadTest.this.result.recordUlTime(SystemClock.elapsedRealtime() - CdnUploadTest.this.trafficStartTime);
            CdnUploadTest.this.result.recordUlBytes(CdnUploadTest.this.trafficBytes);
            CdnUploadTest.this.result.recordUlBufferTime(SystemClock.elapsedRealtime() - CdnUploadTest.this.bufferStartTime);
            CdnUploadTest.this.result.recordUlBufferBytes(CdnUploadTest.this.bufferBytes);
            CdnUploadTest.this.notifyTestProgress();
            CdnUploadTest.this.notifyResultUpdated();
            CdnUploadTest.this.resetTimer();
        }
    };
    // Samples the OS transmit counter while the upload runs
    private Runnable trafficMonitor = new Runnable() {
        @Override
        public final void run() {
            try {
                // Waits at the same barrier as the writers, so the baseline counter is read when
                // the upload starts.
                CdnUploadTest.this.barrier.await();
                long lastCheck = 0;
                // Baseline reading; each sample adds only the change since the previous one.
                long txBytes = SpeedtestUtils.getTxBytes();
                while (!CdnUploadTest.this.stopped) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Polls without sleeping and takes a sample only after more than 30 ms have
                    // passed.
                    if (elapsedRealtime > lastCheck + 30) {
                        long currentTxBytes = SpeedtestUtils.getTxBytes();
                        // Example: readings of 5,000,000 and then 5,300,000 add 300,000 to
                        // trafficBytes.
                        CdnUploadTest.this.addTrafficBytes(currentTxBytes - txBytes);
                        long now = SystemClock.elapsedRealtime();
                        // The first sample only starts the clock and the finish timer; its delta
                        // is already in trafficBytes, but no time is recorded for it.
                        boolean firstTraffic = !CdnUploadTest.this.trafficStarted.getAndSet(true) && !CdnUploadTest.this.stopped;
                        if (firstTraffic) {
                            CdnUploadTest.this.trafficStartTime = now;
                            CdnUploadTest.this.startUploadTimer();
                        }
                        if (!firstTraffic) {
                            CdnUploadTest.this.lastUpdateTime = SystemClock.elapsedRealtime();
                            CdnUploadTest.this.result.recordUlTime(now - CdnUploadTest.this.trafficStartTime);
                            CdnUploadTest.this.result.recordUlBytes(CdnUploadTest.this.trafficBytes);
                            // Progress is reported only once ulTime reaches at least 1 ms.
                            if (CdnUploadTest.this.result.ulTime >= 1) {
                                CdnUploadTest.this.notifyTestProgress();
                            }
                        }
                        // Moves the baseline forward so that the next delta does not count these
                        // bytes again.
                        txBytes = currentTxBytes;
                        lastCheck = elapsedRealtime;
                    }
                }
            } catch (InterruptedException | BrokenBarrierException ignored) {
            }
        }
    };

    /**
     * Durations are in milliseconds: a request for 20000 gives testDuration 15000 and maxTestTime
     * 16000.
     */
    CdnUploadTest(long duration, int threads, ConfigurationManager configurationManager) {
        this.testDuration = duration;
        this.threadCount = threads;
        this.configurationManager = configurationManager;
        if (duration > 15000) {
            this.testDuration = 15000L;
        }
        this.maxTestTime = this.testDuration + 1000;
    }

    @VisibleForTesting
    private UploadProvider randomUploadProvider() {
        return this.random.nextBoolean() ? new AmazonUploadProvider("http://uploads.cloudfront.example") : new AkamaiUploadProvider("http://uploads.akamaihd.example/upload");
    }

    @VisibleForTesting
    private String findUploadEndpoint(String url) {
        List<String> endpoints = new ArrayList<>();
        for (EndpointConfiguration endpointConfiguration : ConfigurationManager.getUploadEndpoints()) {
            endpoints.add(endpointConfiguration.endpoint);
        }
        String cdnName = url.contains("akamai") ? "akamai" : "cloudfront";
        for (String endpoint : endpoints) {
            if (endpoint.contains(cdnName)) {
                return endpoint;
            }
        }
        return this.random.nextBoolean() ? "http://uploads.cloudfront.example" : "http://uploads.akamaihd.example/upload";
    }

    /**
     * Works like the download selection but keeps only result URLs containing "cloudfront" or
     * "akamaized". It prefers those with latency above zero and below the network type's
     * threshold, falls back to all kept candidates, and returns null when there are none.
     */
    private String selectEndpointByLatency(List<String> endpoints) {
        List candidates = new ArrayList();
        List belowThreshold = new ArrayList();
        List latencies = new ArrayList();
        if (this.result != null && this.result.httpLatencyResults != null) {
            for (SpeedMeasurementResult.HttpLatencyTestResult httpLatencyTestResult : this.result.httpLatencyResults) {
                if (endpoints.contains(httpLatencyTestResult.url)) {
                    if (httpLatencyTestResult.url.contains("cloudfront") || httpLatencyTestResult.url.contains("akamaized")) {
                        float latency = SpeedMeasurementResult.calculateLatency(httpLatencyTestResult.latencies);
                        candidates.add(httpLatencyTestResult.url);
                        latencies.add(Float.valueOf(latency));
                    }
                }
            }
        }
        int threshold = this.configurationManager.configuration.getLatencyThreshold(SpeedMeasurement.ConnectionInfo.getNetworkType());
        for (int i = 0; i < candidates.size(); i++) {
            if (((Float) latencies.get(i)).floatValue() > 0.0f && ((Float) latencies.get(i)).floatValue() < threshold) {
                belowThreshold.add(candidates.get(i));
            }
        }
        if (belowThreshold.size() != 0) {
            candidates = belowThreshold;
        }
        int size = candidates.size();
        if (size == 0) {
            return null;
        }
        return (String) candidates.get(this.random.nextInt(size));
    }

    // Estimated upload speed, or -1 while there are too few samples
    private static long estimateUploadSpeed(SpeedMeasurementResult result) {
        // The result is bytes times 8 divided by milliseconds, so bits per millisecond. Example in
        // buffer mode: 4 samples with 250,000 bytes over 100 ms give 250000 * 8 / 100 = 20000.
        // From 10 samples upward the trimmed calculation in result is used instead.
        long speed = -1L;
        // OS traffic mode reads the ulTime and ulBytes series; buffer mode reads the ulBuffer
        // series.
        if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
            if (result.ulTime > 50L) {
                if (result.ulSizes.size() >= 10) {
                    speed = result.calculateTrimmedUlSpeedOs();
                } else if (result.ulSizes.size() > 3) {
                    speed = result.ulBytes * 8L / result.ulTime;
                }
            }
        } else if (result.ulBufferTime > 50L) {
            if (result.ulBufferSizes.size() >= 10) {
                speed = result.calculateTrimmedUlSpeedBuffer();
            } else if (result.ulBufferSizes.size() > 3) {
                speed = result.ulBufferBytes * 8L / result.ulBufferTime;
            }
        }
        return speed;
    }

    /**
     * Both counters are synchronized because the monitor and several writers update them at the
     * same time.
     */
    private synchronized void addTrafficBytes(long count) {
        this.trafficBytes += count;
    }

    final synchronized void addBytesWritten(long count) {
        this.bufferBytes += count;
    }

    final boolean isTrafficStatsSupported() {
        if (this.trafficStatsSupported == null) {
            this.trafficStatsSupported = Boolean.valueOf(SpeedtestUtils.hasRxTraffic());
        }
        return this.trafficStatsSupported.booleanValue();
    }

    /**
     * Prepares one run on the given result and returns once the workers and the monitor are
     * released; the upload continues on those threads and on timer threads.
     */
    @Override
    final void runTest(SpeedMeasurementResult speedMeasurementResult) {
        boolean isTrafficStatsSupported = isTrafficStatsSupported();
        this.result = speedMeasurementResult;
        // The mode chosen here decides which counter drives ulTime, who starts the finish timer,
        // and which time the ceiling checks.
        this.result.monitorType = isTrafficStatsSupported ? SpeedMeasurementResult.MonitorType.OS_TRAFFIC : SpeedMeasurementResult.MonitorType.SENT_TO_BUFFER_OR_REC_FROM_BUFFER;
        // Latency is matched against all configured endpoints, and the winner is then mapped to an
        // upload endpoint of the same provider.
        List<EndpointConfiguration> endpoints = this.configurationManager.getEndpoints();
        List endpointUrls = new ArrayList();
        for (EndpointConfiguration endpointConfiguration : endpoints) {
            endpointUrls.add(endpointConfiguration.endpoint);
        }
        String latencyEndpoint = selectEndpointByLatency(endpointUrls);
        if (latencyEndpoint != null) {
            String providerUrl = findUploadEndpoint(latencyEndpoint);
            if (providerUrl != null) {
                if (providerUrl.contains("akamai")) {
                    this.uploadProvider = new AkamaiUploadProvider(providerUrl);
                } else if (providerUrl.contains("cloudfront")) {
                    this.uploadProvider = new AmazonUploadProvider(providerUrl);
                } else {
                    this.uploadProvider = randomUploadProvider();
                }
            } else {
                this.uploadProvider = randomUploadProvider();
            }
        } else {
            this.uploadProvider = randomUploadProvider();
        }
        // These resets come before any task or thread starts, so flags and counts from an earlier
        // run on this instance do not carry over.
        this.stopped = false;
        this.trafficStarted = new AtomicBoolean(false);
        this.bufferStarted = new AtomicBoolean(false);
        this.trafficStartTime = 0L;
        this.bufferBytes = 0L;
        this.trafficBytes = 0L;
        resetTimer();
        // Ends the test when the upload has not started within the configured time
        this.timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                // In OS traffic mode the monitor's first sample counts as a start; in buffer mode
                // the first write does.
                if (!(CdnUploadTest.this.isTrafficStatsSupported() ? CdnUploadTest.this.trafficStarted.get() : CdnUploadTest.this.bufferStarted.get())) {
                    CdnUploadTest.this.stopped = true;
                    CdnUploadTest.this.notifyTestCompleted();
                    CdnUploadTest.this.resetTimer();
                }
            }
        }, ConfigurationManager.getInstance().configuration.getUploadTimeout());
        // The parties are threadCount writers, this caller, and the monitor in OS traffic mode;
        // for example, 4 threads with traffic stats give 6. The monitor is started below only in
        // that mode, which keeps the count in step.
        this.barrier = new CyclicBarrier(this.threadCount + 1 + (isTrafficStatsSupported ? 1 : 0));
        for (int i = 0; i < this.threadCount; i++) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        CdnUploadTest.this.barrier.await();
                        HttpURLConnection connection = CdnUploadTest.this.uploadProvider.openConnection();
                        // 1 MiB chunks in OS traffic mode; buffer mode starts at 1 KiB and grows
                        // as speed rises.
                        int chunkSize = CdnUploadTest.this.isTrafficStatsSupported() ? 1048576 : 1024;
                        byte[] buffer = new byte[chunkSize];
                        CdnUploadTest.this.random.nextBytes(buffer);
                        if (CdnUploadTest.this.uploadProvider instanceof AkamaiUploadProvider) {
                            // Chunked streaming with the chunk size is set only for this provider,
                            // before the output stream is opened.
                            connection.setChunkedStreamingMode(chunkSize);
                        }
                        // The first writer to get here sets connectionStartTime, the base for
                        // ulTts.
                        if (!CdnUploadTest.this.connectionStarted.getAndSet(true)) {
                            CdnUploadTest.this.connectionStartTime = SystemClock.elapsedRealtime();
                        }
                        // getOutputStream opens the connection, so it must follow every setup call
                        // on the connection.
                        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                        // The provider's prefix, if any, goes ahead of the random data.
                        if (CdnUploadTest.this.uploadProvider.getBodyPrefix() != null) {
                            dataOutputStream.write(CdnUploadTest.this.uploadProvider.getBodyPrefix().getBytes());
                        }
                        while (!CdnUploadTest.this.stopped) {
                            dataOutputStream.write(buffer, 0, chunkSize);
                            // The whole chunk is counted once write returns, which may be before
                            // it has gone over the network.
                            CdnUploadTest.this.addBytesWritten(chunkSize);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            boolean firstWrite = false;
                            if (!CdnUploadTest.this.bufferStarted.getAndSet(true) && !CdnUploadTest.this.stopped) {
                                firstWrite = true;
                            }
                            if (firstWrite) {
                                // Example: a connection started at 2000 ms and a first write at
                                // 2200 ms give ulTts 200.
                                CdnUploadTest.this.result.ulTts = elapsedRealtime - CdnUploadTest.this.connectionStartTime;
                                CdnUploadTest.this.bufferStartTime = elapsedRealtime;
                                // In buffer mode the first writer starts the finish timer; in OS
                                // traffic mode the monitor does.
                                if (!CdnUploadTest.this.isTrafficStatsSupported()) {
                                    CdnUploadTest.this.startUploadTimer();
                                }
                            }
                            if (!firstWrite && elapsedRealtime - CdnUploadTest.this.lastUpdateTime > 30 && !CdnUploadTest.this.stopped) {
                                CdnUploadTest.this.lastUpdateTime = SystemClock.elapsedRealtime();
                                CdnUploadTest.this.result.recordUlBufferTime(elapsedRealtime - CdnUploadTest.this.bufferStartTime);
                                CdnUploadTest.this.result.recordUlBufferBytes(CdnUploadTest.this.bufferBytes);
                                // In OS traffic mode the monitor reports progress, so writers
                                // report only in buffer mode.
                                if (CdnUploadTest.this.result.ulBufferTime >= 1 && !CdnUploadTest.this.isTrafficStatsSupported()) {
                                    CdnUploadTest.this.notifyTestProgress();
                                }
                            }
                            if (!CdnUploadTest.this.isTrafficStatsSupported()) {
                                // Grows the chunk size as the measured speed rises
                                long speed = CdnUploadTest.estimateUploadSpeed(CdnUploadTest.this.result);
                                int newChunkSize = chunkSize;
                                // Each step only raises the size, so the chunk never shrinks, and
                                // a speed of -1 leaves it as it is. Example: speed 300 with a
                                // 1024-byte chunk fails the 1000 and 500 tests and passes the 250
                                // test, giving 131072.
                                if (speed <= 10000) {
                                    if (speed > 1000 && chunkSize < 524288) {
                                        newChunkSize = 524288;
                                    } else if (speed > 500 && chunkSize < 262144) {
                                        newChunkSize = 262144;
                                    } else if (speed > 250 && chunkSize < 131072) {
                                        newChunkSize = 131072;
                                    } else if (speed > 125 && chunkSize < 65536) {
                                        newChunkSize = 65536;
                                    } else if (speed > 50 && chunkSize < 32768) {
                                        newChunkSize = 32768;
                                    } else if (speed > 10 && chunkSize < 16384) {
                                        newChunkSize = 16384;
                                    } else if (speed > 1) {
                                        if (chunkSize < 8192) {
                                            newChunkSize = 8192;
                                        }
                                    }
                                } else {
                                    newChunkSize = 1048576;
                                }
                                // A new random buffer is made only when the size changes.
                                if (chunkSize != newChunkSize) {
                                    buffer = new byte[newChunkSize];
                                    CdnUploadTest.this.random.nextBytes(buffer);
                                }
                                chunkSize = newChunkSize;
                            }
                            // The ceiling uses ulTime in OS traffic mode and ulBufferTime in
                            // buffer mode.
                            // finishTask is scheduled already, so it runs here at once.
                            if (CdnUploadTest.this.result != null && (CdnUploadTest.this.isTrafficStatsSupported() ? CdnUploadTest.this.result.ulTime : CdnUploadTest.this.result.ulBufferTime) > CdnUploadTest.this.maxTestTime) {
                                CdnUploadTest.this.finishTask.run();
                                break;
                            }
                        }
                        // Closing the stream ends the request body.
                        dataOutputStream.close();
                        if (CdnUploadTest.this.uploadProvider instanceof AkamaiUploadProvider) {
                            // For this provider the response, or the error body on a non-200 code,
                            // is read to its end before disconnecting.
                            int responseCode = connection.getResponseCode();
                            BufferedInputStream bufferedInputStream = responseCode != HttpURLConnection.HTTP_OK ? new BufferedInputStream(connection.getErrorStream()) : new BufferedInputStream(connection.getInputStream());
                            connection.getResponseMessage();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                            StringBuilder sb = new StringBuilder();
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                sb.append(readLine);
                                sb.append("\n");
                            }
                            bufferedReader.close();
                        }
                        // Any failure before this point goes to the catch and ends only this
                        // writer.
                        connection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            }).start();
        }
        // Started after the writers and before runTest joins the barrier, which lets all the
        // parties arrive.
        if (isTrafficStatsSupported()) {
            new Thread(this.trafficMonitor).start();
        }
        try {
            // runTest's arrival at the barrier releases the writers and the monitor together.
            this.barrier.await();
        } catch (InterruptedException | BrokenBarrierException ignored) {
        }
        // Fills in the provider details after a 30 ms pause, so the DNS lookup does not hold up
        // runTest's caller.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException ignored) {
                }
                CdnUploadTest.this.result.ulCdn = CdnUploadTest.this.uploadProvider.getUrl();
                CdnUploadTest.this.result.ulThreads = CdnUploadTest.this.threadCount;
                try {
                    // ulIp gets the numeric address and ulHost the reverse-resolved name; both
                    // stay unset if resolution or URL parsing fails.
                    InetAddress address = InetAddress.getByName(new URL(CdnUploadTest.this.uploadProvider.getUrl()).getHost());
                    CdnUploadTest.this.result.ulIp = address.getHostAddress();
                    CdnUploadTest.this.result.ulHost = address.getCanonicalHostName();
                } catch (UnknownHostException | MalformedURLException ignored) {
                }
            }
        }).start();
    }

    /**
     * Cancels the current Timer, which discards its pending tasks, and installs a new one; called
     * before scheduling in runTest and on each stop path.
     */
    final void resetTimer() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = new Timer();
    }

    /**
     * Called once per run, by the monitor in OS traffic mode or by the first writer in buffer
     * mode. It must follow resetTimer so it schedules on the live timer. finishTask runs through a
     * task of this run, since a TimerTask is scheduled once.
     */
    final void startUploadTimer() {
        notifyTestStarted();
        this.timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                CdnUploadTest.this.finishTask.run();
            }
        }, this.testDuration);
    }
}
