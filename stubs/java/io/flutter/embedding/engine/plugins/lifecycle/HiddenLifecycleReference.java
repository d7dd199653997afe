package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.f;

/**
 * Stand-in for the Flutter embedding's wrapper around an activity's lifecycle.
 */
public class HiddenLifecycleReference {
    private final f lifecycle;

    public HiddenLifecycleReference(f lifecycle) {
        this.lifecycle = lifecycle;
    }

    public f getLifecycle() {
        return lifecycle;
    }
}
