package com.quadevel.prayertimes.allah;

import android.preference.PreferenceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/**
 * Puts the device where the next prayer is known: a saved location near the equator whose solar
 * noon is about noon on the device's clock, in a whole-hour zone where it is now the given hour.
 */
public class PrayerClock extends ExternalResource {

    private TimeZone saved;

    @Override
    protected void before() {
        saved = TimeZone.getDefault();
    }

    @Override
    protected void after() {
        TimeZone.setDefault(saved);
    }

    public void at(int hour) {
        int offset = hour - (int) (System.currentTimeMillis() / 3600000 % 24);
        offset = offset > 12 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_lat", "1.0").putString("user_lng", String.valueOf(offset * 15 + 1))
                .putString("user_city", "Testville").putString("user_country", "Nowhere").commit();
    }
}
