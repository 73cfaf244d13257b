/*
 * A LiveData that ties itself to exactly one DataLoader. Becoming active starts a fresh load.
 * Becoming inactive only marks the loader stopped. The last owner and callback are kept, so
 * reactivate can observe again with them.
 */
package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import content.DataLoader;

public final class LoaderInfo extends LiveData {
    public LifecycleOwner owner;
    public ResultCallback pendingCallback;
    public final DataLoader listener;

    public LoaderInfo(DataLoader dataLoader) {
        this.listener = dataLoader;
        // A DataLoader accepts one listener, so a second LoaderInfo for the same loader throws
        // here before the loader is changed.
        if (dataLoader.listener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        dataLoader.listener = this;
    }

    @Override // androidx.lifecycle.LiveData
    public final void onActive() {
        DataLoader dataLoader = this.listener;
        dataLoader.started = true;
        dataLoader.reset = false;
        dataLoader.abandoned = false;
        dataLoader.permits.drainPermits();
        dataLoader.load();
    }

    @Override // androidx.lifecycle.LiveData
    public final void onInactive() {
        // Loading is not cancelled here; only the started flag is cleared.
        this.listener.started = false;
    }

    @Override // androidx.lifecycle.LiveData
    public final void removeObserver(Observer observer) {
        super.removeObserver(observer);
        // Once these are cleared, reactivate does nothing until both are set again.
        this.owner = null;
        this.pendingCallback = null;
    }

    /**
     * Uses super.removeObserver rather than removeObserver, so owner and pendingCallback survive
     * the removal and can be handed back to observe.
     */
    public final void reactivate() {
        LifecycleOwner lifecycleOwner = this.owner;
        ResultCallback resultCallback = this.pendingCallback;
        if (lifecycleOwner == null || resultCallback == null) {
            return;
        }
        super.removeObserver(resultCallback);
        observe(lifecycleOwner, resultCallback);
    }

    public final String toString() {
        // Produces text like LoaderInfo{<identity hash> #0 : SimpleName{<class identity hash>}},
        // with the id always printed as 0.
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append("0");
        sb.append(" : ");
        Class<?> cls = this.listener.getClass();
        sb.append(cls.getSimpleName());
        sb.append("{");
        sb.append(Integer.toHexString(System.identityHashCode(cls)));
        sb.append("}}");
        return sb.toString();
    }
}
