package com.raltatia.datacollection.configurations;

import org.json.JSONException;
import org.json.JSONObject;

public class EndpointConfiguration {

  public String name;
  public String endpoint;

  /**
   * A missing key leaves that field and any later one null. Bad JSON never makes construction
   * fail.
   */
  EndpointConfiguration(JSONObject jsonObject) {
    try {
      this.name = jsonObject.getString("name");
      this.endpoint = jsonObject.getString("endpoint");
    } catch (JSONException e) {
    } catch (NullPointerException e) {}
  }
}
