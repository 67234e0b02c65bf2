/*
 * Holds one location fix with its age, the location-enabled flag and the mock-location flag. It
 * maps them to database columns named by SaveableField, either plainly or with a session point
 * suffix. setLocation is where the fix is stored, and it also updates the static last result that
 * LocationMeasurement reads to seed new results and to decide whether to connect again.
 * fromPreferences rebuilds a result from the keys LocationMeasurement writes to preferences.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.List;

public class LocationMeasurementResult implements Saveable, SessionSaveable {
	/**
	 * Shared by all instances and replaced on every setLocation, including the call inside
	 * fromPreferences.
	 */
	private static Location lastResult;

	public Location location;

	/**
	 * Milliseconds from the fix time to the time passed to setLocation, clamped to the int range
	 * to match the Integer type declared for LOC_AGE.
	 */
	protected long age;
	Boolean mockingEnabled;
	boolean locationEnabled;
	Boolean settingsSatisfied;

	@Expose
	public static Location getLastResult() {
		return lastResult;
	}

	public final void setMockingEnabled(boolean enabled) {
		mockingEnabled = enabled;
	}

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

	@Override
	public final ScheduleManager.Event getEvent() {
		return ScheduleManager.Event.EMPTY;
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
	 * location must not be null, since its time is read at once. Example: now 1000 ms and fix time
	 * 400 ms give age 600. When the long subtraction itself overflows, the clamp lands on the
	 * wrong end and the two checks below flip it. For instance, now Long.MAX_VALUE and fix time -1
	 * overflow to Long.MIN_VALUE, clamp to Integer.MIN_VALUE, and are corrected to
	 * Integer.MAX_VALUE.
	 */
	public final void setLocation(Location location, final long currentTimeMs) {
		this.location = location;

		age = currentTimeMs - location.getTime();
		age = Math.min(Integer.MAX_VALUE, age);
		age = Math.max(Integer.MIN_VALUE, age);

		if (currentTimeMs > location.getTime() && age == Integer.MIN_VALUE) {
			age = Integer.MAX_VALUE;
		}
		if (currentTimeMs < location.getTime() && age == Integer.MAX_VALUE) {
			age = Integer.MIN_VALUE;
		}

		// On API 18 and later the fix's own mock flag replaces any value given to
		// setMockingEnabled.
		if (Build.VERSION.SDK_INT >= 18) {
			mockingEnabled = location.isFromMockProvider();
		}

		lastResult = location;
	}

	/**
	 * LOC_ENABLED is reported even without a fix, while every other field is null without one.
	 * Optional measures are null when the fix lacks them, so a stored zero is not confused with a
	 * missing value. The satellite count comes from the extras: -1 when the key is absent and null
	 * when there are no extras.
	 */
	private Object getValue(DbField field) {
		final Location location = this.location;

		if (field == SaveableField.LOC_ENABLED) {
			return this.locationEnabled;
		} else {
			if (location == null) {
				return null;
			} else if (field == SaveableField.LOC_ACCURACY) {
				if (location.hasAccuracy()) {
					return location.getAccuracy();
				} else {
					return null;
				}
			} else if (field == SaveableField.LOC_AGE) {
				return this.age;
			} else if (field == SaveableField.ALTITUDE) {
				if (location.hasAltitude()) {
					return location.getAltitude();
				} else {
					return null;
				}
			} else if (field == SaveableField.LOC_SPEED) {
				if (location.hasSpeed()) {
					return location.getSpeed();
				} else {
					return null;
				}
			} else if (field == SaveableField.LOC_BEARING) {
				if (location.hasBearing()) {
					return location.getBearing();
				} else {
					return null;
				}
			} else if (field == SaveableField.LATITUDE) {
				return location.getLatitude();
			} else if (field == SaveableField.LONGITUDE) {
				return location.getLongitude();
			} else if (field == SaveableField.LOC_PROVIDER) {
				return location.getProvider();
			} else if (field == SaveableField.LOC_SAT) {
				// number of satellites used to derive the fix
				Bundle locationExtras = location.getExtras();

				if (locationExtras != null) {
					return locationExtras.getInt("satellites", -1);
				} else {
					return null;
				}
			} else if (field == SaveableField.LOC_MOCKING_ENABLED) {
				return this.mockingEnabled;
			} else {
				return null;
			}
		}
	}

	/**
	 * With nothing saved, every numeric field reads back as zero, the provider as "saved" and the
	 * time as 0, so the age clamps to Integer.MAX_VALUE. The mock flag passes through the extras,
	 * and setLocation may then replace it on API 18 and later.
	 */
	public static LocationMeasurementResult fromPreferences() {
		LocationMeasurementResult latestResult = new LocationMeasurementResult();
		Location location = new Location("saved");

		SharedPreferences prefs = PreferenceManager.getPreferences();

		location.setAccuracy(prefs.getFloat("location_accuracy", 0.0f));
		location.setAltitude(Double.longBitsToDouble(prefs.getLong("location_altitude", 0L)));
		location.setSpeed(prefs.getFloat("location_speed", 0.0f));
		location.setBearing(prefs.getFloat("location_bearing", 0.0f));
		location.setLongitude(Double.longBitsToDouble(prefs.getLong("location_longitude", 0L)));
		location.setLatitude(Double.longBitsToDouble(prefs.getLong("location_latitude", 0L)));
		location.setProvider(prefs.getString("location_provider", "saved"));
		location.setTime(prefs.getLong("location_time", 0L));

		int satellites = prefs.getInt("location_sat", -1);
		boolean mockingEnabled = prefs.getBoolean("location_mocking_enabled", false);

		Bundle extras = new Bundle(2);
		extras.putInt("satellites", satellites);
		extras.putBoolean("isFromMockProvider", mockingEnabled);

		location.setExtras(extras);

		latestResult.setMockingEnabled(location.getExtras().getBoolean("isFromMockProvider", false));
		latestResult.setLocation(location, System.currentTimeMillis());

		return latestResult;
	}

	/**
	 * Columns in declaration order. getVersion returns the second constructor argument, which
	 * getFieldNames passes along with the version range to DbUtils when building upgrade
	 * statements.
	 */
	public enum SaveableField implements DbField {
		LOC_ACCURACY(Float.class, 3000000),
		LOC_AGE(Integer.class, 3000000),
		ALTITUDE(Float.class, 3000000),
		LOC_BEARING(Float.class, 3000000),
		LOC_SPEED(Float.class, 3000000),
		LATITUDE(Double.class, 3000000),
		LONGITUDE(Double.class, 3000000),
		LOC_PROVIDER(String.class, 3000000),
		LOC_SAT(Integer.class, 3000000),
		LOC_ENABLED(Boolean.class, 3008000),
		LOC_MOCKING_ENABLED(Boolean.class, 3009000);

		final int minVersion;
		final Class type;

		SaveableField(Class type, int minVersion) {
			this.type = type;
			this.minVersion = minVersion;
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
