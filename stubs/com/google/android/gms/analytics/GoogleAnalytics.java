// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.GoogleAnalytics). Hits are
// logged, not sent: there is no Google Analytics service here.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private int localDispatchPeriod = 1800;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public Tracker newTracker(int configResId) {
        // Config resource isn't read here, unlike Analytics.
        return new Tracker(String.valueOf(configResId));
    }
}
