package com.tellato.android.ads;

import android.util.Log;

/**
 * Log of the ad library under one tag. Errors are always logged; info and warnings only once
 * AdsWrapper.setDebugLogLevel has set a level above 0.
 */
public class CCLog {
    private static final String TAG = "CCLog";
    /**
     * Package-private and set only through AdsWrapper.setDebugLogLevel; 0 silences info and
     * warnings.
     */
    static int level = 0;

    public static void i(String message) {
        if (level > 0) {
            Log.i(TAG, message);
        }
    }

    public static void w(String message) {
        if (level > 0) {
            Log.w(TAG, message);
        }
    }

    /**
     * Errors ignore level and are always logged.
     */
    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
