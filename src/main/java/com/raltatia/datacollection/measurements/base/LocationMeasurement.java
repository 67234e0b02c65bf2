/*
 * Collects a location fix into a LocationMeasurementResult through the Google Play services fused
 * location API. perform seeds a new result with the shared last fix. Unless that fix is under two
 * seconds old, perform calls buildClient, which connects a GoogleApiClient whose callbacks run on
 * a private HandlerThread. onConnected leads to requestLocation, which checks location settings,
 * records the last known fix and asks for one fresh update, with each fix passing through
 * handleLocation. getResult falls back to the fix cached in preferences, refreshes that cache at
 * most every ten seconds, and may raise a significant location and time change event.
 */
package com.raltatia.datacollection.measurements.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;
import com.raltatia.datacollection.utils.PreferenceManager;

public class LocationMeasurement extends AbstractFinishListenable implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SingleMeasurement {
	static final String TAG = "LocationMeasurement";

	/**
	 * Static, so the ten-second throttle on writing the fix to preferences in getResult is shared
	 * by every instance.
	 */
	private static long lastWriteTime = 0;
	private GoogleApiClient apiClient;
	/**
	 * Replaced by each perform. The settings callback and the location listener read this field
	 * when they run, on the handler thread, so they write into whatever result it holds at that
	 * moment.
	 */
	LocationMeasurementResult result;

	private HandlerThread handlerThread;

	/**
	 * Synchronized with onConnectionFailed, which clears apiClient. Does nothing when there is no
	 * app context or, on Android 6 and later, when fine location permission is missing.
	 */
	private synchronized void buildClient() {
		if (RaltaTiaNdcSdk.appContext == null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionsManager permissionsManager = PermissionsManager.getInstance();
			if (!permissionsManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
				return;
			}
		}

		if (handlerThread == null) {
			handlerThread = new HandlerThread("LocationHandlerThread");
			handlerThread.start();
		}

		if (apiClient == null) {
			apiClient = new GoogleApiClient.Builder(RaltaTiaNdcSdk.appContext)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(
							LocationServices.API).setHandler(
							new Handler(handlerThread.getLooper())).build();
			apiClient.connect();
		} else {
			//we have already connected before
			if (apiClient.isConnected()) {
				// Only a connected client is asked directly. A client that is still connecting
				// gets its request from the pending onConnected call.
				requestLocation();
			}
		}
	}

	@Override
	public void perform(@Nullable MeasurementInstruction instruction) {
		// The mock-location setting read here may be overwritten by setLocation on API 18 and
		// later, which takes the flag from the fix itself.
		result = new LocationMeasurementResult();
		result.setMockingEnabled(isMockLocationEnabled());

		boolean fixLessThanTwoSecsAgo;
		long lastLocationTime, nowMs = System.currentTimeMillis();

		final Location lastLocationResult = LocationMeasurementResult.getLastResult();
		if (lastLocationResult != null) {
			// timestamp of last location
			lastLocationTime = LocationMeasurementResult.getLastResult().getTime();

			// save the *lastLocation* if available on the measurement result
			// this can be stale
			result.setLocation(LocationMeasurementResult.getLastResult(), nowMs);

			// Build google API client only if we haven't done it recently
			fixLessThanTwoSecsAgo = (nowMs - lastLocationTime <= 2000);
		} else {
			lastLocationTime = 0L; // but we want to force building client
			fixLessThanTwoSecsAgo = false;
		}

		// Example: a last fix timed at 10000 ms with now at 11500 ms gives 1500 ≤ 2000, so the
		// client is not touched and the seeded fix stands. At 12500 ms the difference is 2500 and
		// buildClient runs. A fix time later than now also counts as recent.
		if (!fixLessThanTwoSecsAgo) {
			buildClient();
		}
	}

