package interaction;

import payload.InteractionPayload;

/**
 * A built-in interaction kind (click, touch, change, submit) for an interaction event.
 */
public final class InteractionData {
    public final InteractionPayload payload;

    public InteractionData(InteractionPayload payload) {
        this.payload = payload;
    }
}
