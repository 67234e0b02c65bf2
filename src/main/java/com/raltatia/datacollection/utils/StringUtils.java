/*
 * Reads a stream to the end as UTF-8 text and returns it, closing the stream in every case.
 */
package com.raltatia.datacollection.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StringUtils {

  public static String readStreamToString(InputStream is) throws IOException {

    final Writer writer = new StringWriter();
    char[] buffer = new char[1024];
    // Any exception during decoding or reading is dropped, so a failed read returns whatever text
    // was copied before it, possibly an empty string.
    try {
      final Reader reader = new BufferedReader(
          new InputStreamReader(is, "UTF-8"));

      int n;
      while ((n = reader.read(buffer)) != -1) {
        writer.write(buffer, 0, n);
      }
    }
    catch(Exception ignored){
    }
    finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException ignored) {
        }
      }
    }
    return writer.toString();
  }
}
