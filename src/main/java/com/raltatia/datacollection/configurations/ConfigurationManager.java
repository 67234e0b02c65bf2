package com.raltatia.datacollection.configurations;

import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.exceptions.ExceptionsProcessor;
import com.raltatia.datacollection.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that loads configuration into ConfigurationImplementation's static sections,
 * preferring the downloaded file over the bundled default.
 */
public class ConfigurationManager {

  public enum VideoPlatform {

    UNKNOWN("Unknown"),
    YOUTUBE("MediaPlayer-youtube"),
    FACEBOOK("MediaPlayer-facebook"),
    NETFLIX("MediaPlayer-netflix"),
    RALTATIA("MediaPlayer-raltatia");

    public String displayName;

    VideoPlatform(String displayName) {
      this.displayName = displayName;
    }
  }

  private static ConfigurationManager instance;
  private final NetworkConfiguration networkConfiguration;

  public ExceptionsInterface exceptions;
  public final ConfigurationImplementation configuration;

  private ConfigurationFileReader fileReader;

  private ConfigurationManager(ConfigurationFileReader fileReader) {
    this.fileReader = fileReader;
    this.networkConfiguration = new NetworkConfigurationImplementation();
    this.exceptions = Exceptions.create(new ExceptionsProcessor());
    this.configuration = new ConfigurationImplementation();

    loadConfiguration();
  }

  /**
   * Lazy double-checked creation. The first call builds the instance, which loads the
   * configuration immediately.
   */
  public static ConfigurationManager getInstance() {
    if (instance == null) {
      synchronized (ConfigurationManager.class) {
        if (instance == null) {
          ConfigurationFileReaderAar configurationFileReader =
              new ConfigurationFileReaderAar();
          instance = new ConfigurationManager(configurationFileReader);
        }
      }
    }

    return instance;
  }

  /**
   * Can run again after a download to replace every section. metaConfig must be set first, and
   * backgroundConfig before the video check, because that check reads video_probability_post_speed
   * from it.
   */
  public final void loadConfiguration() {

    String json = ConfigurationDownloadedFileReader.readDownloadedConfig();
    // A null or empty downloaded file falls back to the bundled one. If that is also null, parsing
    // throws and metaConfig becomes empty.
    if (json == null || json.isEmpty()) {
      json = fileReader.readConfiguration();
    }

    // get meta config
    try {
      JSONObject jsonObject = new JSONObject(json);
      ConfigurationImplementation.metaConfig = jsonObject.getJSONObject("content");
    } catch (JSONException e1) {
      // reset to empty config
      ConfigurationImplementation.metaConfig = new JSONObject();
    } catch (Exception e) {
      // reset to empty config
      ConfigurationImplementation.metaConfig = new JSONObject();
    }

    // get background config
    try {
      ConfigurationImplementation.backgroundConfig
          = ConfigurationImplementation.metaConfig.getJSONObject("config").getJSONObject("background");
    } catch (Exception e) {
      // something went wrong reset to empty config
      ConfigurationImplementation.backgroundConfig = new JSONObject();
    }

    // get speed test config
    try {
      ConfigurationImplementation.speedConfig
          = ConfigurationImplementation.metaConfig.getJSONObject("config").getJSONObject("speedtest");

      // get test config
      try {
        // test_config is nested inside the speedtest section, not directly under config.
        ConfigurationImplementation.testConfig
            = ConfigurationImplementation.speedConfig.getJSONObject("test_config");
      } catch (Exception e) {
        // reset to empty config
        ConfigurationImplementation.testConfig = new JSONObject();
      }
    } catch (Exception e) {
      ConfigurationImplementation.speedConfig = new JSONObject();
      ConfigurationImplementation.testConfig = new JSONObject();
    }


    // get video config
    if (ConfigurationImplementation.getVideoProbabilityPostSpeed() != 0) {
      try {
        ConfigurationImplementation.videoConfig
            = ConfigurationImplementation.metaConfig.getJSONObject("config").getJSONObject("video");
      } catch (Exception e) {
        // reset to empty config
        ConfigurationImplementation.videoConfig = new JSONObject();
      }
    } else {
      // reset video config
      ConfigurationImplementation.videoConfig = new JSONObject();
    }
  }

  public final String getClientId() {
    return exceptions.getClientId();
  }

