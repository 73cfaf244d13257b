// Stands in for androidx.lifecycle.Lifecycle.State (R8 name androidx.lifecycle.l_2).
package androidx.lifecycle;

/**
 * Lifecycle states in order; a later state is "at least" every earlier one.
 */
public enum l_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    /** True when this state is the given one or later. */
    public boolean isAtLeast(l_2 state) {
        return compareTo(state) >= 0;
    }
}
