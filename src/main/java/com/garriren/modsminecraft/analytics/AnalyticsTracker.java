package com.garriren.modsminecraft.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs named events to Firebase.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) instance = new AnalyticsTracker(context.getApplicationContext());
        return instance;
    }

    public void logEvent(String name) {
        firebaseAnalytics.logEvent(name, new Bundle());
    }
}
