package com.jalnoren.aiolos;

import android.util.Log;

/**
 * Stand-in for the Aiolos analytics tracker, which no registry serves. It sends nothing to a
 * server: each call writes one record line to the Android log under the tag "Aiolos", the method's
 * name followed by each argument in square brackets, e.g. "trackEvent [id] [] [左]".
 */
public class AiolosTracker {

    private static final String TAG = "Aiolos";

    private static final AiolosTracker INSTANCE = new AiolosTracker();

    public static AiolosTracker getInstance() {
        return INSTANCE;
    }

    public void trackPage(String id) {
        record("trackPage", id);
    }

    public void trackEvent(String id, String sourceType, String location) {
        record("trackEvent", id, sourceType, location);
    }

    public void trackOn(String id) {
        record("trackOn", id);
    }

    public void trackOff(String id) {
        record("trackOff", id);
    }

    public void trackPlan(String id, String label) {
        record("trackPlan", id, label);
    }

    public void trackPlanEvent(String label, String origin, String value) {
        record("trackPlanEvent", label, origin, value);
    }

    private void record(String method, String... args) {
        StringBuilder line = new StringBuilder(method);
        for (String arg : args) {
            line.append(" [").append(arg).append(']');
        }
        Log.i(TAG, line.toString());
    }
}
