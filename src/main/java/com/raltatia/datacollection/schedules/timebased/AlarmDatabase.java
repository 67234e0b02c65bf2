/*
 * Keeps one last-created time per alarm name in a one-table SQLite database named "alarms".
 * getInstance creates the singleton and opens the shared writable handle. The static query methods
 * read that handle directly, so getInstance must run before any of them. saveAlarm replaces a
 * name's row by deleting and then inserting; getLastCreateTime and hasAlarm look up one name, and
 * getAlarmTimes returns every row. The nested helper builds the table from the Field columns and,
 * on a version change, applies the DbUtils upgrade statements or rebuilds the table if any of them
 * throws.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmDatabase implements Database {
	private static final String TAG = "AlarmDatabase";
	private static AlarmDatabase instance;
	private static DatabaseHelper dbHelper;
	public static SQLiteDatabase writableDatabase;

	private AlarmDatabase() {
		dbHelper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
	}

	public static AlarmDatabase getInstance() {
		// The outer check skips locking once both are set, and the separate inner checks let a
		// null handle be reopened even when the instance already exists.
		if (instance == null || writableDatabase == null) {
			synchronized (AlarmDatabase.class) {
				if (instance == null) {
					instance = new AlarmDatabase();
				}
				if (writableDatabase == null) {
					writableDatabase = dbHelper.getWritableDatabase();
				}
			}
		}
		return instance;
	}

	@Override
	public final SQLiteDatabase getSqliteDatabase() {
		return writableDatabase;
	}

	/**
	 * Column names are the enum names. Putting Field.NAME into SQL by concatenation uses toString,
	 * which here gives the same name. Every column has the version 4000.
	 */
	public enum Field implements DbField {
		NAME(String.class),
		LAST_CREATE_TIME(Long.class);

		final Class fieldType;
		final int version;

		@Override
		public final String getName() {
			return name();
		}

		@Override
		public final Class getValueType() {
			return fieldType;
		}

		@Override
		public final int getVersion() {
			return version;
		}

		Field(Class type) {
			fieldType = type;
			version = 4000;
		}

		@SuppressWarnings("SameParameterValue")
		public static List<String> buildUpgradeStatements(int toVersion,
				int fromVersion,
				String tableName) {
			// Hands every Field to DbUtils, which produces the statements that move the table from
			// fromVersion to toVersion.
			return DbUtils.getUpgradeStatements(toVersion, fromVersion, tableName,
					AlarmDatabase.Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
		}
	}

	/**
	 * Deleting first means a name saved here has exactly one row afterwards; returning this lets
	 * calls be chained.
	 */
	public final AlarmDatabase saveAlarm(String alarmName,
			long lastCreateTime) {
		// Remove existing values.
		writableDatabase.delete("alarms", Field.NAME + " = ?",
				new String[]{String.valueOf(alarmName)});

		ContentValues alarmValues = new ContentValues();
		alarmValues.put(Field.NAME.name(), alarmName);
		alarmValues.put(Field.LAST_CREATE_TIME.name(), lastCreateTime);
		writableDatabase.insert("alarms", null,
				alarmValues);
		return this;
	}

	/**
	 * Returns the stored time for the name, or 0 when no row matches, because simpleQueryForLong
	 * throws SQLiteDoneException on an empty result. If several rows match, the first row returned
	 * wins.
	 */
	public static long getLastCreateTime(
			String alarmName) {

		long lastRunTime;

		SQLiteStatement statement = null;
		try {
			statement = writableDatabase.compileStatement(
					"select " + Field.LAST_CREATE_TIME + " from alarms where "
							+ Field.NAME + "=?");
			statement.bindString(1, String.valueOf(alarmName));
			lastRunTime = statement.simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			lastRunTime = 0L;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}

		return lastRunTime;
	}

	@NonNull
	public static Map<String, Long> getAlarmTimes() {
		Cursor cursor = writableDatabase.rawQuery(
				"select " + Field.NAME.name() + "," + Field.LAST_CREATE_TIME.name()
						+ " from alarms", null);

		Map<String, Long> result = new HashMap<>();

		// An empty table gives an empty map; a name stored twice keeps whichever of its rows the
		// cursor reaches last.
		if (cursor.moveToFirst()) {
			do {
				result.put(cursor.getString(0), cursor.getLong(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	public static boolean hasAlarm(String alarmName) {
		SQLiteStatement statement = writableDatabase.compileStatement("select count(*) from alarms where "
				+ Field.NAME.name() + " = ?");
		statement.bindString(1, String.valueOf(alarmName));
		// True when at least one row carries this name.
		return statement.simpleQueryForLong() > 0L;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, "alarms", null, 
					6609);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DbUtils
					.executeSql(
							db,
							"create table alarms"
									+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
									+ DbUtils
					.getColumnDefinitions(Field.values(),
											DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
					+ " )");
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A downgrade runs the same statement path as an upgrade, with the higher stored
			// version passed in as the old one.
			onUpgrade(db, oldVersion, newVersion);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			List<String> statements = Field.buildUpgradeStatements(
					newVersion, oldVersion, "alarms");
			try {
				for (String statement : statements) {
					db.execSQL(statement);
				}
			} catch (Exception e) {
				// Upgrade failed: recreate the table from scratch.
				DbUtils.executeSql(db, "DROP TABLE alarms");
				onCreate(db);
			}
		}
	}
}
