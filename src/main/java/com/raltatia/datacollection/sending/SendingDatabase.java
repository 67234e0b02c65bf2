/*
 * Keeps a log of upload attempts in a one-table SQLite database named "sending", opened through a
 * singleton whose connection and helper sit in static fields. RowInserter gathers one batch's
 * metrics, and its save method trims the table and inserts a row, marked partially successful when
 * any response code was 2xx. The static queries read the latest attempt time and the latest
 * successful time for a schedule, and updateLastSendTime moves the latest successful rows to now;
 * SendingConfig uses these to space sends. The Field enum lists the columns, which DatabaseHelper
 * uses both to create and to migrate the table.
 */
package com.raltatia.datacollection.sending;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SendingDatabase implements Database {

    static final String TAG = SendingDatabase.class.getSimpleName();
    private static SendingDatabase instance;
    private static SQLiteDatabase database;
    private static DatabaseHelper helper;

    private SendingDatabase() {
        helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);

    }

    /**
     * Creates the instance, which also creates the helper, and opens the writable database, each
     * only while it is still null; every static method below uses database, so getInstance must
     * have run first.
     */
    public static SendingDatabase getInstance() {

        if (instance == null || database == null) {
            synchronized (SendingDatabase.class) {
                if (instance == null)
                    instance = new SendingDatabase();
                if (database == null)
                    database = helper.getWritableDatabase();
            }

        }
        return instance;
    }

    @Override
    public final SQLiteDatabase getSqliteDatabase() {
        return database;
    }

    /**
     * @return the latest send time for the schedule that had at least one successful response.
     */
    public static long getLastSuccessfulTime(SendSingleDb.SendSchedule schedule) {
        // SQLite's max over no matching rows is NULL, which simpleQueryForLong returns as 0, the
        // value SendingConfig treats as no recorded send.
        String query = "select max(" + Field.TIME + ") from sending where " + Field.PARTIAL_SUCCESS + "=1 and " +
                Field.SCHEDULE + "='" + schedule.name() + "'";
        SQLiteStatement sql = database.compileStatement(query);

        return sql.simpleQueryForLong();
    }

    /**
     * Unlike getLastSuccessfulTime, this counts every attempt, including failed ones;
     * SendingConfig uses it for the one-hour minimum gap between sends.
     */
    public static long getLastSentTime(SendSingleDb.SendSchedule schedule) {
        String query = "select max(" + Field.TIME + ") from sending where " + Field.SCHEDULE + "='" + schedule.name() + "'";
        SQLiteStatement sql = database.compileStatement(query);
        return sql.simpleQueryForLong();
    }

    /**
     * Pushes the Maximum time (or last sent time) for the sending table so that now is the last sent time.
     */
    public static void updateLastSendTime(SendSingleDb.SendSchedule schedule) {
        // Same query as getLastSuccessfulTime; the string form of schedule is the enum constant's
        // name, matching what save stores.
        String query = "select max(" + Field.TIME + ") from sending where " + Field.PARTIAL_SUCCESS
                + "=1 and " + Field.SCHEDULE + "='" + schedule + "'";
        SQLiteStatement sql = database.compileStatement(query);

        long maxTime = sql.simpleQueryForLong();

        ContentValues cv = new ContentValues();
        cv.put(Field.TIME.name(), System.currentTimeMillis());
        // Every row of this schedule that has the latest successful time is moved to now. With no
        // successful row, maxTime is 0 and only rows with time 0 match.
        database.update("sending", cv, Field.TIME + "=" + maxTime + " and " + Field.SCHEDULE + "='" + schedule + "'", null);
    }

    /**
     * Each constant's name is its column name; DbUtils reads the value type and version through
     * DbField to build the column definitions and the upgrade statements.
     */
    private enum Field implements DbField {

        // String (table name)
        TABLE_NAME(String.class, 4000),
        // Long milliseconds
        TIME(Long.class, 4000),
        // Long milliseconds
        DURATION(Long.class, 4000),
        // Long
        ROWS(Long.class, 4000),
        // Long
        UNCOMPRESSED_BYTES(Long.class, 4000),
        // Long
        BYTES(Long.class, 4000),
        // Long ID
        MAX_ID(Long.class, 4000),
        // Long ID
        MIN_ID(Long.class, 4000),
        // Long time
        MAX_TIME(Long.class, 4000),
        // Long time
        MIN_TIME(Long.class, 4000),
        // Serialized JSONArray
        ROWS_ARRAY(String.class, 4018),
        // Serialized JSONArray
        RESPONSE_CODES(String.class, 4017),
        // Boolean
        PARTIAL_SUCCESS(Boolean.class, 4019),
        // String
        SCHEDULE(String.class, 4020);

        final Class valueType;
        final int version;

        Field(Class valueType, int version) {
            this.valueType = valueType;
            this.version = version;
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
            return version;
        }

        /**
         * Delegates to DbUtils with all fields and the no-session-suffix option, producing the
         * statements that onUpgrade runs.
         */
        public static List<String> getMigrationStatements(int newVersion, int oldVersion, String tableName) {
            return DbUtils.getUpgradeStatements(newVersion, oldVersion, tableName, values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
        }
    }

    /**
     * Holds one batch's metrics: SendSingleDb fills the time, schedule, table name, sizes and
     * duration, DatabaseToJson.writeRows fills the id range, and save writes them as one row.
     */
    public static class RowInserter {
        long time;
        long duration;
        long bytes;
        long rows;
        long maxId;
        long minId;
        long minTime;
        long maxTime;
        String tableName;
        private long uncompressedBytes;
        private List<Integer> responseCodes = new ArrayList<>();
        SendSingleDb.SendSchedule schedule;
        List<Integer> rowsArray = new ArrayList<>();

        final RowInserter addResponseCode(int code) {
            responseCodes.add(code);
            return this;
        }

        /**
         * Records 0 as the code of a request that produced no response, so the batch is logged but
         * never counts as a success.
         */
        final RowInserter addFailure() {
            responseCodes.add(0);
            return this;
        }

        /**
         * schedule must be set, since its name is stored; responseCodes and rowsArray are stored
         * as JSON array text.
         */
        final void save() {

            SendingDatabase sendingDatabase = SendingDatabase.getInstance();

            // DbUtils.trimTable is called on "sending" with 1000 before each insert.
            DbUtils.trimTable(sendingDatabase, "sending", 1000L);
            boolean partialSuccess = false;
            ContentValues values = new ContentValues();

            values.put(SendingDatabase.Field.TABLE_NAME.name(), tableName);
            values.put(SendingDatabase.Field.TIME.name(), time);
            values.put(SendingDatabase.Field.DURATION.name(), duration);
            values.put(SendingDatabase.Field.ROWS.name(), rows);
            values.put(SendingDatabase.Field.BYTES.name(), bytes);
            values.put(SendingDatabase.Field.UNCOMPRESSED_BYTES.name(), uncompressedBytes);
            values.put(SendingDatabase.Field.MAX_ID.name(), maxId);
            values.put(SendingDatabase.Field.MIN_ID.name(), minId);
            values.put(SendingDatabase.Field.MIN_TIME.name(), minTime);
            values.put(SendingDatabase.Field.MAX_TIME.name(), maxTime);
            JSONArray rowsArrayJson = new JSONArray(rowsArray);
            values.put(SendingDatabase.Field.ROWS_ARRAY.name(), rowsArrayJson.toString());
            JSONArray responseCodesJson = new JSONArray(responseCodes);
            values.put(SendingDatabase.Field.RESPONSE_CODES.name(), responseCodesJson.toString());
            values.put(SendingDatabase.Field.SCHEDULE.name(), schedule.name());
            // Integer division maps 200 to 299 to 2: codes [0, 201] give true, while [503] or [0]
            // alone give false.
            for (int rc : responseCodes) {
                if ((rc / 100) == 2) {
                    partialSuccess = true;
                    break;
                }
            }
            values.put(SendingDatabase.Field.PARTIAL_SUCCESS.name(), partialSuccess);
            // database is the static connection, opened by the getInstance call above.
            database.insert("sending", null, values);
        }

    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // When version 6609 differs from the stored version, SQLiteOpenHelper calls onUpgrade
            // or onDowngrade with the old and new numbers.
            super(context, "sending", null, 6609);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table gets an autoincrement _id plus one column per Field.
            DbUtils.executeSql(db, "create table " + "sending" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"

                    + DbUtils.getColumnDefinitions(SendingDatabase.Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)

                    + " )");
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Downgrades run the same migration path as upgrades; without this override,
            // SQLiteOpenHelper throws on a downgrade.
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The statements from the Field migration list run one by one, in list order.
            for (String alterTable : SendingDatabase.Field.getMigrationStatements(newVersion, oldVersion, "sending")) {
                DbUtils.executeSql(db, alterTable);
            }
        }
    }
}
