package com.norsaro.flutter_render_manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's lifecycle as the Flutter host hands it to a plug-in: keeps its observers and
 * dispatches no events.
 */
public class ActivityLifecycle extends Lifecycle {
    public final List<LifecycleObserver> observers = new ArrayList<>();

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return State.RESUMED;
    }
}
