/*
 * Holds the results of one speed test (HTTP latency probes, a download and an upload) and turns
 * them into database column values. Callers feed the test in through the synchronized record
 * methods, which append cumulative byte counts and elapsed times to parallel lists, and through
 * package-visible fields such as hosts, thread counts and latency results. When saving,
 * toContentValues or toSessionContentValues walks every SaveableField and asks getFieldValue for
 * its value. For the speed columns, getFieldValue turns the paired lists into per-interval speed
 * samples with calculateSpeedSamples, then averages them with calculatePercentile. monitorType
 * chooses which of the two upload list pairs is reported.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.content.ContentValues;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class SpeedMeasurementResult implements Saveable, SessionSaveable {

    private static final String TAG = "SpeedMeasurementResult";

    private static boolean enabled = true;

    /**
     * Written only by the two-argument constructor; getFieldValue never reads either network type.
     */
    int activeNetworkType;

    int cellularNetworkType;

    /** Server used for the download thread */
    String dlIp = "";

    /** Server used for the upload thread */
    String ulIp = "";

    /** Name of the server used for download */
    String dlHost = "";

    /** Url fo the CDN used for download */
    String dlCdn = "";

    /** Url fo the CDN used for upload */
    String ulCdn = "";

    /** Name of the server used for upload */
    String ulHost = "";

    /**
     * Method used to monitor and calculate upload speeds;
     *      either:
     *
     *      - It counts bytes sent to or rec from network buffer
     *      - It counts amount of OS traffic
     *
     **/
    MonitorType monitorType = MonitorType.OS_TRAFFIC;

    /** Total number of bytes downloaded in the download task */
    private long dlBytes;

    /**
     * Total number of bytes uploaded in the upload task;
     *  used in methods which monitor OS traffic
     * */
    long ulBytes;

    /**
     * Total number of bytes uploaded in the upload task;
     *  used in methods which monitor App sent to or rec from buffer
     * */
    long ulBufferBytes;

    /** Number of download threads set for the download task */
    int dlThreads;

    /** Number of upload threads set for the upload task */
    int ulThreads;

    /** The duration of the download task */
    long dlTime;

    /** The duration of the upload task */
    long ulTime;

    /**
     * The duration of the upload task;
     *  used in methods which monitor App sent to or rec from buffer
     * */
    long ulBufferTime;

    private ArrayList<Float> dlSpeedSamples = new ArrayList<>();

    private ArrayList<Float> ulSpeedSamples = new ArrayList<>();

    /**
     * Cumulative sizes and times recorded during the tests;
     * only the lists of the used detection method are used, all
     * others are ignored
     */
    private List<Long> dlSizes = new ArrayList<>();

    /**
     * Paired by index with dlSizes. calculateSpeedSamples pairs entry i of one list with entry i
     * of the other and drops any tail beyond the shorter list, so a recordDlBytes call without its
     * recordDlTime shifts every later pair.
     */
    private List<Long> dlTimes = new ArrayList<>();

    /**
     * Filled by recordUlBytes and reported when monitorType is OS_TRAFFIC; paired by index with
     * ulTimes.
     */
    List<Long> ulSizes = new ArrayList<>();

    private List<Long> ulTimes = new ArrayList<>();

    /**
     * Filled by recordUlBufferBytes and reported in SP_UL_FILESIZES only when monitorType is
     * SENT_TO_BUFFER_OR_REC_FROM_BUFFER; paired by index with ulBufferTimes.
     */
    List<Long> ulBufferSizes = new ArrayList<>();

    private List<Long> ulBufferTimes = new ArrayList<>();

    /** Number of latency timeouts encountered */
    private int latUnreliable;

    /** Number of download timeouts encountered */
    private int dlUnreliable;

    /** Number of upload timeouts encountered */
    private int ulUnreliable;

    /** Download time to start */
    long dlTts = -1;

    /** Upload time to start */
    long ulTts = -1;

    boolean valid = false;

    /**
     * Cleared by recordDlTime; nothing in this class sets it to true.
     */
    private boolean dlPending = false;

    /**
     * Cleared by both recordUlTime and recordUlBufferTime, whichever upload monitor records a
     * time.
     */
    private boolean ulPending = false;

    /**
     * Selects which unreliable counter recordMaxForSubTest updates.
     */
    enum SubTestType {
        LATENCY, DOWNLOAD, UPLOAD
    }

    /**
     * Result of a latency task performed during the speedtest
     * */
    static class HttpLatencyTestResult {
        String url;
        String name;

        /**
         * A copy-on-write list lets getFieldValue iterate the latencies on a snapshot while
         * another thread is still adding, without a ConcurrentModificationException. Values not
         * above 0 count as failed attempts.
         */
        List<Float> latencies = new CopyOnWriteArrayList<>();

        String ip;
        String host;
    }

    /**
     * Indexed by the single digit in the SP_HTTP_LAT_<n>_ column names. Columns exist only for
     * indices 0 to 4, so any later entries are never saved.
     */
    List<HttpLatencyTestResult> httpLatencyResults;

    /**
     * Latency task to the CDN used for download / upload
     * */
    HttpLatencyTestResult cdnLatencyResult;

    private CdnLatencyExperiment cdnExperiment = new CdnLatencyExperiment();

    private class CdnLatencyExperiment {
    }

    /**
     * Leaves both network types at 0.
     */
    public SpeedMeasurementResult() {

    }

    /**
     * Sets the network types the test starts on
     * @param activeNetworkType type of the active network
     * @param cellularNetworkType network type of the mobile connection
     */
    public SpeedMeasurementResult(int activeNetworkType, int cellularNetworkType) {
        this.activeNetworkType = activeNetworkType;
        this.cellularNetworkType = cellularNetworkType;
    }

    /**
     * code is the value stored in the SP_UL_MONITOR_TYPE column: 0 for buffer counting, 1 for OS
     * traffic.
     */
    enum MonitorType {
        SENT_TO_BUFFER_OR_REC_FROM_BUFFER(0),
        OS_TRAFFIC(1);
        int code;
        MonitorType(int newCode) {
            code = newCode;
        }
    }

    /**
     * Sorts the values and returns the median for p == 50, otherwise the mean
     * of the values left after trimming p percent from each end
     * @param speeds list of speeds from the test
     * @param p percentage to trim, or 50 for the median
     * @return the median or the trimmed mean
     */
    private static synchronized float calculatePercentile(List<Float> speeds, int p) {
        int speedListSize = speeds.size();
        if (speedListSize == 0) {
            return 0.0f;
        }
        float percentile = 0;
        float v;
        int firstKept;
        int endKept;
        // Sorting a copy leaves the caller's list in its recorded order. Every element must be a
        // Float for the casts below.
        Object[] points = speeds.toArray();
        int n = points.length;
        Arrays.sort(points);
        if (p == 50) {
            // With n = 4, middle = 2 and indices 1 and 2 are averaged. With n = 5, index 2 is the
            // median.
            int middle = (int) Math.floor(n / 2.0f);
            if (n % 2 == 0) {
                percentile = ((Float)points[middle - 1] + (Float)points[middle]) / 2;
            } else {
                percentile = (Float)points[middle];
            }
        } else {
            // "firstKept" is the first index kept and "endKept" is one past the last. With p =
            // 10 and n = 25: v = 2.5, indices 2 to 22 are averaged, and 21 values remain. For any
            // p below 50, at least one value remains.
            v = (p * (float) n / 100.0f);
            firstKept = (int) Math.floor(v);
            endKept = n - firstKept;
            float total = 0;
            int count = 0;
            for (int i = firstKept; i < endKept; i++) {
                Float val = (Float) points[i];
                total += val;
                ++count;
            }
            percentile = (total/(float)count);
        }
        return percentile;
    }

    /**
     * The mean of an endpoint's latencies, failures (not above 0) left out; -1 when none
     * succeeded.
     */
    static float calculateLatency(List<Float> latencies) {
        float sum = 0;
        int count = 0;
        for (float latency : latencies) {
            if (latency > 0) {
                sum += latency;
                count++;
            }
        }
        return count == 0 ? -1.0f : sum / count;
    }

    /**
     * Converts cumulative sizes and times into speed samples
     * @param sizes list of total sizes over time corresponding to speed samples
     * @param times list of times corresponding to speed samples
     * @return corresponding speed samples
     */
    private static List<Float> calculateSpeedSamples(List<Long> sizes, List<Long> times) {
        List<Float> speedSamples = new ArrayList<>();
        int sizesLength = sizes.size();

        // One null entry in either list yields no samples at all, because unboxing it below would
        // fail.
        if (sizes.contains(null) || times.contains(null)) {
            return speedSamples;
        }

        if (sizesLength == 0) {
            return speedSamples;
        }
        int timesLength = times.size();
        // Lists of unequal length are paired only up to the shorter one. With 5 sizes and 4 times,
        // the fifth size is ignored.
        if (sizesLength != timesLength) {
            sizesLength = Math.min(sizesLength, timesLength);
        }
        if (sizesLength == 0) {
            return speedSamples;
        }
        float sample;

        // The first sample is measured from zero, as size over time. It is skipped when the first
        // time is not positive, so the sample list can be one shorter than the pairs.
        if (times.get(0) > 0L) {
            sample = ((float) sizes.get(0)) / ((float) times.get(0));
            speedSamples.add(sample);
        }
        if (sizesLength == 1) {
            return speedSamples;
        }

        long sTime = 0;
        long sSize = 0;

        // Each later sample is the growth since the baseline, divided by the elapsed time. With
        // sizes [100, 300, 600] and times [10, 20, 30], the samples are 100/10 = 10, then
        // (300-100)/(20-10) = 20, then (600-300)/(30-20) = 30.
        for (int i = 1; i < sizesLength; i++) {
            long time = times.get(i);
            // Only move the baseline forward when the time has advanced
            if (time - times.get(i - 1) > 0) {
                sTime = times.get(i - 1);
                sSize = sizes.get(i - 1);
            }
            // When a time repeats, the baseline stays put and the sample spans back further. With
            // sizes [100, 300, 400] and times [10, 20, 20], the third sample is (400-100)/(20-10)
            // = 30, not a division by zero.
            sample = (float) (sizes.get(i) - sSize)
                    / (times.get(i) - sTime);
            speedSamples.add(sample);
        }
        return speedSamples;
    }

    /**
     * Keeps the highest code seen for each sub-test, so a later, lower code never overwrites an
     * earlier, worse one.
     */
    final void recordMaxForSubTest(int code, SubTestType subTestType) {

        switch (subTestType) {
            case LATENCY:
                latUnreliable = Math.max(latUnreliable, code);
                break;
            case DOWNLOAD:
                dlUnreliable = Math.max(dlUnreliable, code);
                break;
            case UPLOAD:
                ulUnreliable = Math.max(ulUnreliable, code);
                break;
            default:
                break;
        }
    }

    /**
     * Samples are bytes per unit of recorded time. They are averaged after trimming 10 percent
     * from each end, then multiplied by 8 to give bits. A trimmed mean of 20.0 becomes 160. With
     * no samples the result is 0.
     */
    @Expose
    public long calculateTrimmedDlSpeed() {

        return Math.round(calculatePercentile(
                calculateSpeedSamples(dlSizes, dlTimes), 10)
                * 8);
    }

    /**
     * Reports whichever upload list pair monitorType selects.
     */
    @Expose
    public long calculateTrimmedUlSpeed() {

        if (monitorType == MonitorType.OS_TRAFFIC) {
            return calculateTrimmedUlSpeedOs();
        } else {
            return calculateTrimmedUlSpeedBuffer();
        }
    }

    public final long calculateTrimmedUlSpeedOs() {

        return Math.round(calculatePercentile(
                calculateSpeedSamples(ulSizes, ulTimes), 10)
                * 8);
    }

    final long calculateTrimmedUlSpeedBuffer() {

        return Math.round(calculatePercentile(
                calculateSpeedSamples(ulBufferSizes, ulBufferTimes), 10)
                * 8);
    }

    /**
     * Shares the instance lock with the other record methods, so appends from different threads do
     * not interleave inside a list. dlBytes keeps the latest cumulative total, which SP_DL_SPEED
     * and SP_DL_SIZE report.
     */
    final synchronized void recordDlBytes(long bytes) {

        this.dlBytes = bytes;
        dlSizes.add(bytes);
    }

    /**
     * Recording a time marks the download as no longer pending. dlTime keeps the latest elapsed
     * time, which SP_DL_SPEED divides by.
     */
    final synchronized void recordDlTime(long time) {

        this.dlPending = false;
        this.dlTime = time;
        dlTimes.add(time);
    }

    /**
     * Feeds the OS traffic upload pair. It also clears ulPending, which recordUlBufferTime clears
     * as well.
     */
    final synchronized void recordUlTime(long time) {

        this.ulTime = time;
        ulTimes.add(time);
        ulPending = false;
    }

    final synchronized void recordUlBytes(long bytes) {

        this.ulBytes = bytes;
        ulSizes.add(bytes);
    }

    /**
     * Feeds the buffer-counting upload pair, used by SP_UL_SPEED_BUFF and
     * SP_UL_SPEED_TRIMMED_BUFF.
     */
    final synchronized void recordUlBufferTime(long time) {

        this.ulBufferTime = time;
        ulBufferTimes.add(time);
        ulPending = false;
    }

    final synchronized void recordUlBufferBytes(long bytes) {

        this.ulBufferBytes = bytes;
        ulBufferSizes.add(bytes);
    }

    /**
     * Maps the fixed URLs below to short labels by exact string match. One host is matched by
     * substring instead. Anything else, including the default empty string, gives "unknown".
     */
    private static String getCdnName(String cdnUrl) {

        if (cdnUrl.equals("http://osmspeedtest_upload.s3.amazonaws.com"))
            return "S3";
        else if (cdnUrl.equals("http://dujavh6z7vcr6.cloudfront.net"))
            return "cloudfront";
        else if (cdnUrl.equals("http://google.com"))
            return "google";
        else if (cdnUrl.equals("https://facebook.com"))
            return "fb";
        else if (cdnUrl.equals("https://www.facebook.com"))
            return "fb";
        else if (cdnUrl.equals("www.youtube.com"))
            return "youtube";
        else if (cdnUrl.equals("http://opensignalspeedtest.mdc.akamaized.net/data.zip"))
            return "akamai";
        else if (cdnUrl.equals("http://storage.googleapis.com/osspeedtest/data.zip"))
            return "ggc";
        else if (cdnUrl.equals("http://d11qof99tjkti7.cloudfront.net/data.zip"))
            return "cloudfront";
        else if (cdnUrl.equals("http://cdn2.nullmind.com/100mb.bin"))
            return "akamai";
        else if (cdnUrl.contains("raltatia-nsu.akamaihd.net"))
            return "akamai";
        else
            return "unknown";
    }

    /**
     * Delegates to DbUtils with every SaveableField, whose minimum versions decide which columns
     * belong to the given upgrade.
     */
    public static List<String> getFieldNames(int dbVersion, int schemaVersion,
                                             String table, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getUpgradeStatements(dbVersion, schemaVersion, table,
                        SaveableField.values(), addSuffixes
        );
    }

    /**
     * Builds the column definitions for all SaveableField constants, with suffixes as the argument
     * asks.
     */
    public static String getFieldNamesString(DbUtils.AddSuffixes addSuffixes) {

        return DbUtils.getColumnDefinitions(SaveableField.values(),
                addSuffixes);
    }

    /**
     * Derives one column value from the current state. Latency columns are resolved by parsing the
     * field name. All others go through the switch below. A null result means no value for that
     * column.
     */
    private Object getFieldValue(DbField field) {

        DbField saveableField = field;
        String fieldName = saveableField.toString();
        // Latency column names have the form SP_HTTP_LAT_<slot>_<statistic>. The slot is a digit
        // indexing httpLatencyResults, or C for cdnLatencyResult. Renaming these constants breaks
        // the lookup.
        if (fieldName.startsWith("SP_HTTP_LAT_")) {
            Integer index = null;
            HttpLatencyTestResult result = null;
            if (fieldName.contains("_C_")) {
                result = cdnLatencyResult;
            } else {
                // Matches a single digit between underscores. For SP_HTTP_LAT_3_MEAN the match is
                // "_3_", which gives index 3.
                Pattern p = Pattern.compile("_[0-9]_");
                Matcher m = p.matcher(fieldName);
                if (m.find()) {
                    String match = m.group(0);
                    match = match.replace("_", "");
                    index = Integer.parseInt(match);
                }
                // A slot with no result, because the list is shorter than the index, saves every
                // statistic of that slot as null.
                if (index != null && httpLatencyResults.size() > index) {
                    result = httpLatencyResults.get(index);
                }
            }
            if (result == null) {
                return null;
            }
            // The suffixes are tested in a fixed order; "MEDIAN" does not end with "MEAN", so the
            // two never collide.
            if (fieldName.endsWith("NAME")) {
                return result.name;
            } else if (fieldName.endsWith("URL")) {
                return result.url;
            } else if (fieldName.endsWith("MEAN")) {
                // Only positive latencies are averaged, fractions kept: 12.7 and 3.6 sum to 16.3.
                float sum = 0;
                long c = 0;
                for (float time : result.latencies) {
                    if (time > 0) {
                        ++c;
                        sum += time;
                    }
                }
                if (c == 0) {
                    return -1.0f;
                } else {
                    return (float) sum / (float) c;
                }
            } else if (fieldName.endsWith("MEDIAN")) {
                // The median takes every entry, failed attempts included, and rounds it to a whole
                // number that is still returned as a float.
                if (result.latencies == null || result.latencies.size() == 0) {
                    return -1.0f;
                }
                return (float) Math.round(calculatePercentile(result.latencies, 50));
            } else if (fieldName.endsWith("SUCC")) {
                if (result.latencies == null || result.latencies.size() == 0) {
                    return -1.0f;
                }
                // This is the share of positive entries. For [12.7, -1, 3.6, 0] it is 2 / 4 = 0.5.
                float succCount = 0;
                for (float time : result.latencies) {
                    if (time > 0) {
                        ++succCount;
                    }
                }
                return succCount / result.latencies.size();

            } else if (fieldName.endsWith("MAX")) {
                // The maximum takes every entry, so when all attempts failed it is the largest
                // failure value. Math.round on a float gives an int, which matches the Integer
                // column type.
                float maxTime = -1.0f;
                if (result.latencies != null && result.latencies.size() != 0) {
                    maxTime = Collections.max(result.latencies);
                }
                return Math.round(maxTime);
            } else if (fieldName.endsWith("MIN")) {
                // MIN takes the non-negative entries. It is -1 when there are none.
                float minTime = -1.0f;
                if (result.latencies != null && result.latencies.size() != 0) {
                    minTime = Float.MAX_VALUE;
                    for (float time : result.latencies) {
                        if (time >= 0.0f && time < minTime) {
                            minTime = time;
                        }
                    }
                    if (minTime == Float.MAX_VALUE) {
                        minTime = -1.0f;
                    }
                }
                return Math.round(minTime);
            } else if (fieldName.endsWith("FULL")) {
                // The FULL column stores all raw latencies as a JSON array text, or an empty
                // string if the list changed while being serialized.
                return toJsonString(result.latencies);
            } else if (fieldName.endsWith("NR")) {
                // This counts every attempt, failed or not.
                return result.latencies.size();
            } else if (fieldName.endsWith("IP")) {
                return result.ip;
            } else if (fieldName.endsWith("HOST")) {
                return result.host;
            }
        }
        // Reached for non-latency fields, and also for a latency field whose suffix matched none
        // of the branches above.
        switch ((SaveableField) saveableField) {
            case SP_DL_SPEED:
                // Uses the last cumulative totals, times 8 for bits. With dlBytes = 1000000 and
                // dlTime = 2000, the result is 8000000 / 2000 = 4000. A zero time gives -1.
                return dlTime != 0
                        ? (long) Math.round((float) (dlBytes * 8) / (dlTime))
                        : -1L;
            case SP_DL_SPEED_TRIMMED:
                return calculateTrimmedDlSpeed();
            case SP_UL_SIZE:
                return ulBytes;
            case SP_UL_THREADS:
                return ulThreads;
            case SP_UL_TTS:
                return ulTts;
            case SP_UL_SPEED:
                // The plain upload speed is only reported under OS traffic monitoring; in buffer
                // mode the column gets -1.
                return monitorType == MonitorType.OS_TRAFFIC
                        ? (ulTime != 0
                            ? (long) Math.round(((float) (ulBytes * 8) / ((float) ulTime)))
                            : -1L)
                        : -1L;
            case SP_UL_SPEED_TRIMMED:
                return monitorType == MonitorType.OS_TRAFFIC
                        ? calculateTrimmedUlSpeedOs()
                        : -1;
            case SP_UL_TIME:
                // The last recorded time in the list, which equals ulTime after every recordUlTime
                // call.
                if (ulTimes == null || ulTimes.size() == 0) {
                    return null;
                }
                return ulTimes.get(ulTimes.size() - 1);
            case SP_DL_SIZE:
                return dlBytes;
            case SP_DL_THREADS:
                return dlThreads;
            case SP_DL_TTS:
                return dlTts;
            case SP_DL_TIME:
                if (dlTimes == null || dlTimes.size() == 0) {
                    return null;
                }
                return dlTimes.get(dlTimes.size() - 1);
            case SP_UL_UNRELIABLE:
                return ulUnreliable;
            case SP_LAT_UNRELIABLE:
                return latUnreliable;
            case SP_DL_UNRELIABLE:
                return dlUnreliable;
            case SP_DL_FILESIZES:
                return toJsonString(dlSizes);
            case SP_UL_FILESIZES:
                // The size and time arrays for upload come from the list pair that monitorType
                // selects.
                return toJsonString(
                        monitorType == MonitorType.OS_TRAFFIC
                                ? ulSizes
                                : ulBufferSizes
                );
            case SP_DL_TIMES:
                return toJsonString(dlTimes);
            case SP_UL_TIMES:
                return toJsonString(
                        monitorType == MonitorType.OS_TRAFFIC
                                ? ulTimes
                                : ulBufferTimes
                );
            case SP_UL_SPEED_BUFF:
                // Computed whatever monitorType is. A zero ulBufferTime gives -1.
                return ulBufferTime !=0 ?
                        (long) Math.round(((float) (ulBufferBytes * 8) / ((float) ulBufferTime)))
                        : -1L;
            case SP_UL_SPEED_TRIMMED_BUFF:
                return calculateTrimmedUlSpeedBuffer();
            case SP_DL_IP:
                return dlIp;
            case SP_UL_IP:
                return ulIp;
            case SP_DL_HOST:
                return dlHost;
            case SP_UL_HOST:
                return ulHost;
            case SP_CDN:
                // Only the download CDN URL feeds SP_CDN.
                return getCdnName(dlCdn);
            case SP_UL_CDN:
                return getCdnName(ulCdn);
            case SP_UL_MONITOR_TYPE:
                return monitorType.code;
        }
        // Any field without a case in the switch is stored as null.
        return null;
    }

    /**
     * The record methods hold the instance lock, but this path does not. If an append happens
     * during serialization, the exception is caught and the column gets an empty string.
     */
    private static String toJsonString(List list) {
        String result = "";
        try {
            result = new JSONArray(list).toString();
        } catch (ConcurrentModificationException e) {
            // The list was modified while being serialized; fall back to an empty string
        }
        return result;
    }

    /**
     * Writes every SaveableField under its plain name, in declaration order.
     */
    @Override public final ContentValues toContentValues(ContentValues values) {

        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(values, field.getName(), getFieldValue(field));
        }
        return values;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues values,
            MeasurementManager.SessionPoint point) {
        for (SaveableField field : SaveableField.values()) {
            // The session point's suffix is appended to each column name, so one row can hold
            // several snapshots side by side.
            DbUtils.putValue(values, field.getName() + point.suffix, getFieldValue(field));
        }
        return values;
    }

    /**
     * Saving this result triggers no schedule event.
     */
    @Override public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Each constant is one database column. It carries the minimum schema version that has it and
     * the value type stored. The constant names double as column names, and getFieldValue parses
     * them.
     */
    public enum SaveableField implements DbField {

        /**
         * There are six latency slots, 0 to 4 and C, each with the same eleven statistics. Only
         * MEDIAN carries a later minimum version.
         */
        SP_HTTP_LAT_0_NAME(3001000, String.class),
        SP_HTTP_LAT_0_URL(3001000, String.class),
        SP_HTTP_LAT_0_MEAN(3001000, Float.class),
        SP_HTTP_LAT_0_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_0_SUCC(3001000, Float.class),
        SP_HTTP_LAT_0_MAX(3001000, Integer.class),
        SP_HTTP_LAT_0_MIN(3001000, Integer.class),
        SP_HTTP_LAT_0_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_0_NR(3001000, Integer.class),
        SP_HTTP_LAT_0_IP(3001000, String.class),
        SP_HTTP_LAT_0_HOST(3001000, String.class),

        SP_HTTP_LAT_1_NAME(3001000, String.class),
        SP_HTTP_LAT_1_URL(3001000, String.class),
        SP_HTTP_LAT_1_MEAN(3001000, Float.class),
        SP_HTTP_LAT_1_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_1_SUCC(3001000, Float.class),
        SP_HTTP_LAT_1_MAX(3001000, Integer.class),
        SP_HTTP_LAT_1_MIN(3001000, Integer.class),
        SP_HTTP_LAT_1_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_1_NR(3001000, Integer.class),
        SP_HTTP_LAT_1_IP(3001000, String.class),
        SP_HTTP_LAT_1_HOST(3001000, String.class),

        SP_HTTP_LAT_2_NAME(3001000, String.class),
        SP_HTTP_LAT_2_URL(3001000, String.class),
        SP_HTTP_LAT_2_MEAN(3001000, Float.class),
        SP_HTTP_LAT_2_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_2_SUCC(3001000, Float.class),
        SP_HTTP_LAT_2_MAX(3001000, Integer.class),
        SP_HTTP_LAT_2_MIN(3001000, Integer.class),
        SP_HTTP_LAT_2_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_2_NR(3001000, Integer.class),
        SP_HTTP_LAT_2_IP(3001000, String.class),
        SP_HTTP_LAT_2_HOST(3001000, String.class),

        SP_HTTP_LAT_3_NAME(3001000, String.class),
        SP_HTTP_LAT_3_URL(3001000, String.class),
        SP_HTTP_LAT_3_MEAN(3001000, Float.class),
        SP_HTTP_LAT_3_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_3_SUCC(3001000, Float.class),
        SP_HTTP_LAT_3_MAX(3001000, Integer.class),
        SP_HTTP_LAT_3_MIN(3001000, Integer.class),
        SP_HTTP_LAT_3_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_3_NR(3001000, Integer.class),
        SP_HTTP_LAT_3_IP(3001000, String.class),
        SP_HTTP_LAT_3_HOST(3001000, String.class),

        SP_HTTP_LAT_4_NAME(3001000, String.class),
        SP_HTTP_LAT_4_URL(3001000, String.class),
        SP_HTTP_LAT_4_MEAN(3001000, Float.class),
        SP_HTTP_LAT_4_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_4_SUCC(3001000, Float.class),
        SP_HTTP_LAT_4_MAX(3001000, Integer.class),
        SP_HTTP_LAT_4_MIN(3001000, Integer.class),
        SP_HTTP_LAT_4_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_4_NR(3001000, Integer.class),
        SP_HTTP_LAT_4_IP(3001000, String.class),
        SP_HTTP_LAT_4_HOST(3001000, String.class),

        SP_HTTP_LAT_C_NAME(3001000, String.class),
        SP_HTTP_LAT_C_URL(3001000, String.class),
        SP_HTTP_LAT_C_MEAN(3001000, Float.class),
        SP_HTTP_LAT_C_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_C_SUCC(3001000, Float.class),
        SP_HTTP_LAT_C_MAX(3001000, Integer.class),
        SP_HTTP_LAT_C_MIN(3001000, Integer.class),
        SP_HTTP_LAT_C_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_C_NR(3001000, Integer.class),
        SP_HTTP_LAT_C_IP(3001000, String.class),
        SP_HTTP_LAT_C_HOST(3001000, String.class),

        SP_LAT_UNRELIABLE(3002000, Integer.class),

        SP_DL_TTS(3002000, Integer.class),
        SP_DL_SPEED(3000000, Double.class),
        SP_DL_SPEED_TRIMMED(3000000, Double.class),
        SP_DL_SIZE(3000000, Integer.class),
        SP_DL_TIME(3000000, Integer.class),
        SP_DL_FILESIZES(3001000, JSONArray.class),
        SP_DL_TIMES(3001000, JSONArray.class),
        SP_DL_THREADS(3000000, String.class),
        SP_DL_IP(3000000, String.class),
        SP_DL_HOST(3000000, String.class),
        SP_CDN(3000000, String.class),
        SP_DL_UNRELIABLE(3002000, Integer.class),

        SP_UL_TTS(3002000, Integer.class),
        SP_UL_SPEED(3000000, Double.class),
        SP_UL_SPEED_TRIMMED(3000000, Double.class),
        SP_UL_SPEED_BUFF(3018000, Double.class),
        SP_UL_SPEED_TRIMMED_BUFF(3018000, Double.class),
        SP_UL_SIZE(3000000, Integer.class),
        SP_UL_TIME(3000000, Integer.class),
        SP_UL_FILESIZES(3001000, JSONArray.class),
        SP_UL_TIMES(3001000, JSONArray.class),
        SP_UL_THREADS(3000000, String.class),
        SP_UL_IP(3000000, String.class),
        SP_UL_HOST(3000000, String.class),
        SP_UL_CDN(3010000, String.class),
        SP_UL_UNRELIABLE(3002000, Integer.class),
        SP_UL_MONITOR_TYPE(3017000, Integer.class),;

        final Class valueType;

        final int minVersion;

        @Override public final String getName() {
            return name();
        }

        @Override public final Class getValueType() {
            return valueType;
        }

        @Override public final int getVersion() {
            return minVersion;
        }

        /**
         * The version is stored as minVersion and reported by getVersion; the type is reported by
         * getValueType.
         */
        SaveableField(int version, Class type) {
            valueType = type;
            minVersion = version;
        }
    }
}
