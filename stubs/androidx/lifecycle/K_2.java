// Stands in for androidx.lifecycle.SavedStateHandlesVM (R8 name androidx.lifecycle.K_2).
package androidx.lifecycle;

/**
 * The view model that keeps an owner's saved-state handles; the callers only create and store it.
 */
public final class K_2 extends L_2 {
}
