package com.raltatia.datacollection.configurations;

/**
 * Reads the bundled configuration document.
 */
interface ConfigurationFileReader {

  /**
   * Returns the configuration JSON text, or null when it cannot be read.
   */
  String readConfiguration();
}
