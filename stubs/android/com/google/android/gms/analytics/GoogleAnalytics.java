package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (a Google Play services client): hands out trackers that only
 * log their hits.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
