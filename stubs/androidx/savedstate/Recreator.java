// Stands in for androidx.savedstate.Recreator, the owner's lifecycle observer.
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.LifecycleEvent;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * Kind 0: on the owner's ON_CREATE it stops observing, takes the restarter bundle from the owner's
 * registry and builds each class listed there (an AutoRecreated), telling it of the owner.
 */
public final class Recreator implements LifecycleEventObserver {
    public static final String CLASSES_KEY = "classes_to_restore";

    public final int kind;
    public final SavedStateRegistryOwner owner;

    public Recreator(int kind, SavedStateRegistryOwner owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        // Any kind but 0 throws; androidx's Recreator takes no kind and always handles the event.
        if (this.kind != 0) {
            throw new IllegalStateException("No observer for kind " + this.kind);
        }
        if (event != LifecycleEvent.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.getLifecycle().removeObserver(this);
        Bundle bundle = this.owner.getSavedStateRegistry().consumeRestoredStateForKey(SavedStateRegistry.RESTARTER_KEY);
        if (bundle == null) {
            return;
        }
        ArrayList<String> classes = bundle.getStringArrayList(CLASSES_KEY);
        if (classes == null) {
            throw new IllegalStateException("Bundle with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"");
        }
        for (String className : classes) {
            reflectiveNew(className).onRecreated(this.owner);
        }
    }

    private static AutoRecreated reflectiveNew(String className) {
        try {
            Class<? extends AutoRecreated> type = Class.forName(className, false, Recreator.class.getClassLoader()).asSubclass(AutoRecreated.class);
            java.lang.reflect.Constructor<? extends AutoRecreated> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ClassNotFoundException exception) {
            throw new RuntimeException("Class " + className + " wasn't found", exception);
        } catch (NoSuchMethodException exception) {
            throw new IllegalStateException("Class " + className + " must have default constructor in order to be automatically recreated", exception);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Failed to instantiate " + className, exception);
        }
    }
}
