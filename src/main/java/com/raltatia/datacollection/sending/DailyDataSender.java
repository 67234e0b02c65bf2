/*
 * Builds a one-report JSON document from the SemiVariable fields and the installation metadata. It
 * posts the document to the daily endpoint and records the outcome in SendingDatabase under the
 * DAILY schedule. All of this runs on a new thread, so sendDailyData returns at once and gives
 * callers no result.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyDataSender extends SendSingleDb {
	/**
	 * Combine data, call code that renders as JSON and then send JSON.
	 */
	public static void sendDailyData() {

		// Created on the caller's thread but filled in and saved only by the worker thread below.
		final SendingDatabase.RowInserter inserter = new SendingDatabase.RowInserter();
		inserter.schedule = SendSchedule.DAILY;
		new Thread(new Runnable() {

			@Override
			public void run() {

				JSONObject measJson = new JSONObject();
				for (SemiVariable.SaveableField field : SemiVariable.SaveableField.values()) {
					try {
						measJson.put(field.name(),
								SemiVariable.getFieldValue(field));
					} catch (JSONException e) {
						// Field is left out of the report.
					}
				}

				JSONArray json = new JSONArray();
				json.put(measJson);

				JSONObject rootJSON = new JSONObject();
				try {
					rootJSON.put("installation", buildMetadata());
					rootJSON.put("reports", json);
				} catch (JSONException e) {
					// Sent with whatever was added so far.
				}

				byte[] output = new byte[0];
				try {
					output = rootJSON.toString().getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					// An empty body is sent.
				}

				Request.Builder requestBldr = new Request.Builder()
						.url(SendingConfig.getInstance().endpointFor(MeasurementClass.DAILY))
						.addHeader("Accept", "*/*")
						.addHeader("X-CLIENT-ID", ConfigurationManager.getInstance().getClientId())
						.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), output));
				// Takes the final body bytes, so it must come after output is settled and signs
				// exactly what gets posted.
				addHmacHeaders(output, requestBldr);

				inserter.bytes = output.length;
				Response response = null;
				// Timing brackets only the HTTP call, so the duration covers the network round
				// trip and not the JSON building.
				long timeBefore = System.currentTimeMillis();
				try {
					response = RaltaTiaNdcSdk.getHttpClient()
							.newCall(requestBldr.build())
							.execute();
				} catch (IOException e) {
					// Recorded as a failure below.
				}
				// A null response means execute threw. Any HTTP status, error codes included, is
				// recorded as a response code instead of a failure.
				if (null != response) {
					inserter.addResponseCode(response.code());
					response.close();
				} else {
					inserter.addFailure();
				}
				inserter.duration = System.currentTimeMillis() - timeBefore;
				inserter.time = System.currentTimeMillis();
				// One row, because the body holds a single report object.
				inserter.rows = 1;
				inserter.save();

			}
		}).start();

	}

}
