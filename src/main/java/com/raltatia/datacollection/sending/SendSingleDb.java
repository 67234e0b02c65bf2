/*
 * Uploads one measurement table to the server in up to ten batches per call of send, and records
 * each batch that reaches the upload step in the sending database through a
 * SendingDatabase.RowInserter. Each batch opens a fresh cursor from the HasDbTable and may export
 * it to a file. It then streams the installation invariants and the rows as gzipped JSON, signs
 * the compressed bytes in an HMAC header and posts them synchronously over the SDK's HTTP client.
 * A non-5xx answer deletes the sent id range and resets the static failure counter, while a 5xx
 * answer or an IOException raises it, and two failures in a row end the loop. SendSingleDbTask
 * runs send off the main thread, and buildMetadata returns the same invariants plus the accounting
 * fields as a JSONObject.
 */
package com.raltatia.datacollection.sending;

import android.Manifest;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.raltatia.datacollection.CollectionRoutines;
import com.raltatia.datacollection.CollectionRoutinesService;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.AccountingFields;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.DbExporter;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SendSingleDb uploads the rows of a single data table (ie locations, cellinfo, etc) in batches
 * as gzipped JSON and records each attempt in the sending database.
 */
public class SendSingleDb {
    static final String TAG = SendSingleDb.class.getSimpleName();
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Static, so one counter serves all calls of send; each call resets it to 0, it counts
     * consecutive failed batches, and a non-5xx response sets it back to 0.
     */
    private static int failureCount;

