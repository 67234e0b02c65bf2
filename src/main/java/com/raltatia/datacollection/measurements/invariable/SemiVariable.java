/*
 * Supplies six device and app columns that every row carries. fillContentValues loops over
 * SaveableField and asks getFieldValue for each value, reading it at the moment of the call
 * instead of caching it. buildColumnString and buildColumnList pass the same constants to DbUtils
 * for table creation and upgrades, so the stored columns and the schema come from one enum.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;
import java.util.TimeZone;

/**
 * The columns every row carries: what seldom changes on a device (its system, the app's version,
 * the configuration in use, the time zone). Read when a row is written.
 */
public class SemiVariable {

    public enum SaveableField implements DbField {
        OS_VERSION(String.class),
        API_LEVEL(Integer.class),
        MANUFACTURER(String.class),
        APP_VERSION(String.class),
        CONFIG_ID(Integer.class),
        TIME_ZONE(String.class);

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

    /**
     * Each value is read live, so a row shows the system, app version, configuration and zone in
     * effect when it was written.
     */
    public static Object getFieldValue(SaveableField field) {
        switch (field) {
            case OS_VERSION: return Build.VERSION.RELEASE;
            case API_LEVEL: return Build.VERSION.SDK_INT;
            case MANUFACTURER: return Build.MANUFACTURER;
            case APP_VERSION:
                try {
                    // Asks the package manager for the host app's versionName, using the app
                    // context the SDK keeps.
                    return RaltaTiaNdcSdk.appContext.getPackageManager()
                            .getPackageInfo(RaltaTiaNdcSdk.appContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package can't be found, the column gets null instead of the
                    // write failing.
                    return null;
                }
            // ConfigurationManager's configuration must be set before any row is written here,
            // since getMetaId is called on it directly.
            case CONFIG_ID: return ConfigurationManager.getInstance().configuration.getMetaId();
            // Gives the zone id, such as Europe/Paris.
            case TIME_ZONE: return TimeZone.getDefault().getID();
            default: return null;
        }
    }

    /**
     * Adds to the caller's values and returns the same object, so it can be chained after a
     * measurement's own toContentValues.
     */
    public static ContentValues fillContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    public static String buildColumnString(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.getColumnDefinitions(SaveableField.values(), addSuffixes);
    }

    /**
     * The list may be added to.
     */
    public static List<String> buildColumnList(int newVersion, int oldVersion, String table,
            DbUtils.AddSuffixes addSuffixes) {
        // DbUtils compares each field's version with the old and new versions to build the
        // statements.
        return DbUtils.getUpgradeStatements(newVersion, oldVersion, table, SaveableField.values(), addSuffixes);
    }
}
