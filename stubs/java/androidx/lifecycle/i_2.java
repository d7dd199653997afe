package androidx.lifecycle;

/**
 * Stand-in for androidx's LifecycleOwner (kept under its minified name).
 */
public interface i_2 {
}