    static void send(MeasurementManager.MeasurementClass measurementClass, HasDbTable hasDbTable, MeasurementDb mDb, SendSchedule schedule) {
        Cursor c = null;
        // When the run speed is NONE, nothing is cleaned, sent or recorded.
        if (Installation.getRunSpeed() == CollectionRoutinesService.CollectionSpeed.NONE.value) {
            return;
        }
        // The table is cleaned while holding the lock on mDb, before any cursor is opened.
        synchronized (mDb) {
            DbUtils.cleanTable(mDb, hasDbTable.getTableName());
        }

        failureCount = 0;
        // Starts at -1 because the loop condition post-increments it: the checks see -1 to 8, so
        // the body runs with batchNumber 0 to 9.
        int batchNumber = -1;

        // At most ten batches, stopping after two failures in a row
        while (batchNumber++ < 9 && failureCount < 2) {
            // Any non-zero count is sent on batch 0, for example 7 rows, but a later batch with 7
            // rows left ends the call.
            int MIN_BATCH_SIZE = 10;
            boolean firstBatch = batchNumber == 0;

            // A new inserter per batch, so each saved sending row holds one batch's time, size, id
            // range and at most one response code.
            SendingDatabase.RowInserter sendingDbInserter = new SendingDatabase.RowInserter();

            sendingDbInserter.schedule = schedule;
            sendingDbInserter.time = System.currentTimeMillis();
            sendingDbInserter.tableName = hasDbTable.getTableName();
            // A new cursor is opened for every batch and is closed either before the early return
            // or in the finally block below.
            c = hasDbTable.getCursor();

            int rowCount;
            c.moveToFirst();

            // rowCount is the cursor's count; it is recorded as the batch's rows, and added to
            // rowsArray only once the request has returned.
            rowCount = c.getCount();
            // Check if the table has no data to send
            if (rowCount == 0 ||
                    // or if this is not the first batch and less than MIN_BATCH_SIZE rows are left in the table
                    (!firstBatch && rowCount < MIN_BATCH_SIZE)) {
                // Returning here skips save, so an empty or too-small batch leaves no record in
                // the sending table.
                c.close();
                return;
            }

            // Export applies only to CORE and CORE_X_SPEED, and on Android M and later only with
            // write access to external storage; an export IOException is ignored, so the upload
            // still goes ahead.
            if (measurementClass == MeasurementManager.MeasurementClass.CORE ||
                    measurementClass == MeasurementManager.MeasurementClass.CORE_X_SPEED) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        PermissionsManager.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (CollectionRoutines.isAutoExportEnabled()) {
                        // export the db
                        DbExporter dbExporter = new DbExporter(RaltaTiaNdcSdk.appContext,
                                hasDbTable.getTableName());
                        try {
                            dbExporter.export(c);
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
            // The JSON is streamed straight into a gzip stream over an in-memory buffer, so it is
            // not built as a separate uncompressed string.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gz = new GZIPOutputStream(out);
                // Write the rows to json and prepare gzip.
                JsonFactory f = new JsonFactory();
                JsonGenerator g = f.createGenerator(gz);
                g.writeStartObject();
                writeInstallation(g);
                // The inserter is passed in so the row range used by deleteRange below can be
                // recorded on it.
                DatabaseToJson.writeRows(g, c, sendingDbInserter, mDb);
                g.writeEndObject();
                // Closing the generator also closes the gzip stream under it (Jackson closes its
                // target by default), which writes the gzip trailer; reading out before this would
                // give an incomplete payload.
                g.close();

                byte[] postData = out.toByteArray();

                int responseCode;
                // Makes sure the SendingConfig singleton exists; endpointFor itself is static.
                SendingConfig.getInstance();

                // The URL depends on the measurement class; for a class that endpointFor has no
                // case for, only the base URL is used.
                String endPoint = SendingConfig.endpointFor(measurementClass);

                Request.Builder requestBuilder = new Request.Builder()
                        .url(endPoint)
                        .header("Content-Encoding", "gzip")
                        .header("Accept", "*/*")
                        .addHeader("X-CLIENT-ID", ConfigurationManager.getInstance().getClientId())
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData));
                // The HMAC is computed over the gzipped bytes that are actually posted, not over
                // the uncompressed JSON.
                addHmacHeaders(postData, requestBuilder);
                // bytes records the compressed size.
                sendingDbInserter.bytes = postData.length;
                // Send it
                long timeStarted = System.currentTimeMillis();
                // execute blocks this thread until a response arrives or an IOException is thrown;
                // if it throws, rowsArray, rows and duration stay unset and the catch records a
                // failure.
                Response response = RaltaTiaNdcSdk.getHttpClient().newCall(requestBuilder.build()).execute();
                sendingDbInserter.rowsArray.add(rowCount);
                responseCode = response.code();
                response.close();
                sendingDbInserter.addResponseCode(responseCode);

                // Integer division groups codes by hundreds: 503 / 100 is 5 and counts as a
                // failure, while 200, 301 or 400 give 2, 3 or 4, and the batch's id range is
                // deleted.
                if ((responseCode / 100) != 5 && mDb != null && hasDbTable != null) {
                    // not a server error: mark the sent rows
                    hasDbTable.deleteRange((int) sendingDbInserter.minId, (int) sendingDbInserter.maxId);
                    failureCount = 0;
                } else {
                    failureCount++;
                }
                long timeFinished = System.currentTimeMillis();
                // duration covers the request and the response handling only, not the building of
                // the payload.
                sendingDbInserter.duration = timeFinished - timeStarted;
                sendingDbInserter.rows = rowCount;

            } catch (IOException e) {
                failureCount++;
                sendingDbInserter.addFailure();
            } finally {
                // save runs in finally, so successful, server-error and IOException batches are
                // all recorded, and the cursor is closed even when writing or sending throws.
                sendingDbInserter.save();
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
    }

    /**
     * Returns the HMAC-SHA256 of content as uppercase hex, with key given as hex text of the
     * secret bytes; if the algorithm is missing or the key is rejected, it returns an empty string
     * instead of throwing.
     */
    public static String computeHmac(byte[] content, String key) {
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // okio decodes the hex text into raw key bytes, two hex characters per byte.
            byte[] secretBytes = ByteString.decodeHex(key).toByteArray();
            SecretKeySpec secret_key = new SecretKeySpec(secretBytes, "HmacSHA256");
            sha256_HMAC.init(secret_key);

            char[] hash = toHex(sha256_HMAC.doFinal(content));
            return new String(hash);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            return "";
        }
    }

    /**
     * Adds the digest of the payload and a fixed version header of 2; the key is read from the
     * configuration on every call.
     */
    static void addHmacHeaders(byte[] content, Request.Builder requestBuilder) {
        String key = ConfigurationManager.getInstance().exceptions.getHmacKey();
        String hmacHex = computeHmac(content, key);
        requestBuilder.addHeader("X-hmac", hmacHex);
        requestBuilder.addHeader("X-hmac-version", "2");
    }

    /**
     * Each byte becomes two uppercase hex characters, high nibble first, so the result is twice as
     * long as data.
     */
    private static char[] toHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking turns the signed byte into 0 to 255: byte -81 gives 175, whose nibbles 10
            // and 15 map to 'A' and 'F'; without the mask, the sign-extended shift would give an
            // index far past the table.
            int v = data[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return chars;
    }

    /**
     * Writes an "installation" object with one string field per Installation.Invariant, keyed by
     * the constant's name; it must be called inside an open object, as send does right after
     * writeStartObject.
     */
    private static void writeInstallation(JsonGenerator g) throws IOException {
        g.writeObjectFieldStart("installation");
        for (Installation.Invariant k : Installation.Invariant.values()) {
            g.writeStringField(k.name(), Installation.getInvariantValue(k));
        }
        g.writeEndObject();
    }

