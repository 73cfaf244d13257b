// Stands in for androidx.savedstate.SavedStateRegistry.SavedStateProvider.
package androidx.savedstate;

import android.os.Bundle;

/**
 * A component that contributes its state, under its key, when the registry saves.
 */
public interface SavedStateProvider {
    Bundle saveState();
}
