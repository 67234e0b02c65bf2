package com.raltatia.datacollection.configurations;

import com.raltatia.datacollection.utils.NetworkTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed accessors over the JSON sections that ConfigurationManager.loadConfiguration assigns to
 * these static fields. Every instance reads the same shared state. A missing or mistyped key falls
 * back to the hard-coded default.
 */
public class ConfigurationImplementation implements Configuration {

  /**
   * These start empty so getters return defaults before any configuration is loaded.
   */
  static JSONObject speedConfig = new JSONObject();
  static JSONObject backgroundConfig = new JSONObject();
  static JSONObject testConfig = new JSONObject();
  static JSONObject metaConfig = new JSONObject();
  static JSONObject videoConfig = new JSONObject();

  ConfigurationImplementation() {
  }

  /**
   * Any exception, such as a missing key or a non-numeric value, yields defaultValue.
   */
  private static int getIntValue(JSONObject jsonObject, String key, int defaultValue) {
    int value;
    try {
      value = jsonObject.getInt(key);
    } catch (Exception e) {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Same fallback rule as getIntValue, for booleans.
   */
  private static boolean getBooleanValue(JSONObject jsonObject, String key, boolean defaultValue) {
    boolean value;
    try {
      value = jsonObject.getBoolean(key);
    } catch (Exception e) {
      value = defaultValue;
    }
    return value;
  }

  @Override
  public final int getLatencyThreshold(int networkType) {
    NetworkTypeUtils.LatencyGeneration latencyGeneration = NetworkTypeUtils.getLatencyGeneration(networkType);
    switch (latencyGeneration) {
      case UNKNOWN:
        return getIntValue(testConfig, "server_selection_latency_threshold"
            ,90);

      case TWO_G:
        return getIntValue(testConfig, "server_selection_latency_threshold_2g",
            415);

      case TWO_G_P:
        return getIntValue(testConfig, "server_selection_latency_threshold_2gp",
            415);

      case THREE_G:
        return getIntValue(testConfig, "server_selection_latency_threshold_3g",
            95);

      case THREE_G_P:
        return getIntValue(testConfig, "server_selection_latency_threshold_3gp",
            80);

      case FOUR_G:
        return getIntValue(testConfig, "server_selection_latency_threshold_4g",
            50);

      default:
        return 90;
    }
  }

  @Override
  public final int getPingTimeout() {
    return getIntValue(speedConfig, "ping_timeout", 3000);
  }

  @Override
  public final int getDownloadThreads() {
    return getIntValue(speedConfig, "download_threads", 4);
  }

  @Override
  public final int getUploadThreads() {
    return getIntValue(speedConfig, "upload_threads", 2);
  }

  @Override
  public final int getDownloadDurationBg() {
    return getIntValue(speedConfig, "download_duration_bg", 5000);
  }

  @Override
  public final int getDownloadDurationFg() {
    return getIntValue(speedConfig, "download_duration_fg", 10000);
  }

  @Override
  public final int getUploadDurationBg() {
    return getIntValue(speedConfig, "upload_duration_bg", 5000);
  }

  @Override
  public final int getUploadDurationFg() {
    return getIntValue(speedConfig, "upload_duration_fg", 10000);
  }

  @Override
  public final int getDownloadTimeout() {
    return getIntValue(speedConfig, "download_timeout", 5000);
  }

  @Override
  public final int getUploadTimeout() {
    return getIntValue(speedConfig, "upload_timeout", 5000);
  }

  @Override
  public final int getTargetDtDeltaInterval() {
    int value = getIntValue(backgroundConfig, "target_dt_delta_interval", 400);
    return value;
  }

  @Override
  public final int getMinimumWifiscanInterval() {
    // The default of 1200000 ms is 20 minutes.
    return getIntValue(backgroundConfig, "minimum_wifiscan_interval_ms", 1200000);
  }

  @Override
  public final boolean isWifiscanEnabled() {
    return getBooleanValue(backgroundConfig, "wifiscan_enabled", true);
  }

  @Override
  public final boolean isSpeedOneshotEnabled() {
    return getBooleanValue(backgroundConfig, "speed_oneshot_enabled", false);
  }

  @Override
  public final int getSpeedOneshotDelay() {
    return getIntValue(backgroundConfig, "speed_oneshot_delay_ms", 20000);
  }

  @Override
  public final int getCoreDelayStandard() {
    return getIntValue(backgroundConfig, "core_delay_standard", 1000);
  }

  @Override
  public final int getCorePeriodStandard() {
    return getIntValue(backgroundConfig, "core_period_standard", 15000);
  }

  @Override
  public final int getSpeedCellDelay() {
    return getIntValue(backgroundConfig, "speed_cell_delay", 86400000);
  }

  @Override
  public final int getSpeedCellPeriod() {
    return getIntValue(backgroundConfig, "speed_cell_period", 432000000);
  }

  @Override
  public final int getSpeedWifiDelay() {
    return getIntValue(backgroundConfig, "speed_wifi_delay", 432000000);
  }

  @Override
  public final int getSpeedWifiPeriod() {
    return getIntValue(backgroundConfig, "speed_wifi_period", 432000000);
  }

  @Override
  public final boolean isCoreEnabled() {
    return getBooleanValue(backgroundConfig, "core_enabled", true);
  }

  @Override
  public final boolean isSpeedCellEnabled() {
    return getBooleanValue(backgroundConfig, "speed_cell_enabled", true);
  }

  @Override
  public final boolean isSpeedWifiEnabled() {
    return getBooleanValue(backgroundConfig, "speed_wifi_enabled", false);
  }

  /**
   * Static so loadConfiguration can read it when deciding whether to keep the video section. When
   * it is 0, the video section is never loaded.
   */
  public static int getVideoProbabilityPostSpeed() {
    return getIntValue(backgroundConfig, "video_probability_post_speed", 0);
  }

  @Override
  public final int getTestLength() {
    return getIntValue(videoConfig, "test_length", 10000);
  }

  @Override
  public final int getNumPings() {
    return getIntValue(speedConfig, "num_pings", 5);
  }

  @Override
  public final int getPingWaitTime() {
    return getIntValue(speedConfig, "ping_wait_time", 50);
  }

  @Override
  public final int getPingMaxDuration() {
    return getIntValue(speedConfig, "ping_max_duration", 10000);
  }

  @Override
  public final int getMetaId() {
    // -999 marks that no meta id was loaded. The downloader compares this value with the remote
    // id.
    return getIntValue(metaConfig, "metaId", -999);
  }

  /**
   * These throw JSONException when the key is absent. Callers catch it and fall back to empty
   * lists or UNKNOWN.
   */
  public static JSONArray getLatencyServers() throws JSONException{
    return testConfig.getJSONArray("latency_servers");
  }

  public static JSONArray getDownloadServers() throws  JSONException{
    return testConfig.getJSONArray("download_servers");
  }

  public static String getServerSelectionMethod() throws JSONException {
    return testConfig.getString("server_selection_method");
  }

  public static JSONArray getUploadServers() throws  JSONException{
    return testConfig.getJSONArray("upload_servers");
  }

  public static JSONArray getTests() throws JSONException {
    // The video section is empty unless video_probability_post_speed was nonzero at load time, so
    // this then throws.
    return videoConfig.getJSONArray("tests");
  }
}
