// Stands in for androidx.savedstate.SavedStateRegistry.
package androidx.savedstate;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;

/**
 * The saved-state providers of one owner by key, and the state restored for them. The controller
 * (the shared holder in app.upload) attaches, restores and saves it.
 */
public final class SavedStateRegistry {
    public static final String RESTARTER_KEY = "androidx.savedstate.Restarter";

    public final SafeIterableMap<String, SavedStateProvider> components = new SafeIterableMap<>();
    public boolean attached;
    public boolean restored;
    public Bundle restoredState;
    /** True between the owner's start and stop. */
    public boolean isAllowingSavingState = true;

    /** Registers provider under key; a second provider for the same key is refused. */
    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        if (this.components.putIfAbsent(key, provider) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }

    /**
     * Hands out the state restored for key once: it is removed from the restored state. Allowed only
     * after the registry was restored.
     */
    public Bundle consumeRestoredStateForKey(String key) {
        if (!this.restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        }
        if (this.restoredState == null) {
            return null;
        }
        Bundle result = this.restoredState.getBundle(key);
        this.restoredState.remove(key);
        if (this.restoredState.isEmpty()) {
            this.restoredState = null;
        }
        return result;
    }
}
