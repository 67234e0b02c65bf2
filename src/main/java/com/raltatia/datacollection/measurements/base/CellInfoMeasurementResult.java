/*
 * Snapshots, in its constructor, what TelephonyManager reports about the current registration and
 * the first registered cell, storing each value in an enum-keyed map. Values the device did not
 * give stay absent from the map and are passed to DbUtils.putValue as null. toContentValues writes
 * every SaveableField under its name, and toSessionContentValues does the same with the session
 * point's suffix added.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;
import java.util.List;

/**
 * The network a SIM is registered on: roaming, operator, network type, and the serving cell
 * (id and area; for CDMA the base station, its place and signal).
 */
public class CellInfoMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Holds only the keys the constructor managed to read; getFieldValue and both writers give
     * null for the rest.
     */
    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * The network type needs READ_PHONE_STATE and the cells fine location from API 29 on; without
     * them those columns stay null.
     */
    public CellInfoMeasurementResult(TelephonyManager telephonyManager) {
        // Read before the try, so these two values are set even when the permission-guarded calls
        // below fail.
        values.put(SaveableField.IS_NETWORK_ROAMING, telephonyManager.isNetworkRoaming());
        values.put(SaveableField.NETWORK_OPERATOR, telephonyManager.getNetworkOperator());
        try {
            // Set before getAllCellInfo runs. When only the location permission is missing, the
            // network type is kept and just the cell columns stay null.
            values.put(SaveableField.NETWORK_TYPE, telephonyManager.getNetworkType());
            List<CellInfo> cells = telephonyManager.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    // Only the first registered cell is stored. For example, if a neighbour LTE
                    // cell comes first in the list and the serving cell second, the serving cell
                    // is the one kept. If no cell is registered, no cell column is set.
                    if (cell.isRegistered()) {
                        putCell(cell);
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            // left null
        }
    }

    private void putCell(CellInfo cell) {
        // Cell kinds other than these four, such as NR, match no branch and leave every cell
        // column null.
        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm identity = ((CellInfoGsm) cell).getCellIdentity();
            // Widened to long to match CELL_ID's Long type. Identities the platform reports as
            // unavailable arrive as Integer.MAX_VALUE and are stored unchanged.
            values.put(SaveableField.CELL_ID, (long) identity.getCid());
            values.put(SaveableField.CELL_AREA, identity.getLac());
        } else if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma identity = ((CellInfoWcdma) cell).getCellIdentity();
            values.put(SaveableField.CELL_ID, (long) identity.getCid());
            values.put(SaveableField.CELL_AREA, identity.getLac());
        } else if (cell instanceof CellInfoLte) {
            CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
            // For LTE, the cell identity and tracking area code fill the same columns that hold
            // the GSM and WCDMA cid and location area code.
            values.put(SaveableField.CELL_ID, (long) identity.getCi());
            values.put(SaveableField.CELL_AREA, identity.getTac());
        } else if (cell instanceof CellInfoCdma) {
            CellIdentityCdma identity = ((CellInfoCdma) cell).getCellIdentity();
            CellSignalStrengthCdma signal = ((CellInfoCdma) cell).getCellSignalStrength();
            // CDMA has no area code, so CELL_AREA stays null. The base station id is written
            // twice, as CELL_ID and as CDMA_BSID. Latitude and longitude are kept in the integer
            // units the platform reports.
            values.put(SaveableField.CELL_ID, (long) identity.getBasestationId());
            values.put(SaveableField.CDMA_LAT, identity.getLatitude());
            values.put(SaveableField.CDMA_LNG, identity.getLongitude());
            values.put(SaveableField.CDMA_SYS_ID, identity.getSystemId());
            values.put(SaveableField.CDMA_NET_ID, identity.getNetworkId());
            values.put(SaveableField.CDMA_BSID, identity.getBasestationId());
            values.put(SaveableField.CS_CDMA_ASU, signal.getAsuLevel());
            values.put(SaveableField.CS_CDMA_DBM, signal.getCdmaDbm());
            values.put(SaveableField.CS_CDMA_ECIO, signal.getCdmaEcio());
        }
    }

    public final Object getFieldValue(SaveableField field) {
        return values.get(field);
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
        for (SaveableField field : SaveableField.values()) {
            // At START, for example, NETWORK_TYPE is written as NETWORK_TYPE_START.
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.suffix, values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public enum SaveableField implements DbField {
        IS_NETWORK_ROAMING(Boolean.class),
        NETWORK_OPERATOR(String.class),
        NETWORK_TYPE(Integer.class),
        CELL_ID(Long.class),
        CELL_AREA(Integer.class),
        CDMA_LAT(Integer.class),
        CDMA_LNG(Integer.class),
        CDMA_SYS_ID(Integer.class),
        CDMA_NET_ID(Integer.class),
        CDMA_BSID(Integer.class),
        CS_CDMA_ASU(Integer.class),
        CS_CDMA_DBM(Integer.class),
        CS_CDMA_ECIO(Integer.class);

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
