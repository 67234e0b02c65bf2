package com.raltatia.datacollection.configurations;

import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

class ConfigurationDownloadedFileReader {

  /**
   * Reads the config saved by the remote downloader from app private storage. Returns null when
   * there is no context, no file, a read error, or 10 characters or fewer.
   */
  public static String readDownloadedConfig() {
    if (RaltaTiaNdcSdk.appContext == null) {
      return null;
    }
    String configurationString = null;
    InputStream inputStream = null;
    try {
      inputStream = RaltaTiaNdcSdk.appContext.openFileInput("default_config.json");
      if(inputStream != null) {
        configurationString = StringUtils.readStreamToString(inputStream);

        // return null if string is too small
        if (configurationString.length() <= 10) {
          configurationString = null;
        }
      }
    } catch (IOException e) {
      // fail silently
    } catch (Exception e) {
      // fail silently
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          // fail silently
        }
      }
    }

    return  configurationString;
  }
}
