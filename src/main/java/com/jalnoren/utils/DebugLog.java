/*
 * Writes each message at debug level under one fixed tag, which the tests filter on.
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * Writes debug messages to the Android log.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
