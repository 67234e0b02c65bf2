/*
 * Holds one named measurement event with its time offset from a run's start and optional integer
 * extras, and turns it into a JSON object keyed NAME, TIME and each extra's key.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    private String name = "";
    private Extra[] extras = null;
    private long time = -1;

    public Event(String name, Extra[] extras, long msStarted) {
        this.name = name;
        this.extras = extras;
        // A start of 0 gives time 0; otherwise the offset is the current uptime minus the start,
        // e.g. uptime 15000 with msStarted 12000 gives 3000.
        this.time = msStarted != 0 ? SystemClock.uptimeMillis() - msStarted : 0;
    }

    @VisibleForTesting
    final JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NAME", name.toString());
            jsonObject.put("TIME", time);
            if (extras != null) {
                addExtras(jsonObject);
            }
        } catch (JSONException e) {
            // nothing
        }
        return jsonObject;
    }

    private void addExtras(JSONObject jsonObject) {
        for (Extra extra : extras) {
            try {
                // A duplicate key, or one named NAME or TIME, overwrites the earlier value, and a
                // null value removes the key.
                jsonObject.put(extra.key, extra.value);
            } catch (JSONException e) {
                // nothing to do
            }
        }
    }

    static class Extra {
        String key;
        Integer value;

        Extra(String key, Integer value) {
            this.key = key;
            this.value = value;
        }
    }

}
