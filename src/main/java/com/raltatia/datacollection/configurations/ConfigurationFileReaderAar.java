package com.raltatia.datacollection.configurations;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.R;
import com.raltatia.datacollection.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the default configuration bundled as a raw Android resource.
 */
class ConfigurationFileReaderAar implements ConfigurationFileReader {

  @RawRes
  private int rawConfigId = R.raw.default_config;

  @Override
  public final String readConfiguration() {
    return readRawResource(rawConfigId);
  }

  @Nullable
  private static String readRawResource(@RawRes int rawResId) {
    if (RaltaTiaNdcSdk.appContext == null) {
      return null;
    }

    Resources res = RaltaTiaNdcSdk.appContext.getResources();
    InputStream rawStream;
    rawStream = res.openRawResource(rawResId);

    if (rawStream != null) {
      try {
        return StringUtils.readStreamToString(rawStream);
      } catch (IOException e) {
        return null;
      }
    } else {
      return null;
    }
  }
}
