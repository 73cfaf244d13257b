package app.state;

import jvm.Task;

import functions.Callable;

/**
 * Runs as a task: kind 0 builds a new store, and any other kind returns the owner's lazily held
 * one.
 */
public final class StoreSupplier extends Task implements Callable {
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
                return (EnvironmentStateStore) owner.store.getValue();
        }
    }
}
