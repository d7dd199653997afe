package androidx.lifecycle;

/**
 * Stand-in for androidx's DefaultLifecycleObserver (kept under its minified name).
 */
public interface c_2 {
    void onCreate(i_2 owner);

    void onStart(i_2 owner);

    void onResume(i_2 owner);

    void onPause(i_2 owner);

    void onStop(i_2 owner);

    void onDestroy(i_2 owner);
}
