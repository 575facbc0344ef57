package com.garriren.modsminecraft;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics tracker per TrackerName, made on first use.
 */
public class AnalyticsTrackers {

    public enum TrackerName {
        APP
    }

    private static AnalyticsTrackers instance;
    private final Context context;
    private final Map<TrackerName, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return instance;
    }

    public synchronized Tracker get(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, GoogleAnalytics.getInstance(context).newTracker(name.name()));
        }
        return trackers.get(name);
    }
}
