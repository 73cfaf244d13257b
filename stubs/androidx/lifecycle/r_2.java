// Stands in for androidx.lifecycle.LifecycleOwner (R8 name androidx.lifecycle.r_2).
package androidx.lifecycle;

/**
 * Something with a lifecycle.
 */
public interface r_2 {
    t_2 getLifecycle();
}
