// Stands in for kotlinx.coroutines.internal.OnUndeliveredElementKt (the catching call of an undelivered-element handler).
package delivery;

import channels.DeliveryFailure;
import kotlin.jvm.functions.Function1;

/**
 * Calls the undelivered-element handler and turns what it throws into a DeliveryFailure.
 */
public final class Delivery {
    private Delivery() {
    }

    /**
     * Gives the element to the handler. A throw becomes a new DeliveryFailure, or is added as suppressed
     * to previous when there is one (previous is then returned); otherwise previous is returned.
     */
    public static DeliveryFailure callUndelivered(Function1 handler, Object element, DeliveryFailure previous) {
        try {
            handler.invoke(element);
        } catch (Throwable throwable) {
            if (previous != null && previous.getCause() != throwable) {
                previous.addSuppressed(throwable);
            } else {
                return new DeliveryFailure("Exception in undelivered element handler for " + element, throwable);
            }
        }
        return previous;
    }
}
