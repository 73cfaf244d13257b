/*
 * Shares one visibility value and one listener list across the whole process through static
 * fields. current is volatile, so a value published on one thread is seen by readers such as the
 * session-start step. listeners is copy-on-write, so a broadcast can iterate it while a new
 * Recorder registers.
 */
package app.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.CoreHolder;

/**
 * Process-wide app visibility: the current state and the recording cores listening for changes.
 * A change is published (set, logged, broadcast to each listening core's sources and bridges) by
 * the visibility task in MultiPurposeSupplier.
 */
public final class EventState {
    /** The app visibility as last published; unknown until the first change. */
    public static volatile VisibilityState current = VisibilityState.VISIBILITY_STATE_UNKNOWN;

    /** Cores told about each change, in registration order. */
    public static final List<CoreHolder> listeners = new CopyOnWriteArrayList<>();

    private EventState() {
    }

    /** Adds a core to the listeners once. */
    public static void addListener(CoreHolder holder) {
        if (holder != null && !listeners.contains(holder)) {
            listeners.add(holder);
        }
    }
}
