// Stands in for kotlinx.coroutines.internal.UndeliveredElementException.
package channels;

/**
 * A failure of the handler that was given an element nobody received.
 */
public final class DeliveryFailure extends RuntimeException {
    public DeliveryFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
