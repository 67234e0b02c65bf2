package com.raltatia.datacollection.utils;

import com.fasterxml.jackson.core.JsonFactory;

/**
 * Checks that Jackson Core is usable by instantiating one of its classes.
 */
public class RequiredLibrariesChecker {

  /**
   * Returns true once a JsonFactory can be constructed. The instance itself is discarded.
   */
  public static boolean isJacksonAvailable() {

    try {
      JsonFactory jsonFactory = new JsonFactory();
      return true;
    } catch (Exception | NoClassDefFoundError e) {
      return false;
    }
  }
}
