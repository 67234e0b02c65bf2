package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for an analytics tracker: it keeps the screen name and sends nothing.
 */
public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}
