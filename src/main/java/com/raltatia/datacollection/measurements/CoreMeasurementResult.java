/*
 * Builds the column list and the upgrade statements of the core table from the general fields and
 * from the fields of each result a core measurement gathers. Both methods walk the same
 * RESULT_FIELDS array in the same order, after the general fields, so the column order of a new
 * table matches the order in which upgrades add columns. The suffix mode passed in applies to
 * every group except the general fields.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.OrientationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PermissionMeasurementResult;
import com.raltatia.datacollection.measurements.base.PressureMeasurementResult;
import com.raltatia.datacollection.measurements.base.ScreenMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurementResult;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * The columns of a core result (GenericMeasurementResult): the general fields, never suffixed,
 * then the columns of each result the core measurement gathers.
 */
public class CoreMeasurementResult {

    /**
     * Order matters here because getColumnDefinitions and getUpgradeStatements both follow it. A
     * result's fields must be in this array for its columns to be created and upgraded. Each entry
     * is the full set of one result's SaveableField constants.
     */
    private static final DbField[][] RESULT_FIELDS = {
            TimeMeasurementResult.SaveableField.values(),
            LocationMeasurementResult.SaveableField.values(),
            OrientationMeasurementResult.SaveableField.values(),
            TemperatureMeasurementResult.SaveableField.values(),
            HumidityMeasurementResult.SaveableField.values(),
            LightMeasurementResult.SaveableField.values(),
            PressureMeasurementResult.SaveableField.values(),
            WifiOnOffMeasurementResult.SaveableField.values(),
            WifiConnectedMeasurementResult.SaveableField.values(),
            ScreenMeasurementResult.SaveableField.values(),
            DataUsageMeasurementResult.SaveableField.values(),
            PermissionMeasurementResult.SaveableField.values(),
            SubscriptionMeasurementResult.SaveableField.values(),
            ServiceStateMeasurementResult.SaveableField.values(),
            SignalStrengthMeasurementResult.SaveableField.values(),
            CellInfoMeasurementResult.SaveableField.values()};

    public static String getColumnDefinitions(DbUtils.AddSuffixes addSuffixes) {
        // The general fields are forced to NO_SESSION_SUFFIXES whatever addSuffixes says, so NAME,
        // ORIGIN and SESSION_INTERRUPTED appear once even in a session table.
        StringBuilder columns = new StringBuilder(DbUtils.getColumnDefinitions(
                GeneralDbFields.SaveableField.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
        for (DbField[] fields : RESULT_FIELDS) {
            // Each group is appended after a leading comma. The result is one comma-separated
            // string: the general columns, then the Time columns, then the Location columns, and
            // so on down the array.
            columns.append(", ").append(DbUtils.getColumnDefinitions(fields, addSuffixes));
        }
        return columns.toString();
    }

    /**
     * The list may be added to.
     */
    public static List<String> getUpgradeStatements(int newVersion, int oldVersion, String table,
            DbUtils.AddSuffixes addSuffixes) {
        // Starts from the general fields' statements and appends each result group's statements in
        // array order. Callers add further statements, so the list returned by DbUtils has to
        // accept additions.
        List<String> statements = DbUtils.getUpgradeStatements(newVersion, oldVersion, table,
                GeneralDbFields.SaveableField.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
        for (DbField[] fields : RESULT_FIELDS) {
            statements.addAll(DbUtils.getUpgradeStatements(newVersion, oldVersion, table, fields, addSuffixes));
        }
        return statements;
    }
}
