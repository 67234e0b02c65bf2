/*
 * Snapshots eight values of a platform SignalStrength when the result is made: the overall level,
 * then the GSM, CDMA and EVDO readings. They are kept in an EnumMap keyed by SaveableField.
 * toContentValues writes them as columns named after the constants. toSessionContentValues writes
 * the same values with a session point's suffix on each name. Nothing is reread after
 * construction, so a result stays as the SIM reported it even when newer readings replace it in
 * SignalStrengthMeasurement.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.SignalStrength;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;

/**
 * The signal strength a SIM last reported, per radio technology, and its level (0-4).
 */
public class SignalStrengthMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Filled in the constructor, one entry per SaveableField constant.
     */
    final EnumMap<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * The per-technology getters are deprecated on newer API levels; the warning is suppressed so
     * they can still be read.
     */
    @SuppressWarnings("deprecation")
    SignalStrengthMeasurementResult(SignalStrength signalStrength) {
        values.put(SaveableField.SIGNAL_LEVEL, signalStrength.getLevel());
        // Stored raw as the platform gives them, so a technology the phone isn't using keeps
        // whatever value the platform reports for it.
        values.put(SaveableField.GSM_SIGNAL_STRENGTH, signalStrength.getGsmSignalStrength());
        values.put(SaveableField.GSM_BIT_ERROR_RATE, signalStrength.getGsmBitErrorRate());
        values.put(SaveableField.CDMA_DBM, signalStrength.getCdmaDbm());
        values.put(SaveableField.CDMA_ECIO, signalStrength.getCdmaEcio());
        values.put(SaveableField.EVDO_DBM, signalStrength.getEvdoDbm());
        values.put(SaveableField.EVDO_ECIO, signalStrength.getEvdoEcio());
        values.put(SaveableField.EVDO_SNR, signalStrength.getEvdoSnr());
    }

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        // Loops over every constant in declaration order, so all eight columns are written each
        // time.
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
            MeasurementManager.SessionPoint sessionPoint) {
        for (SaveableField field : SaveableField.values()) {
            // The suffix is appended to each name, so a suffix such as "_S" turns CDMA_DBM into
            // CDMA_DBM_S.
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.suffix, values.get(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        // Returns the EMPTY event, because a signal reading marks no schedule event.
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Each constant is one column, and every value is an Integer.
     */
    public enum SaveableField implements DbField {
        SIGNAL_LEVEL(Integer.class),
        GSM_SIGNAL_STRENGTH(Integer.class),
        GSM_BIT_ERROR_RATE(Integer.class),
        CDMA_DBM(Integer.class),
        CDMA_ECIO(Integer.class),
        EVDO_DBM(Integer.class),
        EVDO_ECIO(Integer.class),
        EVDO_SNR(Integer.class);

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
            // Every field reports the same version, 3000000.
            return 3000000;
        }
    }
}
