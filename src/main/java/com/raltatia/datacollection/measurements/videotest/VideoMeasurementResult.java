/*
 * Holds one video test's outcome and turns it into database column values. Fields start at
 * defaults that remain when nothing reports them: -1 for most numbers, empty strings, false, the
 * UNKNOWN platform, and 0 for testDuration and timeoutReason. SaveableField lists the columns,
 * getFieldValue maps each constant to its field, and both toContentValues and
 * toSessionContentValues walk every constant in declaration order through DbUtils.putValue. The
 * session form appends the session point's suffix to each column name. The static helpers pass the
 * same constants to DbUtils for schema statements, so a new column needs both a constant and a
 * case in getFieldValue. Fields are package-private and are filled by
 * VideoMeasurement.onVideoFinished.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.content.ContentValues;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class VideoMeasurementResult implements Saveable, SessionSaveable {

  long initialisationTime = -1;
  long timeToFirstFrame = -1;
  long bufferingTime = -1;
  long bufferingCounter = -1;
  long seekingTime = -1;
  long seekingCounter = -1;
  String events = "";
  String traffic = "";
  String bufferingUpdates = "";
  ConfigurationManager.VideoPlatform platform = ConfigurationManager.VideoPlatform.UNKNOWN;
  String interfaceUsed = "";
  String resourceUsed = "";
  long resourceDuration = -1;
  boolean networkChanged = false;
  String ip = "";
  String host = "";
  long testDuration = 0;
  long bitrate = -1;
  String mime = "";
  int videoHeight = -1;
  int videoWidth = -1;
  String codec = "";
  int profile = -1;
  int level = -1;
  double uvmosScore = -1;
  double uvmosQualityScore = -1;
  double uvmosStallingScore = -1;
  double uvmosLoadingScore = -1;
  double initialBufferTime = -1;
  double stallingRatio = -1;
  double videoPlayDuration = -1;
  int videoResolution = -1;
  int videoCode = -1;
  int videoCodeProfile = -1;
  int timeoutReason = 0;
  int requestedVideoLength = -1;
  boolean qualityChanged = false;
  /**
   * Unlike the other strings this has no initializer, so it stays null and is written as null
   * unless the finished info sets it.
   */
  String requestedQuality;

  /**
   * Package-private, so only code in this package, such as VideoMeasurement, can create results.
   */
  VideoMeasurementResult() {
  }


  /**
   * No filtering happens here: every constant is handed to DbUtils together with the schema range,
   * the table and the suffix mode, and the resulting list is returned as is.
   */
  public static List<String> getFieldNames(int schemaIdRangeFrom, int schemaIdRangeTo, String table,
      DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.getUpgradeStatements(schemaIdRangeFrom, schemaIdRangeTo, table, SaveableField.values(), addSuffixes);
  }

  /**
   * Builds column definitions from every constant, so the columns match exactly what
   * toContentValues writes.
   */
  public static String getFieldNamesString(DbUtils.AddSuffixes addSuffixes) {
    return DbUtils
        .getColumnDefinitions(SaveableField.values(), addSuffixes);
  }

  /**
   * The cast throws ClassCastException for any DbField that is not a SaveableField. Every constant
   * currently has a case, so the null default is reached only for a constant added without one.
   * Platform is returned as the enum object itself, not as its name.
   */
  private Object getFieldValue(DbField field) {
    switch ((SaveableField) field) {
      case VT_INITIALISATION_TIME:
        return initialisationTime;
      case VT_TIME_TO_FIRST_FRAME:
        return timeToFirstFrame;
      case VT_BUFFERING_TIME:
        return bufferingTime;
      case VT_BUFFERING_COUNTER:
        return bufferingCounter;
      case VT_SEEKING_TIME:
        return seekingTime;
      case VT_SEEKING_COUNTER:
        return seekingCounter;
      case VT_EVENTS:
        return events;
      case VT_TRAFFIC:
        return traffic;
      case VT_BUFFERING_UPDATES:
        return bufferingUpdates;
      case VT_PLATFORM_TESTED:
        return platform;
      case VT_INTERFACE_USED:
        return interfaceUsed;
      case VT_RESOURCE_USED:
        return resourceUsed;
      case VT_RESOURCE_DURATION:
        return resourceDuration;
      case VT_NETWORK_CHANGED:
        return networkChanged;
      case VT_REQUESTED_QUALITY:
        return requestedQuality;
      case VT_QUALITY_CHANGED:
        return qualityChanged;
      case VT_IP:
        return ip;
      case VT_HOST:
        return host;
      case VT_TEST_DURATION:
        return testDuration;
      case VT_BITRATE:
        return bitrate;
      case VT_MIME:
        return mime;
      case VT_VIDEO_HEIGHT:
        return videoHeight;
      case VT_VIDEO_WIDTH:
        return videoWidth;
      case VT_CODEC:
        return codec;
      case VT_PROFILE:
        return profile;
      case VT_LEVEL:
        return level;
      case VT_UVMOS_SCORE:
        return uvmosScore;
      case VT_UVMOS_QUALITY_SCORE:
        return uvmosQualityScore;
      case VT_UVMOS_STALLING_SCORE:
        return uvmosStallingScore;
      case VT_UVMOS_LOADING_SCORE:
        return uvmosLoadingScore;
      case VT_INITIAL_BUFFER_TIME:
        // For example 1.5 becomes 1500.0, and the -1 default becomes -1000.0 when no full info was
        // supplied.
        return 1000 * initialBufferTime; // in milliseconds
      case VT_STALLING_RATIO:
        return stallingRatio;
      case VT_VIDEO_PLAY_DURATION:
        // Same scaling as the initial buffer time: 2.25 becomes 2250.0, and an unset -1 is written
        // as -1000.0.
        return 1000 * videoPlayDuration; // in milliseconds
      case VT_VIDEO_RESOLUTION:
        return videoResolution;
      case VT_VIDEO_CODE:
        return videoCode;
      case VT_VIDEO_CODE_PROFILE:
        return videoCodeProfile;
      case VT_TIMEOUT_REASON:
        return timeoutReason;
      case VT_REQUESTED_VIDEO_LENGTH:
        return requestedVideoLength;
      default:
        return null;
    }
  }


  @Override
  public final ContentValues toContentValues(ContentValues values) {
    // Writes every column, including those still at their defaults, into the caller's map, which
    // is changed in place and returned.
    for (SaveableField field : SaveableField.values()) {
      DbUtils.putValue(values, field.getName(), getFieldValue(field));
    }
    return values;
  }

  @Override
  public final ContentValues toSessionContentValues(
      ContentValues values, MeasurementManager.SessionPoint point
  ) {
    for (SaveableField field : SaveableField.values()) {
      // The column name is the constant name followed by the point's suffix, so VT_IP with suffix
      // s becomes "VT_IP" + s, and each session point gets its own set of columns.
      DbUtils.putValue(values, field.getName() + point.suffix, getFieldValue(field));
    }
    return values;
  }


  @Override
  public final ScheduleManager.Event getEvent() {
    // Returns ScheduleManager.Event.EMPTY for every result.
    return ScheduleManager.Event.EMPTY;
  }


  @Override
  public String toString() {
    // Only the traffic JSON is cut to its first 100 characters, and only in this text; the stored
    // field and the other JSON strings stay whole.
    StringBuilder trafficString = new StringBuilder(traffic);
    if (trafficString.length() > 100) {
      trafficString.setLength(100);
    }

    return "\nVideoMeasurementResult{"
        + "\n  mInitialisationTime = " + initialisationTime
        + "\n  mTimeToFirstFrame = " + timeToFirstFrame
        + "\n  mBufferingTime = " + bufferingTime
        + "\n  mBufferingCounter = " + bufferingCounter
        + "\n  mSeekingTime = " + seekingTime
        + "\n  mSeekingCounter = " + seekingCounter
        + "\n  mEvents = '" + events + '\''
        + "\n  mTrafficEvents = '" + trafficString + '\''
        + "\n  mBufferingUpdatesEvents = '" + bufferingUpdates + '\''
        + "\n  mPlatform = '" + platform + '\''
        + "\n  mInterface = '" + interfaceUsed + '\''
        + "\n  mResource = '" + resourceUsed + '\''
        + "\n  mDuration = " + resourceDuration
        + "\n  mIsNetworkChanged = " + networkChanged
        + "\n  mIp = '" + ip + '\''
        + "\n  mHost = '" + host + '\''
        + "\n  mTestDuration = '" + testDuration + '\''
        + "\n  mBitrate = '" + bitrate + '\''
        + "\n  mMime = '" + mime + '\''
        + "\n  mVideoHeight = '" + videoHeight + '\''
        + "\n  mVideoWidth = '" + videoWidth + '\''
        + "\n  mCodec = '" + codec + '\''
        + "\n  mProfile = '" + profile + '\''
        + "\n  mLevel = '" + level + '\''
        + "\n  mUvMOSScore = '" + uvmosScore + '\''
        + "\n  mUvMOSQualityScore = '" + uvmosQualityScore + '\''
        + "\n  mUvMOSStallingScore = '" + uvmosStallingScore + '\''
        + "\n  mUvMOSLoadingScore = '" + uvmosLoadingScore + '\''
        + "\n  mInitialBufferTime = '" + initialBufferTime + '\''
        + "\n  mStallingRatio = '" + stallingRatio + '\''
        + "\n  mVideoPlayDuration = '" + videoPlayDuration + '\''
        + "\n  mVideoResolution = '" + videoResolution + '\''
        + "\n  mVideoCode = '" + videoCode + '\''
        + "\n  mVideoCodeProfile = '" + videoCodeProfile + '\''
        + "\n  mTimeoutReason = '" + timeoutReason + '\''
        + "\n  mRequestedVideoLengthMillis = '" + requestedVideoLength + '\''
        + "\n  mIsQualityChanged = '" + qualityChanged + '\''
        + "\n  mRequestedQuality = '" + requestedQuality + '\''
        + '}';
  }


  /**
   * Each constant is one column. Its name comes from name(), so renaming a constant renames its
   * column. The first argument is returned by getVersion, and the ids fall into three groups that
   * rise down the list (3025000, 3026000, 3027000). The second argument is the value type reported
   * to DbUtils.
   */
  public enum SaveableField implements DbField {
    VT_INITIALISATION_TIME(3025000, Integer.class),
    VT_TIME_TO_FIRST_FRAME(3025000, Integer.class),
    VT_BUFFERING_TIME(3025000, Integer.class),
    VT_BUFFERING_COUNTER(3025000, Integer.class),
    VT_SEEKING_TIME(3025000, Integer.class),
    VT_SEEKING_COUNTER(3025000, Integer.class),
    VT_EVENTS(3025000, String.class),
    VT_TRAFFIC(3025000, String.class),
    VT_PLATFORM_TESTED(3025000, String.class),
    VT_INTERFACE_USED(3025000, String.class),
    VT_RESOURCE_USED(3025000, String.class),
    VT_RESOURCE_DURATION(3025000, Integer.class),
    VT_NETWORK_CHANGED(3025000, Boolean.class),
    VT_REQUESTED_QUALITY(3025000, String.class),
    VT_QUALITY_CHANGED(3025000, Boolean.class),
    VT_HOST(3025000, String.class),
    VT_IP(3025000, String.class),
    VT_TEST_DURATION(3025000, Integer.class),
    VT_BITRATE(3026000, Integer.class),
    VT_MIME(3026000, String.class),
    VT_VIDEO_HEIGHT(3026000, Integer.class),
    VT_VIDEO_WIDTH(3026000, Integer.class),
    VT_CODEC(3026000, String.class),
    VT_PROFILE(3027000, Integer.class),
    VT_LEVEL(3027000, Integer.class),
    VT_UVMOS_SCORE(3027000, Double.class),
    VT_UVMOS_QUALITY_SCORE(3027000, Double.class),
    VT_UVMOS_STALLING_SCORE(3027000, Double.class),
    VT_UVMOS_LOADING_SCORE(3027000, Double.class),
    VT_INITIAL_BUFFER_TIME(3027000, Double.class),
    VT_STALLING_RATIO(3027000, Double.class),
    VT_VIDEO_PLAY_DURATION(3027000, Double.class),
    VT_VIDEO_RESOLUTION(3027000, Integer.class),
    VT_VIDEO_CODE(3027000, Integer.class),
    VT_VIDEO_CODE_PROFILE(3027000, Integer.class),
    VT_BUFFERING_UPDATES(3027000, String.class),
    VT_TIMEOUT_REASON(3027000, Integer.class),
    VT_REQUESTED_VIDEO_LENGTH(3027000, Integer.class);
    final Class dataType;
    final int schemaId;

    /**
     * The value passed as schemaRangeFrom is stored as schemaId and returned unchanged by
     * getVersion.
     */
    SaveableField(int schemaRangeFrom, Class type) {
      this.dataType = type;
      this.schemaId = schemaRangeFrom;
    }

    @Override
    public final int getVersion() {
      return this.schemaId;
    }

    @Override
    public final String getName() {
      return this.name();
    }

    @Override
    public final Class getValueType() {
      return this.dataType;
    }
  }
}