	@Override
	public final Saveable getResult() {
		// In case Location Result is null yet, we are trying to load the last known location from Preferences
		if (result.location == null) {
			// When no fix reached this run, the result is rebuilt from the values last cached in
			// preferences. If nothing was ever cached, the restored location has zeroed fields.
			result = LocationMeasurementResult.fromPreferences();
		} else {
			long nowMs = System.currentTimeMillis();

			// Example: after a write at 100000 ms, a call at 105000 ms skips the cache because
			// 105000 is not above 110000, and a call at 110001 ms writes again.
			boolean timeToWriteToOurCache = nowMs > lastWriteTime + 10000;

			if (timeToWriteToOurCache) {
				lastWriteTime = nowMs;

				final LocationMeasurementResult result = this.result;

				final Location location = result.location;
				final Boolean mockingEnabled = result.mockingEnabled;

				if (location == null) {
					// invalid location, nothing to write
				} else {
					// Doubles are stored as their raw long bits because SharedPreferences has no
					// double type. LocationMeasurementResult.fromPreferences reads the same keys
					// back with longBitsToDouble.
					SharedPreferences.Editor prefsEdit = PreferenceManager
							.getPreferences().edit();

					prefsEdit.putFloat("location_accuracy", location.getAccuracy()).putLong(
							"location_altitude", Double.doubleToLongBits(location.getAltitude())).putFloat("location_speed", location.getSpeed()).putFloat("location_bearing", location.getBearing()).putLong(
							"location_longitude", Double
									.doubleToLongBits(location.getLongitude()))
							.putLong("location_latitude", Double.doubleToLongBits(location.getLatitude())).putString("location_provider", location.getProvider()).putLong("location_time", location.getTime());

					// Uses -1 when the fix has no extras or no satellites entry, the same default
					// that fromPreferences uses.
					int satellites = location.getExtras() != null ? location.getExtras().getInt("satellites",
							-1) : -1;

					prefsEdit.putInt("location_sat", satellites);
					prefsEdit.putBoolean("location_mocking_enabled", mockingEnabled);
					prefsEdit.apply();
				}
			}
		}

		CheckHasLocationMonitor.getInstance().stop();
		CheckHasLocationMonitor.getInstance().start();
		CheckHasLocationMonitor.checkLocation();

		// The event fires only when the receiver is active and both isSignificantMove and
		// isTimeChangeSignificant accept the shared last fix and the current time. The point and
		// time are saved before the event is handled.
		if (SignificantLocationAndTimeChangeReceiver.getInstance().active) {
			Location lastResult = LocationMeasurementResult.getLastResult();
			if (lastResult != null) {
				long nowMs = System.currentTimeMillis();
				SignificantLocationAndTimeChangeReceiver.LatLng latLng =
						new SignificantLocationAndTimeChangeReceiver.LatLng(lastResult);

				if (SignificantLocationAndTimeChangeReceiver.isSignificantMove(latLng)
						&& SignificantLocationAndTimeChangeReceiver.isTimeChangeSignificant(nowMs)) {
					SignificantLocationAndTimeChangeReceiver.saveLocation(latLng);
					SignificantLocationAndTimeChangeReceiver.saveTime(nowMs);
					RoutineService.handleEvent(ScheduleManager.Event.SIGNIFICANT_LOCATION_AND_TIME_CHANGE);
				}
			}
		}

		this.notifyFinished();

		return result;
	}

	@Override
	public final MeasurementManager.MeasurementClass getMeasurementClass() {
		return MeasurementManager.MeasurementClass.LOCATION;
	}

	@Override
	public void onConnected(Bundle bundle) {
		requestLocation();
	}

