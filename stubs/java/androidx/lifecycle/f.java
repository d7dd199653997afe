package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's Lifecycle (kept under its minified name): a(observer) adds an observer,
 * c(observer) removes it. It dispatches no events.
 */
public class f {
    private final List<c_2> observers = new ArrayList<>();

    public void a(c_2 observer) {
        observers.add(observer);
    }

    public void c(c_2 observer) {
        observers.remove(observer);
    }

    public List<c_2> getObservers() {
        return observers;
    }
}
