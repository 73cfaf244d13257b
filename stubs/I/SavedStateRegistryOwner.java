// Stands in for androidx.savedstate.SavedStateRegistryOwner (R8 package I).
package I;

import androidx.lifecycle.r_2;

/**
 * A lifecycle owner that also owns a saved-state registry.
 */
public interface SavedStateRegistryOwner extends r_2 {
    SavedStateRegistry getSavedStateRegistry();
}
