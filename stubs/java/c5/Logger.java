package c5;

import android.util.Log;

/**
 * Stand-in for the Flutter embedding's logger (kept under its minified name): logs through
 * android.util.Log.
 */
public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
