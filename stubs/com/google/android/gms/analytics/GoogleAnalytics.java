package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' entry point (not served): one instance per process, handing out
 * a {@link Tracker} per tracking id that keeps the hits it is sent instead of reporting them.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The same tracker is returned for the same id, so that its hits can be read back. */
    public synchronized Tracker newTracker(String trackingId) {
        // A second call with the same id gives back the first tracker here, while Google Analytics
        // makes a new tracker object on every call, even for the same id.
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public Logger getLogger() {
        return logger;
    }
}
