/*
 * Collects objects to close together and closes them in reverse order of registration. register
 * and closeAll share the resources list under its lock, and the closed flag is set inside that
 * lock. A registration therefore either lands in the list before closeAll copies it, or register
 * closes it itself. Every close runs outside the lock.
 */
package registry;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide registry of resources to close together (stores, executors). Once closed, it stays
 * closed: later registrations are closed at once.
 */
public final class Registry {
    /**
     * Only closeAll sets this flag, and this class never resets it.
     */
    public static final AtomicBoolean closed = new AtomicBoolean(false);
    private static final List<Object> resources = new ArrayList<>();

    private Registry() {
    }

    /** Keeps the resource until closeAll; an AutoCloseable is closed then. */
    public static void register(Object resource) {
        if (resource == null) {
            return;
        }
        synchronized (resources) {
            if (!closed.get()) {
                resources.add(resource);
                return;
            }
        }
        // Reached only after closeAll has run; the resource is closed outside the lock, like the
        // others.
        closeQuietly(resource);
    }

    /** Closes every registered resource, newest first, and marks the registry closed. */
    public static void closeAll() {
        List<Object> toClose;
        synchronized (resources) {
            closed.set(true);
            // The list is copied and cleared under the lock, so the closes below run without
            // holding it.
            toClose = new ArrayList<>(resources);
            resources.clear();
        }
        // Resources close newest first: with A registered before B, B closes before A.
        for (int i = toClose.size() - 1; i >= 0; i--) {
            closeQuietly(toClose.get(i));
        }
    }

    private static void closeQuietly(Object resource) {
        // Objects that are not AutoCloseable are just dropped. A close that throws is logged at
        // WARN, and the loop in closeAll goes on with the rest.
        if (resource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resource).close();
            } catch (Exception exception) {
                logging.Logger.log("Failed to close " + resource.getClass().getName(), exception, Log.WARN);
            }
        }
    }
}
