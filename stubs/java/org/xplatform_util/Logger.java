package org.xplatform_util;

import android.util.Log;

/**
 * Stand-in for the native engine's Java logger: logs through android.util.Log.
 */
public class Logger {
    private static final String TAG = "xplatform";

    public static void LogI(String message) {
        Log.i(TAG, message);
    }

    public static void LogE(String message) {
        Log.e(TAG, message);
    }
}
