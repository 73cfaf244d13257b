// Stands in for androidx.savedstate.SavedStateRegistryOwner (R8 package I).
package I;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that also owns a saved-state registry.
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