  /**
   * Latency endpoints come first, then all download endpoints. Under MAX_LATENCY_THRESHOLD,
   * latency entries are capped at 5 minus the download count: 2 download servers allow 3 latency
   * servers, and 5 or more allow none. Otherwise the cap is 5 latency servers. A parse failure
   * returns whatever was collected.
   */
  public final List<EndpointConfiguration> getEndpoints() {
    int additionalDownloadEndpoints = 0;
    if (getServerSelectionMethod() == ServerSelectionMethod.MAX_LATENCY_THRESHOLD) {
      // Make sure to only have five endpoints total
      additionalDownloadEndpoints = getDownloadEndpoints().size();
    }

    List<EndpointConfiguration> endpoints = new ArrayList<EndpointConfiguration>();
    try {
      JSONArray latencyServers = ConfigurationImplementation.getLatencyServers();
      int count = latencyServers.length();

      for (int i = 0; i < Math.min(count, 5 - additionalDownloadEndpoints); i++) {
        JSONObject latencyServer = latencyServers.getJSONObject(i);
        endpoints.add(new EndpointConfiguration(latencyServer));
      }

      for (EndpointConfiguration endpoint : getDownloadEndpoints()) {
        endpoints.add(endpoint);
      }
    } catch (JSONException e) {
      // Just ignore the results, the list is empty.
    } catch (NullPointerException e) {}

    return endpoints;
  }

  /**
   * A null array gives an empty list. A bad element stops parsing but keeps the endpoints read
   * before it.
   */
  private static List<EndpointConfiguration> parseEndpoints(JSONArray endpointJsonArray) {
    List<EndpointConfiguration> endpoints = new ArrayList<EndpointConfiguration>();
    if (endpointJsonArray != null) {
      try {
        int numEndpoints = endpointJsonArray.length();

        for (int i = 0; i < numEndpoints; i++) {
          JSONObject endpoint = endpointJsonArray.getJSONObject(i);
          endpoints.add(new EndpointConfiguration(endpoint));
        }
      } catch (JSONException e) {
      } catch (NullPointerException e) {}
    }

    return endpoints;
  }

  /**
   * A missing upload_servers key yields an empty list, never null.
   */
  public static List<EndpointConfiguration> getUploadEndpoints() {
    List<EndpointConfiguration> endpoints = new ArrayList<EndpointConfiguration>();

    try {
      endpoints.addAll(parseEndpoints(ConfigurationImplementation.getUploadServers()));
    } catch (JSONException e) {
    } catch (NullPointerException e) {}

    return endpoints;
  }

  public static List<EndpointConfiguration> getDownloadEndpoints() {
    List<EndpointConfiguration> endpoints = new ArrayList<>();

    try {
      endpoints.addAll(parseEndpoints(ConfigurationImplementation.getDownloadServers()));
    } catch (JSONException e) {
    } catch (NullPointerException e) {}

    return endpoints;
  }

  /**
   * probability is a percentage because nextInt(100) yields 0-99. A value of 30 gives a 30%
   * chance, 0 or less never runs, and 100 or more always runs.
   */
  public static boolean shouldRunVideoTest() {
    int probability = ConfigurationImplementation.getVideoProbabilityPostSpeed();

    Random random = new Random();
    int threshold = probability; // probability a number 0 - 99 is less than threshold
    int testNumber = random.nextInt(100);

    return testNumber < threshold;
  }

  /**
   * Passes each entry's probability as the weights for the pick. A missing or empty tests array
   * yields EmptyVideoTestConfiguration. A malformed entry stops parsing, but earlier entries are
   * still used.
   */
  public static VideoTestConfiguration selectVideoTestConfiguration() {
    List<VideoTestConfiguration> availableTests = new ArrayList<VideoTestConfiguration>();

    try {
      JSONArray testConfigurations = ConfigurationImplementation.getTests();
      for (int i = 0; i < testConfigurations.length(); i++) {
        availableTests.add(new VideoTestConfiguration(testConfigurations.getJSONObject(i)));
      }
    } catch (JSONException e) {
    }

    if (availableTests.isEmpty()) {
      return new EmptyVideoTestConfiguration();
    }

    int[] weights = new int[availableTests.size()];
    for (int i = 0; i < availableTests.size(); i++) {
      weights[i] = availableTests.get(i).probability;
    }

    int representativeIndex = Utils.pickWeightedIndex(weights);
    VideoTestConfiguration selectedTest = null;
    try {
      selectedTest = availableTests.get(representativeIndex);
    } catch (IndexOutOfBoundsException e) {
      // Shouldn't ever get here but just in case
      selectedTest = new EmptyVideoTestConfiguration();
    }

    return selectedTest;
  }

  /* Server selection methods */

  private ServerSelectionMethod serverSelectionMethod = null;

  /**
   * A missing or unrecognised server_selection_method gives UNKNOWN. Matching ignores case because
   * the value is upper-cased first.
   */
  public final ServerSelectionMethod getServerSelectionMethod() {
    if (this.serverSelectionMethod != null) {
      return this.serverSelectionMethod;
    }

    ServerSelectionMethod selectionMethod = ServerSelectionMethod.UNKNOWN;
    try {
      String serverSelectionMethod = ConfigurationImplementation.getServerSelectionMethod().toUpperCase();
      selectionMethod = ServerSelectionMethod.valueOf(serverSelectionMethod);
    } catch (IllegalArgumentException | JSONException e) {
    }

    return selectionMethod;
  }

  public enum ServerSelectionMethod {
    MAX_LATENCY_THRESHOLD, UNKNOWN;
  }
}
