// Stands in for androidx.lifecycle.LifecycleEventObserver.
package androidx.lifecycle;

/**
 * Told of every event of the lifecycle it was added to.
 */
public interface LifecycleEventObserver {
    void onStateChanged(LifecycleOwner source, LifecycleEvent event);
}
