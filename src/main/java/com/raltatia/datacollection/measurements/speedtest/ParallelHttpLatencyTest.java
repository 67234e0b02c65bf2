package com.raltatia.datacollection.measurements.speedtest;

import android.os.SystemClock;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.configurations.EndpointConfiguration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executes HTTP latency tests on multiple endpoints in parallel.
 */
public class ParallelHttpLatencyTest extends GenericTest {
    private List<SpeedMeasurementResult.HttpLatencyTestResult> results = new ArrayList<>();
    private SpeedMeasurementResult.HttpLatencyTestResult aggregateResult =
            new SpeedMeasurementResult.HttpLatencyTestResult();
    /**
     * Number of pings to be sent to each endpoint
     */
    private int pingCount;

    /**
     * Number of milliseconds between each ping.
     */
    final long pingIntervalMs;

    /**
     * The final list of HTTP endpoints that we will be testing
     */
    private List<EndpointConfiguration> endpoints;

    /**
     * Test timeout
     */
    private long timeoutMs;

    /**
     * Set by the timeout task or by FinishTask and read by every ping thread to stop its loop.
     */
    volatile boolean finished = false;
    final AtomicInteger pendingCount = new AtomicInteger();
    Timer timer;

    public ParallelHttpLatencyTest(ConfigurationManager configurationManager) {

        super();

        this.endpoints = configurationManager.getEndpoints();

        this.timeoutMs = configurationManager.configuration.getPingMaxDuration();
        this.pingCount = configurationManager.configuration.getNumPings();
        this.pingIntervalMs = configurationManager.configuration.getPingWaitTime();
    }

    /**
     * Executor of this test. Calling this method will result in the test starting to execute.
     * All the latency tests are executed in parallel for the provided list of {@code endpoints}.
     * It will time out after {@code timeoutMs} milliseconds.
     * The {@code result} object will receive the testing results as well, which are the measured
     * latencies and their owners.
     */
    @Override
    final void runTest(SpeedMeasurementResult speedMeasurementResult) {

        this.result = speedMeasurementResult;

        // The result points at this test's lists, so latencies added by the ping threads show up
        // in it as they arrive.
        this.result.cdnLatencyResult = this.aggregateResult;
        this.result.httpLatencyResults = results;

        notifyTestProgress();
        finished = false;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // On timeout every ping loop stops after its current ping, and the result is
                // reported even if some endpoints have not finished.
                finished = true;
                notifyResultUpdated();
            }
        };
        try {
            timer.schedule(task, timeoutMs);
        } catch (Exception e) {

        }

        // Counts endpoints still sending pings. The thread that brings it to zero ends the test
        // before the timeout.
        pendingCount.set(endpoints.size());

        for (EndpointConfiguration pair : endpoints) {
            final String endpoint = pair.endpoint;
            final int pingsPerEndpoint = pingCount;
            String name = pair.name;
            final SpeedMeasurementResult.HttpLatencyTestResult latencyResult = new SpeedMeasurementResult.HttpLatencyTestResult();

            latencyResult.url = endpoint;
            latencyResult.name = name;

            results.add(latencyResult);

            // Host lookup runs on its own thread so DNS resolution does not delay the pings. ip
            // and host stay unset when the URL is malformed or the host cannot be resolved.
            Thread lookupThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(endpoint);
                        InetAddress address = InetAddress.getByName(url.getHost());
                        latencyResult.ip = address.getHostAddress();
                        latencyResult.host = address.getCanonicalHostName();
                    } catch (UnknownHostException | MalformedURLException ignored) {
                    }
                }
            });
            lookupThread.start();
            Thread pingThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(30); //sleep a little before the first ping
                    } catch (InterruptedException ignored) {
                    }

                    int i = 0;
                    while (!finished && i < pingsPerEndpoint) { //make sure we send the specified number of pings, unless the timeout is hit
                        float latency = measureLatency(endpoint);
                        latencyResult.latencies.add(latency);
                        result.valid = false;
                        i++;
                        try {
                            Thread.sleep(pingIntervalMs); // sleep specified interval between pings
                        } catch (InterruptedException ignored) {
                        }
                    }

                    // Only a loop that sent all its pings before the timeout counts down. A loop
                    // stopped by the timeout leaves completion to the timer task.
                    if (i == pingsPerEndpoint && !finished) {
                        if (pendingCount.decrementAndGet() == 0) {

                            // The timeout timer is cancelled so the test does not finish twice. A
                            // new Timer is needed because a cancelled Timer rejects new tasks.
                            if (timer != null) {
                                timer.cancel();
                                timer = new Timer();
                                timer.schedule(new FinishTask(ParallelHttpLatencyTest.this), 0);
                            }

                        }
                    }
                    measureLatency(endpoint);
                }
            });
            pingThread.start();

        }
    }

    /**
     * Returns the connect time in ms of a HEAD request, or -1 on any failure, timeout or response
     * code outside 200–399. A 42 ms connect with a 301 reply gives 42; with a 404 it gives -1.
     */
    static int measureLatency(String urlStr) {

        HttpURLConnection connection = null;
        int latency = -1;

        try {
            // establish connection to the server
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Android Application:");
            connection.setRequestMethod("HEAD");
            // Asks the server not to keep the connection alive, so each ping sets up a new
            // connection and its connect time is measured.
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(ConfigurationManager.getInstance().configuration.getPingTimeout());
            connection.setReadTimeout(1000);

            // measure the time it takes to establish connection
            long timeBefore = SystemClock.elapsedRealtime();
            // Only the connect is timed; waiting for the response code is not part of the latency.
            connection.connect();
            int connectTime = (int) (SystemClock.elapsedRealtime() - timeBefore);

            //only care about latency if we get a valid response
            try {
                int code = connection.getResponseCode();
                if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_BAD_REQUEST)
                    latency = connectTime;
            } catch (IOException | ArrayIndexOutOfBoundsException ignored) {
            }

        } catch (SocketTimeoutException | MalformedURLException e) {
        } catch (IOException ignored) {
        } catch (NullPointerException e) {
        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
        return latency;
    }
}
