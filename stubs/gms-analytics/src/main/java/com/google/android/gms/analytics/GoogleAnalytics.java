package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics, whose
 * implementation artifact the registry does not serve): the members the app calls. An analytics
 * service is not rebuilt here; each tracker logs the hits it is sent.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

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
