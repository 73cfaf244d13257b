/*
 * A single static slot for the current snapshot; volatile makes each new assignment visible to all
 * threads without locking.
 */
package session;

/**
 * The session last handed to sources and bridges, process-wide; null until one is set.
 */
public final class SessionTracker {
    public static volatile SessionSnapshot current;

    private SessionTracker() {
    }
}
