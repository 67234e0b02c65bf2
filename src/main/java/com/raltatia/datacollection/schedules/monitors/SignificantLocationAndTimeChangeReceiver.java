/*
 * Decides whether the device has moved more than 30 metres, or whether at least 25 minutes have
 * passed, relative to a reference point and time kept in SharedPreferences. Callers save a new
 * reference with saveLocation and saveTime and test against it with isSignificantMove and
 * isTimeChangeSignificant, all of them static. Start and stop only toggle the public active flag,
 * which none of these static methods read.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.SharedPreferences;
import android.location.Location;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * Tells whether the device has moved far enough, or enough time has passed, since the last saved change.
 */
public class SignificantLocationAndTimeChangeReceiver implements EventMonitor {
    private static SignificantLocationAndTimeChangeReceiver mInstance;
    /**
     * The amount of time to wait for a significant change, represented as
     * <code>currentTime - lastChangeTime >= timeToWait</code>.
     */
    private static final int timeToWait = 25 * 60 * 1000;
    /**
     * The minimum distance in metres before a move is significant.
     */
    private static final int minDistance = 30;

    /**
     * Set by start and cleared by stop; the stored reference values are read and written whatever
     * its value.
     */
    public boolean active = false;

    private SignificantLocationAndTimeChangeReceiver() {}

    public static SignificantLocationAndTimeChangeReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new SignificantLocationAndTimeChangeReceiver();
        }
        return mInstance;
    }

    public static boolean isSignificantMove(@NonNull LatLng recentLatLng) {
        final double lastLat = PreferenceManager.getDouble("pref_significant_change_last_lat");
        final double lastLng = PreferenceManager.getDouble("pref_significant_change_last_lng");
        final LatLng lastLatLng = new LatLng(lastLat, lastLng);

        float[] locationDistance = new float[1];
        Location.distanceBetween(recentLatLng.latitude, recentLatLng.longitude,
                lastLatLng.latitude, lastLatLng.longitude, locationDistance);
        // Strictly greater, so a move of exactly 30 metres is not significant.
        // Location.distanceBetween writes the distance in metres into the first array slot.
        return locationDistance[0] > minDistance;
    }

    public static boolean isTimeChangeSignificant(long currentTimeMillis) {
        // A current time earlier than the saved one, as after a clock change, counts as not
        // significant rather than producing a negative duration.
        if (currentTimeMillis < getLastChangeTime()) {
            return false;
        }
        // Example: a saved time of 1,000,000 ms and a current time of 2,500,000 ms give 1,500,000
        // ms, which equals 25 minutes and so is significant. With nothing saved, the last time is
        // 0, so any current time of at least 1,500,000 ms is significant.
        long duration = currentTimeMillis - getLastChangeTime();
        return duration >= timeToWait;
    }

    @Override
    public final void start() {
        active = true;
    }

    @Override
    public final void stop() {
        active = false;
    }

    public static void saveLocation(LatLng latLng) {
        // Each coordinate is stored as the raw bit pattern of the double in a long, under the same
        // keys that isSignificantMove reads back through PreferenceManager.getDouble.
        final SharedPreferences.Editor editor = PreferenceManager.getPreferences().edit();
        editor.putLong("pref_significant_change_last_lat",
                Double.doubleToLongBits(latLng.latitude));
        editor.putLong("pref_significant_change_last_lng",
                Double.doubleToLongBits(latLng.longitude));
        editor.apply();
    }

    public static void saveTime(long timeNow) {
        PreferenceManager.getPreferences().edit().putLong("pref_significant_change_last_time", timeNow).apply();
    }

    private static long getLastChangeTime() {
        return PreferenceManager.getPreferences().getLong("pref_significant_change_last_time",
                0L);
    }

    public static class LatLng {
        public double latitude;
        public double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public LatLng(Location location) {
            // A null location leaves both coordinates at their default of 0.0.
            if (location == null) {
                return;
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
}
