/*
 * Carries the azimuth, pitch and roll that OrientationMeasurement fills in. It writes them to the
 * database columns named by SaveableField, either as they are or with a session point suffix added
 * to each name. The fields are boxed, so a run without a successful reading stores nulls rather
 * than zeros.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class OrientationMeasurementResult implements Saveable, SessionSaveable {
	Float azimuth;
	Float pitch;
	Float roll;

	@Override
	public final ContentValues toContentValues(ContentValues contentValues) {
		for (SaveableField f : SaveableField.values()) {
			DbUtils.putValue(contentValues, f.getName(), getValue(f));
		}

		return contentValues;
	}

	@Override
	public final ContentValues toSessionContentValues(ContentValues contentValues, MeasurementManager.SessionPoint sessionPoint) {
		for (SaveableField f : SaveableField.values()) {
			DbUtils.putValue(contentValues, f.getName() + sessionPoint.suffix, getValue(f));
		}

		return contentValues;
	}

	public static List<String> getFieldNames(int fromVersion, int toVersion,
											 String table, DbUtils.AddSuffixes addSuffixes) {
		return DbUtils.getUpgradeStatements(fromVersion, toVersion, table, SaveableField.values(),
				addSuffixes);
	}

	public static String getJoinedFieldNames(DbUtils.AddSuffixes addSuffixes) {
		return DbUtils.getColumnDefinitions(SaveableField.values(), addSuffixes);
	}

	/**
	 * Maps each column to its field; a field outside SaveableField yields null.
	 */
	private Object getValue(DbField field) {
		if (field == SaveableField.PITCH) {
			return this.pitch;
		} else if (field == SaveableField.ROLL) {
			return this.roll;
		} else if (field == SaveableField.AZIMUTH) {
			return this.azimuth;
		} else {
			return null;
		}
	}

	@Override
	public final ScheduleManager.Event getEvent() {
		return null;
	}

	/**
	 * All three columns carry the same minimum version, set in the constructor rather than per
	 * constant. getFieldNames and getJoinedFieldNames pass these constants to DbUtils for upgrade
	 * statements and column definitions.
	 */
	public enum SaveableField implements DbField {
		AZIMUTH(Float.class),
		PITCH(Float.class),
		ROLL(Float.class);

		Class type;
		int minVersion;

		SaveableField(Class type) {
			this.type = type;
			this.minVersion = 3000000;
		}

		@Override
		public final String getName() {
			return name();
		}

		@Override
		public final Class getValueType() {
			return type;
		}

		@Override
		public final int getVersion() {
			return minVersion;
		}
	}
}
