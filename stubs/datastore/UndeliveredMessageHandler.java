// Stands in for the data store's undelivered-message handler: a message left in a closed queue is handed back.
package datastore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CompletableDeferred;

/**
 * Takes back an element that was still queued when its queue closed: a waiting deferred answer is
 * completed with the close cause (or a cancellation), and the element is kept in the returned list.
 */
public final class UndeliveredMessageHandler {
    public static final UndeliveredMessageHandler INSTANCE = new UndeliveredMessageHandler();

    /** Elements handed back, oldest first. */
    public final List<Object> returned = Collections.synchronizedList(new ArrayList<>());

    private UndeliveredMessageHandler() {
    }

    /** Hands the element back with the cause its queue was closed with. */
    public final void invoke(Object element, Throwable cause) {
        // Keeping the element is extra: the data store's handler only completes the message's
        // waiting answer exceptionally.
        this.returned.add(element);
        if (element instanceof CompletableDeferred) {
            Throwable reason = cause != null ? cause : new CancellationException("The scope was cancelled before the message was handled.");
            ((CompletableDeferred<?>) element).completeExceptionally(reason);
        }
    }
}
