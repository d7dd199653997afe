package i5;

/**
 * Stand-in for the Flutter embedding's activity-aware plug-in interface (kept under its minified
 * name).
 */
public interface a_2 {
    void onAttachedToActivity(c_2 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(c_2 binding);

    void onDetachedFromActivity();
}
