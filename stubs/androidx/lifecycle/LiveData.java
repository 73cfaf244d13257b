// Stands in for androidx.lifecycle.LiveData.
package androidx.lifecycle;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A value with observers: each observer bound to an owner gets the latest value while the owner is
 * at least STARTED, and is removed when the owner is destroyed. onActive() runs when the first observer
 * becomes active and onInactive() when the last one stops being active.
 */
public abstract class LiveData {
    private static final Object NOT_SET = new Object();

    private final LinkedHashMap<Observer, Bound> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private int version = -1;
    /**
     * When this count leaves or returns to 0 the abstract onActive and onInactive run; androidx's
     * LiveData gives both empty protected bodies instead of making them abstract.
     */
    private int activeCount = 0;

    /** Called when the number of active observers goes from 0 to 1. */
    public abstract void onActive();

    /** Called when the number of active observers goes from 1 to 0. */
    public abstract void onInactive();

    /** Observes the value while the owner is at least STARTED; ignored for a destroyed owner. */
    public void observe(LifecycleOwner owner, Observer observer) {
        // Neither observe nor removeObserver checks the thread here, unlike androidx's LiveData;
        // only setValue does.
        if (owner.getLifecycle().currentState == LifecycleState.DESTROYED) {
            return;
        }
        Bound existing = this.observers.get(observer);
        if (existing != null) {
            if (existing.owner != owner) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        Bound bound = new Bound(owner, observer);
        this.observers.put(observer, bound);
        owner.getLifecycle().addObserver(bound);
    }

    /** Stops the observer; it gets no further values. */
    public void removeObserver(Observer observer) {
        Bound removed = this.observers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.owner.getLifecycle().removeObserver(removed);
        removed.activeStateChanged(false);
    }

    /** Sets the value on the main thread and hands it to the active observers. */
    public void setValue(Object value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke setValue on a background thread");
        }
        this.version++;
        this.data = value;
        dispatch(null);
    }

    /** The current value, or null when none was set. */
    public Object getValue() {
        return this.data == NOT_SET ? null : this.data;
    }

    public boolean hasObservers() {
        return !this.observers.isEmpty();
    }

    private void dispatch(Bound only) {
        if (only != null) {
            considerNotify(only);
            return;
        }
        // A setValue made inside onChanged runs a nested dispatch at once; androidx's LiveData
        // instead restarts the dispatch already running.
        for (Bound bound : new ArrayList<>(this.observers.values())) {
            considerNotify(bound);
        }
    }

    private void considerNotify(Bound bound) {
        if (!bound.active) {
            return;
        }
        if (!bound.shouldBeActive()) {
            bound.activeStateChanged(false);
            return;
        }
        if (bound.lastVersion >= this.version) {
            return;
        }
        bound.lastVersion = this.version;
        bound.observer.onChanged(this.data);
    }

    private final class Bound implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer observer;
        boolean active;
        int lastVersion = -1;

        Bound(LifecycleOwner owner, Observer observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean shouldBeActive() {
            return this.owner.getLifecycle().currentState.isAtLeast(LifecycleState.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
            if (this.owner.getLifecycle().currentState == LifecycleState.DESTROYED) {
                removeObserver(this.observer);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == this.active) {
                return;
            }
            this.active = newActive;
            int before = activeCount;
            activeCount += newActive ? 1 : -1;
            if (before == 0 && newActive) {
                onActive();
            }
            if (activeCount == 0 && !newActive) {
                onInactive();
            }
            if (this.active) {
                dispatch(this);
            }
        }
    }
}
