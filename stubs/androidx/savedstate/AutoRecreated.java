// Stands in for androidx.savedstate.SavedStateRegistry.AutoRecreated.
package androidx.savedstate;

/**
 * A class named in the restarter bundle; it is built with its no-argument constructor and told of
 * the owner once the owner is created again.
 */
public interface AutoRecreated {
    void onRecreated(SavedStateRegistryOwner owner);
}
