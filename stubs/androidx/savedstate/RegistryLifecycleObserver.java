// Stands in for the lifecycle observer androidx.savedstate.SavedStateRegistry adds on attach.
package androidx.savedstate;

import androidx.lifecycle.LifecycleEvent;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lets the registry save only while its owner is started: set on ON_START, cleared on ON_STOP.
 */
public final class RegistryLifecycleObserver implements LifecycleEventObserver {
    public final SavedStateRegistry registry;

    public RegistryLifecycleObserver(SavedStateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_START) {
            this.registry.isAllowingSavingState = true;
        } else if (event == LifecycleEvent.ON_STOP) {
            this.registry.isAllowingSavingState = false;
        }
    }
}
