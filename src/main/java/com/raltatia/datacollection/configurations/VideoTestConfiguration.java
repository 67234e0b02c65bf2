package com.raltatia.datacollection.configurations;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the video tests array. probability is its weight when a test is selected.
 */
public class VideoTestConfiguration {

  int probability;
  public String routine;
  public String resource;
  public String quality;

  public VideoTestConfiguration(JSONObject jsonObject) {
    probability = getIntOrDefault(jsonObject, "probability");
    routine = getStringOrDefault(jsonObject, "routine");
    resource = getStringOrDefault(jsonObject, "resource");
    quality = getStringOrDefault(jsonObject, "quality");
  }

  @Override
  public String toString() {
    return "VideoTestConfiguration{" +
        "probability=" + probability +
        ", routine='" + routine + '\'' +
        ", resource='" + resource + '\'' +
        ", quality='" + quality + '\'' +
        '}';
  }

  /**
   * Missing or non-integer values give 0, so such an entry carries zero weight.
   */
  private static int getIntOrDefault(JSONObject jsonObject, String key) {
    int value = 0;
    try {
      value = jsonObject.getInt(key);
    } catch (JSONException e) {
    } catch (NullPointerException e) {}

    return value;
  }

  /**
   * Missing values give an empty string, never null.
   */
  private static String getStringOrDefault(JSONObject jsonObject, String key) {
    String value = "";
    try {
      value = jsonObject.getString(key);
    } catch (JSONException e) {
    } catch (NullPointerException e) {}

    return value;
  }
}