	@SuppressLint("MissingPermission")
	private void requestLocation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RaltaTiaNdcSdk.appContext != null) {
			PermissionsManager permissionsManager = PermissionsManager.getInstance();
			if (!permissionsManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
				return;
			}
		}

		// The settings check is asynchronous. Its callback can run after the update request below
		// has already picked a priority; in that case settingsSatisfied is still null and balanced
		// accuracy is used.
		final PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi
				.checkLocationSettings(apiClient,
						new LocationSettingsRequest.Builder()
								.addLocationRequest(createLocationRequest(
										LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
								.build());

		pendingResult
				.setResultCallback(new ResultCallback() {
					@Override
					public void onResult(Result locationSettingsResult) {
						final Status status = ((LocationSettingsResult) locationSettingsResult)
								.getStatus();

						// SUCCESS sets true, and RESOLUTION_REQUIRED or
						// SETTINGS_CHANGE_UNAVAILABLE set false. Any other code leaves
						// settingsSatisfied as it was, which is null on a new result.
						switch (status.getStatusCode()) {
							case LocationSettingsStatusCodes.SUCCESS:
								result.settingsSatisfied = true;
								break;
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								result.settingsSatisfied = false;
								break;
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
							default:
								if (status.getStatusCode() == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
									result.settingsSatisfied = false;
								}
								break;
						}
					}
				});

		result.locationEnabled = isLocationEnabled(RaltaTiaNdcSdk.appContext);

		// Get last location from API
		Location lastLocationResult = LocationServices.FusedLocationApi
				.getLastLocation(apiClient);

		// Store the last known location even if it is stale
		handleLocation(lastLocationResult);

		// Request a fresh location unless the last one is less than 5 seconds old
		if (lastLocationResult == null || lastLocationResult.getTime() + 5000 <= System.currentTimeMillis()) {

			// Example: a last fix timed at 20000 ms with now at 25000 ms gives 25000 ≤ 25000, so a
			// fresh update is requested. At 24999 ms the cached fix is kept and no request is
			// made.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RaltaTiaNdcSdk.appContext != null) {
				PermissionsManager permissionsManager = PermissionsManager.getInstance();
				if (!permissionsManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
					return;
				}
			}

			if (apiClient != null && apiClient.isConnected()) {
				try {
					FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;

					// High accuracy is chosen only when the settings callback has already reported
					// false. The request asks for a single update, delivered on the handler
					// thread's looper.
					fusedLocationProviderApi.requestLocationUpdates(apiClient,
							// balanced accuracy unless the settings check failed
							result.settingsSatisfied == null
										|| result.settingsSatisfied ?
											createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY) :
											createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY),

									new LocationListener() {
										@Override
										public void onLocationChanged(Location location) {
											handleLocation(location);
										}
									},

									handlerThread.getLooper());
				} catch (IllegalStateException | NullPointerException e) {
				}
			}
		}
	}

	/**
	 * Ignores null, which getLastLocation returns when no fix is known. Otherwise the fix becomes
	 * the result's location and the shared last result used by perform's two-second check.
	 */
	private void handleLocation(Location locationResult) {
		if (locationResult == null) {
			return;
		}

		result.setLocation(locationResult, System.currentTimeMillis());

		CheckHasLocationMonitor.getInstance().stop();
		CheckHasLocationMonitor.getInstance().start();
		CheckHasLocationMonitor.checkLocation();
	}

	/**
	 * Builds a one-shot request: a zero interval and zero fastest interval ask for the fix as soon
	 * as it is available, and setNumUpdates(1) ends updates after one delivery, so no explicit
	 * removal is needed.
	 */
	@NonNull
	private static LocationRequest createLocationRequest(int priority) {
		LocationRequest locationRequest = new LocationRequest();

		locationRequest.setInterval(0);
		locationRequest.setNumUpdates(1);
		locationRequest.setFastestInterval(0);
		locationRequest.setPriority(priority);

		return locationRequest;
	}

	/**
	 * On Android 4.4 and later a missing LOCATION_MODE setting counts as disabled. On older
	 * versions an empty provider list counts as disabled, and any failure reading it counts as
	 * enabled.
	 */
	private static boolean isLocationEnabled(Context context) {
		if (RaltaTiaNdcSdk.appContext == null) {
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				int locationMode = Settings.Secure.getInt(context.getContentResolver(),
						Settings.Secure.LOCATION_MODE);

				return locationMode != Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e) {
				return false;
			}
		}

		try {
			String locationProviders = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			return !TextUtils.isEmpty(locationProviders);
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Reads the ALLOW_MOCK_LOCATION secure setting: "0" gives false and any other value gives
	 * true. A missing setting returns null, whose equals call throws; the exception is caught,
	 * leaving false.
	 */
	private static boolean isMockLocationEnabled() {
		if (RaltaTiaNdcSdk.appContext == null) {
			return false;
		}

		boolean isMockLocation = false;

		try {
			if (Settings.Secure.getString(RaltaTiaNdcSdk.appContext.getContentResolver(),
					Settings.Secure.ALLOW_MOCK_LOCATION).equals(
					"0")) {
				isMockLocation = false;
			} else {
				isMockLocation = true;
			}
		} catch (Exception e) {
			//Do nothing, setting unavailable
		}

		return isMockLocation;
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public synchronized void onConnectionFailed(ConnectionResult connectionResult) {
		// The failed client is dropped, so the next run builds and connects a new one.
		apiClient = null;
	}

	@Override
	public final int getDelay() {
		return 1000;
	}
}
