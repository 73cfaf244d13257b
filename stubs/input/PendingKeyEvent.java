// Stands in for the plugin engine's per-event key callback state (named input.PendingKeyEvent in the imports).
package input;

/**
 * One key event waiting for its handlers: how many have not answered yet, whether any consumed it,
 * and where the event goes when none did.
 */
public final class PendingKeyEvent {
    public final Object event;
    public final Object target;
    public int pending;
    public boolean handled;

    public PendingKeyEvent(Object event, int pending, Object target) {
        this.event = event;
        this.pending = pending;
        this.target = target;
        this.handled = false;
    }
}
