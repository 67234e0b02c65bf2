/*
 * Uploads every stored measurement table in the background through SendSingleDb on the STANDARD
 * schedule. The list of classes is built once per process from the MeasurementClass values that
 * have a table, skipping EMPTY and DAILY. Priority classes go first and are removed from that
 * list, so each is sent once. isUploading is true from onPreExecute until onPostExecute.
 */
package com.raltatia.datacollection.sending;

import android.os.AsyncTask;

import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;

import java.util.ArrayList;
import java.util.List;

public class SendAll {
	public static void sendAll() {
		//noinspection unchecked
		new Upload().execute();
	}

	public static class Upload extends AsyncTask {
		// Sent before all other classes.
		private static final MeasurementClass[] priorityClasses = new MeasurementClass[]{
				MeasurementClass.CORE_X_WIFISCAN
		};
		/**
		 * Built on the first run and kept between runs, so the removals made for priority classes
		 * persist.
		 */
		private static List<MeasurementClass> dbClasses;
		public static volatile boolean isUploading = false;
		private Runnable onComplete;

		@Override
		protected void onPreExecute() {
			isUploading = true;
		}

		@Override
		protected void onPostExecute(Object result) {
			isUploading = false;
			if (null != onComplete) {
				onComplete.run();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object[] unused) {

			if (null == dbClasses) {
				dbClasses = new ArrayList<>();
				for (MeasurementClass m : MeasurementClass.values()) {
					if (m != MeasurementClass.EMPTY &&
							m != MeasurementClass.DAILY &&
							hasTable(m)) {
						dbClasses.add(m);
					}
				}
			}

			for (MeasurementClass mc : priorityClasses) {

				// Removed even when the class has no table, so the general loop never sends it a
				// second time.
				dbClasses.remove(mc);
				if (!hasTable(mc)) {
					continue;
				}
				final HasDbTable measurement = (HasDbTable) mc.getMeasurement();

				SendSingleDb.send(mc,
						measurement,
						(MeasurementDb) measurement.getDatabase(),
						SendSingleDb.SendSchedule.STANDARD);
			}

			for (MeasurementClass mc : dbClasses) {

				final HasDbTable measurement = (HasDbTable) mc.getMeasurement();

				SendSingleDb.send(mc,
						measurement,
						(MeasurementDb) measurement.getDatabase(),
						SendSingleDb.SendSchedule.STANDARD);
			}

			return null;
		}

		private static boolean hasTable(MeasurementClass m) {
			// A class counts when its measurement type is HasDbTable or a subtype, which the
			// HasDbTable casts in doInBackground depend on.
			return m.measurementType != null && HasDbTable.class.isAssignableFrom(m.measurementType);
		}
	}

}
