// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.Tracker): it logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String id;
    private final Map<String, String> params = new HashMap<>();

    Tracker(String id) {
        this.id = id;
    }

    public void setScreenName(String screenName) {
        if (screenName == null) params.remove("&cd");
        else params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.d("GoogleAnalytics", "tracker " + id + " hit " + all);
    }
}