    /**
     * Returns the installation invariants and the accounting fields as a JSONObject.
     */
    static JSONObject buildMetadata() {
        // Built fresh on each call, so the values reflect the current preferences, permissions and
        // configuration.
        JSONObject installation = new JSONObject();

        // populate the installation invariants
        for (Installation.Invariant k : Installation.Invariant.values()) {
            try {
                installation.put(k.name(), Installation.getInvariantValue(k));
            } catch (JSONException ignore) {
            }
        }

        AccountingFields fields = new AccountingFields();

        for (AccountingFields.AccountingField field : AccountingFields.AccountingField.values()) {
            try {
                String key = field.name();
                Object value = null;

                // Fields listed in fields.fields are read as strings from preferences, with ""
                // when unset; all other fields are computed in the switch.
                if (fields.fields.contains(field)) {
                    value = PreferenceManager.getPreferences().getString(field.name(), "");
                } else {
                    switch (field) {
                        case PM_READ_PHONE_STATE:
                            value = fields.getPermissionValue(Manifest.permission.READ_PHONE_STATE);
                            break;
                        case PM_ACCESS_FINE_LOCATION:
                            value = fields.getPermissionValue(Manifest.permission.ACCESS_FINE_LOCATION);
                            break;
                        case PM_ACCESS_COARSE_LOCATION:
                            value = fields.getPermissionValue(Manifest.permission.ACCESS_COARSE_LOCATION);
                            break;
                        case IS_NETWORK_ROAMING:
                            value = AccountingFields.booleanToInteger(AccountingFields.isNetworkRoaming());
                            break;
                        case IS_CORE_ENABLED:
                            value = AccountingFields.booleanToInteger(ConfigurationManager.getInstance().configuration.isCoreEnabled());
                            break;
                        case IS_SPEED_CELL_ENABLED:
                            value = AccountingFields.booleanToInteger(ConfigurationManager.getInstance().configuration.isSpeedCellEnabled());
                            break;
                        case IS_SPEED_WIFI_ENABLED:
                            value = AccountingFields.booleanToInteger(ConfigurationManager.getInstance().configuration.isSpeedWifiEnabled());
                            break;
                        case TOS_NETWORK_NAME:
                            if (fields.networkName == null) {
                                // Operator names are fetched on demand, only when still null on
                                // this new AccountingFields instance.
                                fields.updateOperatorNames();
                            }
                            value = fields.networkName;
                            break;
                        case TOS_NETWORK_NAME_SIM:
                            if (fields.simName == null) {
                                fields.updateOperatorNames();
                            }
                            value = fields.simName;
                            break;
                        case TOS_SB_NETWORK_ID:
                            value = fields.getNetworkId();
                            break;
                        case TOS_LATITUDE:
                            LocationMeasurementResult res = fields.getLocationResult();
                            // With no location result or no fix the value stays null. On org.json,
                            // putting null removes the key, so the field is left out.
                            if (res != null && res.location != null) {
                                value = res.location.getLatitude();
                            }
                            break;
                        case TOS_LONGITUDE:
                            LocationMeasurementResult res2 = fields.getLocationResult();
                            if (res2 != null && res2.location != null) {
                                value = res2.location.getLongitude();
                            }
                            break;
                        // Fields without a case here are left out, just like a missing location
                        // above.
                        default:
                            break;
                    }
                }
                // A JSONException, which org.json throws for a non-finite double, skips only this
                // field.
                installation.put(key, value);
            } catch (JSONException ignored) {
            }
        }
        return installation;
    }

    /**
     * Runs send on the AsyncTask background thread with the arguments given to the constructor;
     * the task's params are ignored and its result is null.
     */
    public static class SendSingleDbTask extends AsyncTask {
        MeasurementManager.MeasurementClass measurementClass;
        HasDbTable hasDbTable;
        MeasurementDb mDb;
        SendSchedule sendSchedule;

        public SendSingleDbTask(MeasurementManager.MeasurementClass measurementClass, HasDbTable hasDbTable,
                                MeasurementDb mDb, SendSchedule sendSchedule) {
            super();
            this.hasDbTable = hasDbTable;
            this.measurementClass = measurementClass;
            this.sendSchedule = sendSchedule;
            this.mDb = mDb;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            send(measurementClass, hasDbTable, mDb, sendSchedule);
            return null;
        }
    }

    /**
     * The constant's name is stored in the SCHEDULE column of each sending row; SendingConfig
     * reads back the STANDARD rows to time the next regular send.
     */
    public enum SendSchedule {
        IMMEDIATE,
        STANDARD,
        DAILY,
        TEST
    }
}
