package com.raltatia.datacollection.sending;

import android.content.pm.PackageManager;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SendingConfig {

    private static SendingConfig instance;

    static long lastSendTime;
    private static long cachedLastSendTime;

    /**
     * The list belongs to the singleton. isSendDue works on a copy, so each call starts from the
     * full list.
     */
    private final List<ScheduleManager.Event> events = new ArrayList<>();
    @VisibleForTesting
    UserConfig userConfig;

    private SendingConfig() {
        events.add(ScheduleManager.Event.WIFI_CONNECTED);
        events.add(ScheduleManager.Event.POWER_CONNECTED);

        userConfig = new UserConfig();
    }

    /**
     * Only these classes are uploadable. Note that CORE itself is not among them.
     */
    public static boolean isUploadable(MeasurementManager.MeasurementClass table) {
        return table == MeasurementManager.MeasurementClass.CORE_X_SPEED
                || table == MeasurementManager.MeasurementClass.CORE_X_REPORT
                || table == MeasurementManager.MeasurementClass.CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST
                || table == MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST
                || table == MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST
                || table == MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST;
    }

    public final boolean shouldSendNow() {
        long lastSentTime = 0;

        // The database is read only while the cached value is 0; a send decided below updates it.
        // A value of 0 from the query means no send has been recorded.
        if (cachedLastSendTime == 0) {
            // There is no cached value
            SendingDatabase sendingDb = SendingDatabase.getInstance();
            cachedLastSendTime = sendingDb.getLastSentTime(SendSingleDb.SendSchedule.STANDARD);
        }
        long now = System.currentTimeMillis();
        // Any attempt in the last hour, successful or not, blocks sending.
        if (now < (cachedLastSendTime + 1000 * 60 * 60)) {
            // set minimum delay of 1 hour from last send
            return false;
        }

        // lastSendTime is static and 0 means not loaded. It is loaded from the last successful
        // STANDARD send.
        if (lastSendTime == 0) {
            SendingDatabase sdb = SendingDatabase.getInstance();
            lastSentTime = sdb.getLastSuccessfulTime(SendSingleDb.SendSchedule.STANDARD);
            lastSendTime = lastSentTime;
        } else {
            lastSentTime = lastSendTime;
        }

        boolean return_value;

        // With no successful send yet, the app install time is used as the baseline. If that
        // lookup fails it stays 0, and isSendDue then returns true because more than three days
        // have passed since 0.
        if (lastSentTime == 0) {
            try {
                lastSendTime = Utils.getAppInstallTime();
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else if (lastSentTime > System.currentTimeMillis()) {
            SendingDatabase.getInstance();
            SendingDatabase.updateLastSendTime(SendSingleDb.SendSchedule.STANDARD);
            lastSendTime = System.currentTimeMillis();
        }
        // The minimum gap is 12 hours and the maximum is 3 days.
        return_value = isSendDue(lastSendTime, 1000 * 60 * 60 * 12, 1000 * 60 * 60 * 24 * 3);


        if (return_value) {
            // Marking the send as now makes calls within the next 10 s return false. After that
            // the value is reset to 0 and reloaded from the database. The attempt also starts the
            // one-hour minimum gap.
            lastSendTime = System.currentTimeMillis();
            cachedLastSendTime = lastSendTime;

            final Timer timer = new Timer();

            // reset the last send time after 10s
            TimerTask resetter = new TimerTask() {
                @Override
                public void run() {
                    lastSendTime = 0;
                    timer.cancel();
                }
            };
            timer.schedule(resetter, 10000);
        }

        return return_value;
    }

    final boolean isSendDue(long lastSendTime, long minFreq, long maxFreq) {
        // Returns false before minFreq has passed since lastSendTime and true after maxFreq.
        // In between, the required events are dropped one by one as time passes, and it
        // returns true only if the remaining events are all validated.
        long now = System.currentTimeMillis();

        if ((lastSendTime + minFreq) > now) {
            return false;
        }
        if ((lastSendTime + maxFreq) < now) {
            return true;
        }


        // With 12 h and 72 h: interval is 60 h, and with two events the step is 30 h. The
        // thresholds are then lastSendTime + 42 h and + 72 h, so the last event is dropped after
        // 42 h.
        long interval = (maxFreq - minFreq);
        long maxFreqTime = (lastSendTime + minFreq);
        List<ScheduleManager.Event> events = new ArrayList<>(this.events);


        long intervalStep = (events.size() > 0) ? (interval / events.size()) : (0);

        while (events.size() > 0) {
            maxFreqTime += intervalStep;
            if (now <= maxFreqTime) {
                break;
            } else {
                events.remove(events.size() - 1);
            }
        }
        // A preference of 0 always requires Wi-Fi and 1 never does. Any other value leaves the
        // list as it is.
        if (userConfig.getPreference() == 0 &&
                !events.contains(ScheduleManager.Event.WIFI_CONNECTED)) {
            events.add(ScheduleManager.Event.WIFI_CONNECTED);
        } else if (userConfig.getPreference() == 1 &&
                events.contains(ScheduleManager.Event.WIFI_CONNECTED)) {
            events.remove(ScheduleManager.Event.WIFI_CONNECTED);
        }

        // Every remaining event must verify. An empty list means the send is due.
        for (ScheduleManager.Event e : events) {
            if (!ScheduleManager.verifyEvent(e.name())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Classes not listed here get the base URL with no path suffix.
     */
    static String endpointFor(MeasurementManager.MeasurementClass measurementClass) {
        String url_base = "https://data-api.example/android/v3/";
        StringBuilder b = new StringBuilder(url_base);
        switch (measurementClass) {
            case DAILY:
                b.append("daily");
                break;

            case CORE:
                b.append("core");
                break;

            case CORE_SESSION:
                b.append("session");
                break;

            case CORE_X_REPORT:
                b.append("report");
                break;

            case CORE_X_WIFISCAN:
                b.append("wifiscan");
                break;

            case CORE_X_SPEED:
                b.append("speed");
                break;

            case CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST:
            case CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST:
            case CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST:
            case CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST:
                b.append("video");
                break;

            default:
                break;
        }

        return b.toString();
    }

    public static SendingConfig getInstance() {
        if (instance == null) {
            synchronized (SendingConfig.class) {
                if (instance == null) {
                    instance = new SendingConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The preference is read once and then cached for the life of this object. A stored value of
     * -1 or a missing value falls back to the default.
     */
    public static class UserConfig {
        // Saved user preference: 0 means wifi only preference.
        private int preference = -1;

        public final int getPreference() {
            if (preference < 0) {
                preference = PreferenceManager.getPreferences().getInt("sending_preference", -1);

                if (preference == -1) {
                    preference = PreferenceManager.getDefaultSendingPreference();
                }
            }
            return preference;
        }
    }
}
