// Stands in for the data store's undelivered-message handler (R8 name x.n_2): a message left in a closed queue is handed back.
package x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CompletableDeferred;

/**
 * Takes back an element that was still queued when its queue closed: a waiting deferred answer is
 * completed with the close cause (or a cancellation), and the element is kept in the returned list.
 */
public final class n_2 {
    public static final n_2 e = new n_2();

    /** Elements handed back, oldest first. */
    public final List<Object> returned = Collections.synchronizedList(new ArrayList<>());

    private n_2() {
    }

    /** Hands the element back with the cause its queue was closed with. */
    public final void h(Object element, Throwable cause) {
        this.returned.add(element);
        if (element instanceof CompletableDeferred) {
            Throwable reason = cause != null ? cause : new CancellationException("The scope was cancelled before the message was handled.");
            ((CompletableDeferred<?>) element).completeExceptionally(reason);
        }
    }
}
