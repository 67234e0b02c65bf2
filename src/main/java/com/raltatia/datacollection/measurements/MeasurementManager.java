/*
 * Lists every kind of measurement the SDK knows, maps each to the class that performs it, and
 * defines the two points of a session. MeasurementClass also acts as a SingleMeasurement.
 * perform() builds a fresh measurement through getMeasurement() and keeps it in the constant, and
 * getResult() and getDelay() read from that kept measurement, so perform must come first.
 * SessionPoint supplies the suffix that session columns carry.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.measurements.base.HasRecentLocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PowerMeasurement;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurement;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurement;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurement;
import com.raltatia.datacollection.measurements.base.WifiScanMeasurement;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideo;

/**
 * Names the SDK's measurements and the points of a session.
 */
public class MeasurementManager {

    /**
     * Each constant names the class of its measurement (null where there is none) and gives a new
     * one through getMeasurement(). Performed as a SingleMeasurement, it performs a new
     * measurement and reads that one's result.
     */
    public enum MeasurementClass implements SingleMeasurement {
        /**
         * Constants with a null class, such as EMPTY, DAILY, SCREEN_ON_OFF and SPEED, make
         * getMeasurement() return null.
         */
        EMPTY(null),
        DAILY(null),
        CORE(CoreMeasurement.class),
        CORE_SESSION(CoreMeasurementSession.class),
        CORE_X_REPORT(CoreReportMeasurement.class),
        CORE_X_WIFISCAN(WifiScanMeasurement.class),
        CORE_X_SPEED(CoreSpeedMeasurement.class),
        /**
         * The four video constants share one class, and getMeasurement() tells them apart by the
         * third underscore-separated word of the constant's name.
         */
        CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST(CoreMediaPlayerVideoMeasurement.class),
        CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST(CoreMediaPlayerVideoMeasurement.class),
        CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST(CoreMediaPlayerVideoMeasurement.class),
        CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST(CoreMediaPlayerVideoMeasurement.class),
        SCREEN_ON_OFF(null),
        WIFI_ON_OFF(WifiOnOffMeasurement.class),
        WIFI_CONNECTED(WifiConnectedMeasurement.class),
        POWER_ON_OFF(PowerMeasurement.class),
        DEVICE_ON_OFF(null),
        CALL_IN_OUT(null),
        CHECK_HAS_RECENT_LOCATION(HasRecentLocationMeasurement.class),
        CHECK_BATTERY_LEVEL(null),
        CHECK_INTENSIVE_DATA_TRANSFER(null),
        LOCATION(LocationMeasurement.class),
        TIME(TimeMeasurement.class),
        TEMPERATURE(TemperatureMeasurement.class),
        PERMISSION_MEASUREMENT(PermissionMeasurement.class),
        SPEED(null),
        WIFI_SCAN(null),
        CURRENT_CELL_LOC(SubscriptionMeasurement.class);

        public final Class measurementType;

        /**
         * Holds the measurement from the last perform() call. Each enum constant is a single
         * shared instance, so a second perform on the same constant replaces the measurement a
         * first caller may still be reading.
         */
        private SingleMeasurement performed;

        MeasurementClass(Class measurementType) {
            this.measurementType = measurementType;
        }

        /**
         * A new measurement of this class, or null when the class names none.
         */
        public Measurement getMeasurement() {
            if (measurementType == null) {
                return null;
            }
            // CORE_X_WIFISCAN reuses the shared WifiScanMeasurement instead of building a new one
            // by reflection.
            if (this == CORE_X_WIFISCAN) {
                return WifiScanMeasurement.getInstance();
            }
            // valueOf throws IllegalArgumentException if VideoPlatform has no constant for the
            // extracted word, for example NETFLIX from CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST.
            if (measurementType == CoreMediaPlayerVideoMeasurement.class) {
                // the platform this class names: CORE_X_YOUTUBE_... plays a YouTube test
                return new CoreMediaPlayerVideoMeasurement(new MediaPlayerVideo(
                        ConfigurationManager.VideoPlatform.valueOf(name().split("_")[2]), this));
            }
            try {
                // All other classes are built through their no-argument constructor. Any
                // reflective failure, such as a missing constructor, is rethrown as
                // IllegalStateException.
                return (Measurement) measurementType.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void perform(MeasurementInstruction instruction) {
            // Needs a constant that names a class whose measurement implements SingleMeasurement.
            // For a null-class constant, getMeasurement() gives null and the next line throws.
            performed = (SingleMeasurement) getMeasurement();
            performed.perform(instruction);
        }

        @Override
        public Saveable getResult() {
            return performed.getResult();
        }

        @Override
        public int getDelay() {
            // Zero until perform() has run, then the kept measurement's own delay.
            return performed == null ? 0 : performed.getDelay();
        }

        @Override
        public MeasurementClass getMeasurementClass() {
            return this;
        }
    }

    /**
     * The two points of a session; session columns end in the point's suffix.
     */
    public enum SessionPoint {
        /**
         * START gives session columns such as CELL_ID_START.
         */
        START("_START"),
        END("_END");

        public final String suffix;

        SessionPoint(String suffix) {
            this.suffix = suffix;
        }
    }
}
