package com.raltatia.datacollection.configurations;

import org.json.JSONObject;

/**
 * The "no video test" choice: weight 0 and empty routine, resource and quality, so it matches no
 * video platform.
 */
public class EmptyVideoTestConfiguration extends VideoTestConfiguration {

  public EmptyVideoTestConfiguration() {
    super(new JSONObject());
  }
}
