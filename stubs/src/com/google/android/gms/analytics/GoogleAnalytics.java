package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK: makes trackers, which keep the hits they are sent;
 * dispatchLocalHits sends them to the log, as there is no analytics server here.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /** Dispatches the hits not yet dispatched. */
    public void dispatchLocalHits() {
        for (Tracker tracker : trackers) {
            for (; tracker.dispatched < tracker.hits.size(); tracker.dispatched++) {
                Log.i("GoogleAnalytics", tracker.trackingId + " " + tracker.hits.get(tracker.dispatched));
            }
        }
    }
}
