// Stands in for androidx.lifecycle.Lifecycle.State.
package androidx.lifecycle;

/**
 * Lifecycle states in order; a later state is "at least" every earlier one.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    /** True when this state is the given one or later. */
    public boolean isAtLeast(LifecycleState state) {
        return compareTo(state) >= 0;
    }
}
