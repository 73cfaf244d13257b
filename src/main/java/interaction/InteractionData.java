/*
 * Immutable wrapper of one InteractionKind, stored as given with no null check.
 */
package interaction;

import payload.InteractionKind;

/**
 * A built-in interaction kind (click, touch, change, submit) for an interaction event.
 */
public final class InteractionData {
    public final InteractionKind kind;

    public InteractionData(InteractionKind kind) {
        this.kind = kind;
    }
}
