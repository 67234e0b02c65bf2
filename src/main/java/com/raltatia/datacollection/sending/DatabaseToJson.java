/*
 * Turns a database cursor into the "reports" array of a JSON document written through a Jackson
 * generator, with one object per row and one field per column. Along the way it fills the
 * RowInserter with the id and time range of the rows, which the sending code saves as a record of
 * what went out. Each value's JSON type is picked first from the column name, with isSameField
 * ignoring session start and end suffixes, and otherwise from the type the cursor reports.
 * writeRows consumes the cursor and closes it.
 */
package com.raltatia.datacollection.sending;

import android.database.Cursor;
import android.os.Build;

import com.fasterxml.jackson.core.JsonGenerator;
import com.raltatia.datacollection.measurements.MeasurementManager.SessionPoint;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PressureMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.templates.SessionMeasurementDatabase;
import com.raltatia.datacollection.utils.Database;

import java.io.IOException;

public class DatabaseToJson {

    private static final String TAG = "DatabaseToJson";

    /**
     * The generator must currently be inside an object, because the array is written as a named
     * field. The cursor must hold at least one row, since the id and time columns of the last and
     * first rows are read before the loop, and it needs an "_id" column plus the time column
     * chosen below. On return the array is closed but the enclosing object is left open for the
     * caller.
     */
    public static void writeRows(final JsonGenerator json,
                                 final Cursor cursor,
                                 final SendingDatabase.RowInserter inserter,
                                 final Database database) throws IOException {
        json.writeArrayFieldStart("reports");
        final String timeFieldName;

        // Session databases keep a start and an end time per row, so the range is taken from the
        // TIME column carrying the START suffix; other databases use plain TIME.
        timeFieldName =
                (database instanceof SessionMeasurementDatabase) ?
                        TimeMeasurementResult.SaveableField.TIME.name()
                                .concat(SessionPoint.START.suffix) :
                        TimeMeasurementResult.SaveableField.TIME.name();

        cursor.moveToLast();
        final int lastId = cursor.getInt(cursor.getColumnIndex("_id"));
        final long lastTimestamp = cursor.getLong(cursor.getColumnIndex(timeFieldName));
        // Moving back to the first row also positions the cursor for the loop. The do-while writes
        // the current row before calling moveToNext, so the first row is included and the loop
        // stops after the last.
        cursor.moveToFirst();
        final int firstId = cursor.getInt(cursor.getColumnIndex("_id"));
        final long firstTimestamp = cursor.getLong(cursor.getColumnIndex(timeFieldName));

        // Rows come newest first: the first row holds the highest id and time.
        inserter.maxId = firstId;
        // For rows with ids 12, 9 and 5 in that order, maxId becomes 12 and minId becomes 5;
        // maxTime and minTime follow the same pattern from the time column.
        inserter.minId = lastId;

        inserter.maxTime = firstTimestamp;
        inserter.minTime = lastTimestamp;

        do {
            final int columnCount = cursor.getColumnCount();
            json.writeStartObject();
            // Columns are walked by index, so the JSON fields keep the cursor's column order; a
            // column whose name is null is left out of the object.
            for (int k = 0; k < columnCount; k++) {
                if (cursor.getColumnName(k) != null) {
                    final String filedName = cursor.getColumnName(k);

                    // A SQL NULL, or a value that reads back as a null string, becomes a JSON null
                    // whatever the column is.
                    if (cursor.isNull(k) || cursor.getString(k) == null) {
                        json.writeNullField(filedName);

                    } else if (cursor.getColumnName(k).equals("LATITUDE")
                            || cursor.getColumnName(k).equals("LONGITUDE")) {
                        // Coordinates are read with getDouble. Left to the FIELD_TYPE_FLOAT branch
                        // below, they would go through getFloat and keep fewer significant digits.
                        json.writeNumberField(filedName, cursor.getDouble(k));
                    } else if (isSameField(cursor.getColumnName(k),
                            LocationMeasurementResult.SaveableField.LOC_AGE.name())
                            || isSameField(cursor.getColumnName(k),
                            TimeMeasurementResult.SaveableField.TIME.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CDMA_LAT.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CDMA_LNG.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.CDMA_ECIO.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.CDMA_DBM.name())
                            || isSameField(cursor.getColumnName(k),
                            ServiceStateMeasurementResult.SaveableField.SS_STATE.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.CDMA_ECIO.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CDMA_SYS_ID.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CDMA_NET_ID.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CDMA_BSID.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CS_CDMA_ASU.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CS_CDMA_DBM.name())
                            || isSameField(cursor.getColumnName(k),
                            CellInfoMeasurementResult.SaveableField.CS_CDMA_ECIO.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.EVDO_DBM.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.EVDO_ECIO.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.EVDO_SNR.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.GSM_BIT_ERROR_RATE.name())
                            || isSameField(cursor.getColumnName(k),
                            SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH.name())
                            || isSameField(cursor.getColumnName(k),
                            PressureMeasurementResult.SaveableField.PRESSURE_ACC.name())
                            || isSameField(cursor.getColumnName(k),
                            LightMeasurementResult.SaveableField.LIGHT_ACC.name())
                            || isSameField(cursor.getColumnName(k),
                            HumidityMeasurementResult.SaveableField.HUMIDITY_ACC.name())
                            || isSameField(cursor.getColumnName(k),
                            TemperatureMeasurementResult.SaveableField.TEMPERATURE_ACC.name())

                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_WIFI.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_CELL.name())
                            || isSameField(cursor.getColumnName(k),
                            DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_CELL.name())
                            ) {
                        // Every column in the list above, with or without a session suffix, is
                        // written as a whole number through getLong, whatever type SQLite reports.
                        // For example, a TIME column with the START suffix matches TIME and is
                        // written as a long.
                        json.writeNumberField(filedName, cursor.getLong(k));
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && cursor.getType(k) == Cursor.FIELD_TYPE_FLOAT) {
                        // Reached only for columns not named above; a REAL value is written
                        // through getFloat.
                        json.writeNumberField(filedName, cursor.getFloat(k));
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && cursor.getType(k) == Cursor.FIELD_TYPE_INTEGER) {
                        // On newer devices, INTEGER columns outside the list also become numbers.
                        // The list still forces getLong on older devices and for listed columns
                        // stored with another type.
                        json.writeNumberField(filedName, cursor.getLong(k));
                    } else {
                        // Text goes out as a JSON string here, and so does every non-null column
                        // not handled above on devices without getType.
                        json.writeStringField(filedName, cursor.getString(k));
                    }
                }
            }
            json.writeEndObject();
        } while (cursor.moveToNext());
        // Closes only the array. The cursor is closed next, so callers must not read from it after
        // this returns.
        json.writeEndArray();
        cursor.close();
    }

    /**
     * Strips at most one suffix, checking START before END, and then compares exactly; a name
     * ending in neither suffix is compared as it stands. For example, LOC_AGE with the END suffix
     * appended reduces to LOC_AGE and matches.
     */
    private static boolean isSameField(String givenField, String toMatch) {
        if (givenField.endsWith(SessionPoint.START.suffix)) {
            givenField = givenField.substring(0, givenField.length()
                    - SessionPoint.START.suffix.length());
        } else if (givenField.endsWith(SessionPoint.END.suffix)) {
            givenField = givenField.substring(0, givenField.length()
                    - SessionPoint.END.suffix.length());
        }
        return givenField.equals(toMatch);
    }
}
