package i5;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

/**
 * Stand-in for the Flutter embedding's activity binding (kept under its minified name):
 * getLifecycle() gives the activity's lifecycle wrapped in a HiddenLifecycleReference.
 */
public class c_2 {
    private final HiddenLifecycleReference lifecycle;

    public c_2(HiddenLifecycleReference lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Object getLifecycle() {
        return lifecycle;
    }
}
