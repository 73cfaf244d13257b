// Stands in for androidx.savedstate.SavedStateRegistry.AutoRecreated (R8 package I).
package I;

/**
 * A class named in the restarter bundle; it is built with its no-argument constructor and told of
 * the owner once the owner is created again.
 */
public interface AutoRecreated {
    void onRecreated(SavedStateRegistryOwner owner);
}
