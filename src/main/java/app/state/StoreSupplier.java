/*
 * Supplies StateHolder.store lazily: kind 0 builds a new EnvironmentStateStore from the owner's
 * context, and any other kind returns the owner's store, creating it first if needed.
 */
package app.state;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class StoreSupplier extends Lambda implements Function0 {
    public final int kind;
    public final StateHolder owner;

    public StoreSupplier(StateHolder owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new EnvironmentStateStore(owner.context);
            default:
                // The cast requires the owner's store to yield an EnvironmentStateStore, as it
                // does for a holder built with the default kind.
                return (EnvironmentStateStore) owner.store.getValue();
        }
    }
}
