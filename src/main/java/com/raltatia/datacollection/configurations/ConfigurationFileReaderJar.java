package com.raltatia.datacollection.configurations;

import com.raltatia.datacollection.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

class ConfigurationFileReaderJar implements ConfigurationFileReader {

  @Override
  public final String readConfiguration() {
    return readFromJar();
  }

  /**
   * Loads the default config from the classpath. Returns null if the resource is absent or cannot
   * be read.
   */
  private String readFromJar() {
    String fileName = "configuration/default_config.json";

    ClassLoader classLoader = getClass().getClassLoader();
    InputStream inputStream = classLoader.getResourceAsStream(fileName);
    if (inputStream != null) {
      try {
        return StringUtils.readStreamToString(inputStream);
      } catch (IOException e) {
        // fail silently
      }
    }
    return null;
  }
}
