/*
 * Writes every row of a cursor to one CSV file per table and appends to any earlier export of that
 * table. export reads from the first row to the last, and writeLine quotes each row. The caller's
 * cursor position is put back afterwards, so the caller can keep reading from where it was.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends a table's rows to a CSV file on external storage (ndc_export/table.csv), with a header
 * line when the file is new. The cursor is left open.
 */
public class DbExporter {

  private final String tableName;

  public DbExporter(Context context, String tableName) {
    this.tableName = tableName;
  }

  public void export(Cursor cursor) throws IOException {
    File folder = new File(Environment.getExternalStorageDirectory(), "ndc_export");
    if (!folder.isDirectory() && !folder.mkdirs()) {
      throw new IOException("cannot make " + folder);
    }
    File file = new File(folder, tableName + ".csv");
    // This must be read before the append-mode FileWriter creates the file. Read after it, isNew
    // would always be false and no header line would ever be written.
    boolean isNew = !file.exists();
    // moveToFirst and moveToNext below move the caller's cursor, so its position is saved here and
    // restored in finally, even when a write throws.
    int position = cursor.getPosition();
    Writer writer = new FileWriter(file, true);
    try {
      if (isNew) {
        writeLine(writer, cursor.getColumnNames());
      }
      String[] row = new String[cursor.getColumnCount()];
      if (cursor.moveToFirst()) {
        do {
          for (int i = 0; i < row.length; i++) {
            // An SQL NULL becomes an empty string, so a null and an empty text value export the
            // same way, as "".
            row[i] = cursor.isNull(i) ? "" : cursor.getString(i);
          }
          writeLine(writer, row);
        } while (cursor.moveToNext());
      }
    } finally {
      writer.close();
      cursor.moveToPosition(position);
    }
  }

  private static void writeLine(Writer writer, String[] values) throws IOException {
    for (int i = 0; i < values.length; i++) {
      if (i > 0) {
        writer.write(',');
      }
      // Quotes every value and doubles any quote inside it, so a"b is written as "a""b". A comma
      // or newline in a value then stays within one field.
      writer.write('"' + values[i].replace("\"", "\"\"") + '"');
    }
    writer.write('\n');
  }
}
