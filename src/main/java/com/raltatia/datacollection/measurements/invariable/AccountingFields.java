/*
 * Gathers per-install accounting values: UTM parameters from the install referrer, operator names,
 * the network id of the default data subscription, permission and location results, and roaming
 * state. AccountingField lists the matching columns with a version and value type, and the public
 * fields list starts with only the five UTM constants. saveInstallReferrer stores the raw
 * referrer, then splits it into key=value pairs and saves each pair whose key names an
 * AccountingField. The network id and location result are cached on the object once obtained,
 * while permission and roaming values are measured again on every call.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurement;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurementResult;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class AccountingFields {
    public String networkName;
    public String simName;
    /**
     * The five UTM constants, used here only to seed the fields list.
     */
    private AccountingField[] utmFields = {AccountingField.UTM_SOURCE, AccountingField.UTM_MEDIUM, AccountingField.UTM_TERM, AccountingField.UTM_CONTENT, AccountingField.UTM_CAMPAIGN};
    /**
     * Wrapped in an ArrayList because the list from Arrays.asList cannot grow, while this one can
     * have further fields added.
     */
    public ArrayList<AccountingField> fields = new ArrayList<>(Arrays.asList(this.utmFields));
    /**
     * Null until a lookup succeeds. Failed lookups leave it null, so they are retried on later
     * calls.
     */
    private String networkId;
    /**
     * Overwritten by each getPermissionValue call.
     */
    private PermissionMeasurementResult permissionResult;
    private LocationMeasurementResult locationResult;

    private static class ReferrerDataParser {
        /**
         * Example: "utm_source=abc&utm_term=a=b&foo=1" stores UTM_SOURCE as "abc" and UTM_TERM as
         * "a=b", because only the first '=' splits a pair. foo fails valueOf and is skipped. A
         * pair without '=' throws on substring and is skipped. Any AccountingField name is
         * accepted as a key, not only the UTM ones.
         */
        static void parse(String referrer) {
            if (referrer != null) {
                for (String pair : referrer.split("&")) {
                    try {
                        String key = pair.substring(0, pair.indexOf("=")).toUpperCase();
                        String value = pair.substring(pair.indexOf("=") + 1);
                        AccountingField field = AccountingField.valueOf(key);
                        // Saved under the enum constant's name, as a string, whatever the
                        // constant's declared value type.
                        PreferenceManager.getPreferences().edit().putString(field.name(), value).apply();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Column descriptors: each constant's name is its column name, and it carries the version and
     * value type passed to its constructor.
     */
    public enum AccountingField implements DbField {
        UTM_SOURCE(3019000, String.class),
        UTM_MEDIUM(3019000, String.class),
        UTM_TERM(3019000, String.class),
        UTM_CONTENT(3019000, String.class),
        UTM_CAMPAIGN(3019000, String.class),
        PM_READ_PHONE_STATE(3028000, Integer.class),
        PM_ACCESS_FINE_LOCATION(3028000, Integer.class),
        PM_ACCESS_COARSE_LOCATION(3028000, Integer.class),
        IS_NETWORK_ROAMING(3028000, Boolean.class),
        IS_CORE_ENABLED(3028000, Boolean.class),
        IS_SPEED_CELL_ENABLED(3028000, Boolean.class),
        IS_SPEED_WIFI_ENABLED(3028000, Boolean.class),
        TOS_NETWORK_NAME(3028000, String.class),
        TOS_NETWORK_NAME_SIM(3028000, String.class),
        TOS_SB_NETWORK_ID(3028000, String.class),
        TOS_LATITUDE(3029000, Double.class),
        TOS_LONGITUDE(3029000, Double.class);
        
        private Class valueType;
        private int version;

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getValueType() {
            return this.valueType;
        }

        @Override
        public final int getVersion() {
            return this.version;
        }

        private AccountingField(int version, Class valueType) {
            this.version = version;
            this.valueType = valueType;
        }
    }

    public final void updateOperatorNames() {
        // Reads both names afresh on each call, overwriting the previous values.
        TelephonyManager telephonyManager = (TelephonyManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.networkName = telephonyManager.getNetworkOperatorName();
        this.simName = telephonyManager.getSimOperatorName();
    }

    /** MCC followed by MNC of the default data subscription, cached once found. */
    @SuppressLint({"NewApi"})
    @VisibleForTesting
    public final String getNetworkId() {
        SubscriptionInfo activeSubscriptionInfo;
        // Once a value is cached it is returned without repeating the permission or API checks.
        if (this.networkId == null) {
            // Below API 24 the result is null and nothing is cached.
            if (Build.VERSION.SDK_INT < 24) {
                return null;
            }
            // Without READ_PHONE_STATE the result is null, and the lookup is tried again next
            // time.
            if (PermissionsManager.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                try {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) RaltaTiaNdcSdk.appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    // A missing SubscriptionManager, or no active subscription for the default
                    // data id, leaves the cache null.
                    if (!(subscriptionManager == null || (activeSubscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId())) == null)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(activeSubscriptionInfo.getMcc());
                        // From API 29 the MNC is read as text, keeping a leading zero that the int drops.
                        sb.append(Build.VERSION.SDK_INT >= 29 ? activeSubscriptionInfo.getMncString() : String.valueOf(activeSubscriptionInfo.getMnc()));
                        this.networkId = sb.toString();
                        if (this.networkId != null && this.networkId.equals("null")) {
                            this.networkId = null;
                        }
                    }
                } catch (NoClassDefFoundError e) {
                }
            }
        }
        // Returns the cached id, or null if no lookup has succeeded yet.
        return this.networkId;
    }

    /**
     * The first call runs a LocationMeasurement with a null instruction and caches its result.
     * Later calls return that same result without measuring again.
     */
    public final LocationMeasurementResult getLocationResult() {
        if (this.locationResult == null) {
            LocationMeasurement locationMeasurement = new LocationMeasurement();
            locationMeasurement.perform(null);
            this.locationResult = (LocationMeasurementResult) locationMeasurement.getResult();
        }
        return this.locationResult;
    }

    @VisibleForTesting
    public static Integer booleanToInteger(Boolean bool) {
        if (bool == null) {
            return null;
        }
        return Integer.valueOf(bool.booleanValue() ? 1 : 0);
    }

    /**
     * Runs a new PermissionMeasurement on every call. The returned value comes from the static
     * PermissionMeasurementResult.getValue for the given permission name, not from the stored
     * result object.
     */
    public final Object getPermissionValue(String permission) {
        PermissionMeasurement permissionMeasurement = new PermissionMeasurement();
        permissionMeasurement.perform(null);
        this.permissionResult = (PermissionMeasurementResult) permissionMeasurement.getResult();
        return PermissionMeasurementResult.getValue(permission);
    }

    public static void saveInstallReferrer(String referrer) {
        if (referrer != null) {
            // The full referrer is written with a synchronous commit before parsing, so it is kept
            // even when no pair matches a field. The parsed pairs use apply instead.
            PreferenceManager.getPreferences().edit().putString("install_referrer_full", referrer).commit();
            ReferrerDataParser.parse(referrer);
        }
    }

    /**
     * Runs a fresh CellInfoMeasurement on every call. It returns null when the result is null, or
     * when the roaming value is not a Boolean, because both exceptions are swallowed.
     */
    @VisibleForTesting
    public static Boolean isNetworkRoaming() {
        Boolean roaming = null;
        CellInfoMeasurement cellInfoMeasurement = new CellInfoMeasurement();
        cellInfoMeasurement.perform(null);
        CellInfoMeasurementResult cellInfoMeasurementResult = (CellInfoMeasurementResult) cellInfoMeasurement.getResult();
        try {
            roaming = (Boolean) cellInfoMeasurementResult.getFieldValue(CellInfoMeasurementResult.SaveableField.IS_NETWORK_ROAMING);
        } catch (ClassCastException ignored) {
        } catch (NullPointerException ignored) {
        }
        return roaming;
    }
}
