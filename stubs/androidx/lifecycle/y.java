// Stands in for androidx.lifecycle.LiveData (R8 name androidx.lifecycle.y).
package androidx.lifecycle;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A value with observers: each observer bound to an owner gets the latest value while the owner is
 * at least STARTED, and is removed when the owner is destroyed. e() runs when the first observer
 * becomes active and f() when the last one stops being active.
 */
public abstract class y {
    private static final Object NOT_SET = new Object();

    private final LinkedHashMap<z_2, Bound> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private int version = -1;
    private int activeCount = 0;

    /** Called when the number of active observers goes from 0 to 1. */
    public abstract void e();

    /** Called when the number of active observers goes from 1 to 0. */
    public abstract void f();

    /** Observes the value while the owner is at least STARTED; ignored for a destroyed owner. */
    public void d(r_2 owner, z_2 observer) {
        if (owner.getLifecycle().c == l_2.DESTROYED) {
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
        owner.getLifecycle().a(bound);
    }

    /** Stops the observer; it gets no further values. */
    public void g(z_2 observer) {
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
        bound.observer.l(this.data);
    }

    private final class Bound implements LifecycleEventObserver {
        final r_2 owner;
        final z_2 observer;
        boolean active;
        int lastVersion = -1;

        Bound(r_2 owner, z_2 observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean shouldBeActive() {
            return this.owner.getLifecycle().c.isAtLeast(l_2.STARTED);
        }

        @Override
        public void onStateChanged(r_2 source, LifecycleEvent event) {
            if (this.owner.getLifecycle().c == l_2.DESTROYED) {
                g(this.observer);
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
                e();
            }
            if (activeCount == 0 && !newActive) {
                f();
            }
            if (this.active) {
                dispatch(this);
            }
        }
    }
}
