package com.raltatia.datacollection.configurations;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigurationMetaIdExtractor {

  /**
   * Returns -1 when content or metaId is missing or not an integer. This is distinct from the -999
   * local default.
   */
  public static int getMetaId(JSONObject remoteConfiguration) {
    try {
      return remoteConfiguration.getJSONObject("content").getInt("metaId");
    } catch (JSONException e) {
      return -1;
    } catch (NullPointerException e) {
      return -1;
    }
  }
}
