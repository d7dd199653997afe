package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Flutter embedding's host activity: a plain Activity, without the Flutter
 * engine, that gives its context the way the embedding does.
 */
public class FlutterActivity extends Activity {
    public Context getContext() {
        return this;
    }
}
