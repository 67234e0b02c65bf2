/*
 * Builds one row of traffic counters each time it is constructed. The constructor reads the
 * platform's TrafficStats, splits each counter into cellular and the rest, and stores those
 * totals. From the second reading on, it also stores the difference from the previous reading,
 * which is kept in a class-wide array. toContentValues and toSessionContentValues then write every
 * SaveableField, so unset fields reach DbUtils.putValue as null; these include all drop counters
 * and the deltas of a first reading.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.TrafficStats;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;

/**
 * Bytes and packets sent and received over the cellular network and over the others (Wi-Fi), since
 * boot (TOT) and since the last reading (DELTA). Android counts no drops: those stay null.
 */
public class DataUsageMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Keyed by SaveableField; only the eight totals and, after a first reading, the eight matching
     * deltas are ever put.
     */
    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * Cellular fields come first, then Wi-Fi, each in the order tx bytes, rx bytes, tx packets, rx
     * packets. The constructor relies on this order matching the cell and all arrays, and on every
     * name containing _TOT_.
     */
    private static final SaveableField[] COUNTED = {
            SaveableField.DT_TOT_TX_BYTES_CELL, SaveableField.DT_TOT_RX_BYTES_CELL,
            SaveableField.DT_TOT_TX_PACKETS_CELL, SaveableField.DT_TOT_RX_PACKETS_CELL,
            SaveableField.DT_TOT_TX_BYTES_WIFI, SaveableField.DT_TOT_RX_BYTES_WIFI,
            SaveableField.DT_TOT_TX_PACKETS_WIFI, SaveableField.DT_TOT_RX_PACKETS_WIFI};

    /**
     * The totals of the last reading, in COUNTED's order; null before the first.
     */
    private static long[] lastTotals;

    public DataUsageMeasurementResult() {
        long[] cell = {TrafficStats.getMobileTxBytes(), TrafficStats.getMobileRxBytes(),
                TrafficStats.getMobileTxPackets(), TrafficStats.getMobileRxPackets()};
        long[] all = {TrafficStats.getTotalTxBytes(), TrafficStats.getTotalRxBytes(),
                TrafficStats.getTotalTxPackets(), TrafficStats.getTotalRxPackets()};
        // Wi-Fi is taken as total minus cellular: total tx bytes 5000 and mobile tx bytes 1500
        // give DT_TOT_TX_BYTES_WIFI 3500, placed four slots after its cellular partner.
        long[] totals = new long[COUNTED.length];
        for (int i = 0; i < cell.length; i++) {
            totals[i] = cell[i];
            totals[i + cell.length] = all[i] - cell[i];
        }
        // Locks on the class because lastTotals is static: two results built at once would
        // otherwise read and replace it out of order.
        synchronized (DataUsageMeasurementResult.class) {
            for (int i = 0; i < totals.length; i++) {
                values.put(COUNTED[i], totals[i]);
                // The first instance built in the process has no earlier totals, so its delta
                // fields stay null.
                if (lastTotals != null) {
                    // Derives the delta field from the total's name, e.g. DT_TOT_RX_PACKETS_CELL
                    // becomes DT_DELTA_RX_PACKETS_CELL; a previous 1000 and a current 1500 store
                    // 500.
                    values.put(SaveableField.valueOf(COUNTED[i].name().replace("_TOT_", "_DELTA_")),
                            totals[i] - lastTotals[i]);
                }
            }
            // The next instance measures its deltas from this reading.
            lastTotals = totals;
        }
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
            MeasurementManager.SessionPoint sessionPoint) {
        // Writes the same columns as toContentValues, each name followed by the session point's
        // suffix.
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.suffix, values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Column set for this result, all Long; the DROPS fields are part of it but are never filled
     * here.
     */
    public enum SaveableField implements DbField {
        DT_DELTA_TX_BYTES_CELL(Long.class),
        DT_DELTA_TX_BYTES_WIFI(Long.class),
        DT_DELTA_TX_PACKETS_CELL(Long.class),
        DT_DELTA_TX_PACKETS_WIFI(Long.class),
        DT_DELTA_TX_DROPS_CELL(Long.class),
        DT_DELTA_TX_DROPS_WIFI(Long.class),
        DT_DELTA_RX_BYTES_CELL(Long.class),
        DT_DELTA_RX_BYTES_WIFI(Long.class),
        DT_DELTA_RX_PACKETS_CELL(Long.class),
        DT_DELTA_RX_PACKETS_WIFI(Long.class),
        DT_DELTA_RX_DROPS_CELL(Long.class),
        DT_DELTA_RX_DROPS_WIFI(Long.class),
        DT_TOT_TX_BYTES_CELL(Long.class),
        DT_TOT_TX_BYTES_WIFI(Long.class),
        DT_TOT_TX_PACKETS_CELL(Long.class),
        DT_TOT_TX_PACKETS_WIFI(Long.class),
        DT_TOT_TX_DROPS_CELL(Long.class),
        DT_TOT_TX_DROPS_WIFI(Long.class),
        DT_TOT_RX_BYTES_CELL(Long.class),
        DT_TOT_RX_BYTES_WIFI(Long.class),
        DT_TOT_RX_PACKETS_CELL(Long.class),
        DT_TOT_RX_PACKETS_WIFI(Long.class),
        DT_TOT_RX_DROPS_CELL(Long.class),
        DT_TOT_RX_DROPS_WIFI(Long.class);

        final Class valueType;

        SaveableField(Class valueType) {
            this.valueType = valueType;
        }

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getValueType() {
            return valueType;
        }

        @Override
        public final int getVersion() {
            return 3000000;
        }
    }
}
