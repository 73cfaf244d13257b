// Stands in for androidx.lifecycle.LifecycleRegistry.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A lifecycle whose state the owner moves; every added observer is walked through each event
 * between its own state and the current one, in the order the observers were added (downward in
 * reverse order).
 */
public class LifecycleRegistry {
    /** The current state. */
    public LifecycleState currentState;
    /**
     * Held directly, where androidx's LifecycleRegistry keeps only a weak reference to its owner.
     */
    public final LifecycleOwner owner;
    private final LinkedHashMap<LifecycleEventObserver, LifecycleState> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
        this.currentState = LifecycleState.INITIALIZED;
    }

    /** Adds an observer and brings it up to the current state. */
    public void addObserver(LifecycleEventObserver observer) {
        // No main-thread check in this stub; androidx's LifecycleRegistry rejects addObserver,
        // removeObserver and state changes made off the main thread.
        if (this.observers.containsKey(observer)) {
            return;
        }
        this.observers.put(observer, this.currentState == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
        sync();
    }

    /** Removes an observer; it gets no further events. */
    public void removeObserver(LifecycleEventObserver observer) {
        this.observers.remove(observer);
    }

    /** Moves to the event's target state. */
    public void handleLifecycleEvent(LifecycleEvent event) {
        setCurrentState(event.getTargetState());
    }

    /** Moves to the state and tells the observers. */
    public void setCurrentState(LifecycleState state) {
        if (this.currentState == state) {
            return;
        }
        if (this.currentState == LifecycleState.INITIALIZED && state == LifecycleState.DESTROYED) {
            throw new IllegalStateException("no event down from " + this.currentState + " in component " + this.owner);
        }
        this.currentState = state;
        // A state change from inside a callback runs a nested sync at once; androidx instead flags
        // it for the running pass.
        sync();
    }

    private void sync() {
        boolean moved = true;
        while (moved) {
            moved = false;
            ArrayList<LifecycleEventObserver> order = new ArrayList<>(this.observers.keySet());
            // Downward: newest observers first.
            for (int i = order.size() - 1; i >= 0; i--) {
                LifecycleEventObserver observer = order.get(i);
                LifecycleState state = this.observers.get(observer);
                while (state != null && state.compareTo(this.currentState) > 0) {
                    LifecycleEvent event = LifecycleEvent.downFrom(state);
                    if (event == null) {
                        throw new IllegalStateException("no event down from " + state);
                    }
                    state = event.getTargetState();
                    this.observers.put(observer, state);
                    observer.onStateChanged(this.owner, event);
                    moved = true;
                    state = this.observers.get(observer);
                }
            }
            // Upward: oldest observers first.
            for (LifecycleEventObserver observer : new ArrayList<>(this.observers.keySet())) {
                LifecycleState state = this.observers.get(observer);
                while (state != null && state.compareTo(this.currentState) < 0) {
                    LifecycleEvent event = LifecycleEvent.upFrom(state);
                    if (event == null) {
                        throw new IllegalStateException("no event up from " + state);
                    }
                    this.observers.put(observer, event.getTargetState());
                    observer.onStateChanged(this.owner, event);
                    moved = true;
                    state = this.observers.get(observer);
                }
            }
            if (!moved) {
                break;
            }
            // Stop once every observer sits at the current state.
            moved = false;
            for (Map.Entry<LifecycleEventObserver, LifecycleState> entry : this.observers.entrySet()) {
                if (entry.getValue() != this.currentState) {
                    moved = true;
                    break;
                }
            }
        }
    }
}
