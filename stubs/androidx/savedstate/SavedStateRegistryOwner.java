// Stands in for androidx.savedstate.SavedStateRegistryOwner.
package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that also owns a saved-state registry.
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
