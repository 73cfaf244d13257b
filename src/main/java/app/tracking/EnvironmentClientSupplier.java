/*
 * Hands out environment clients from an EnvironmentClientProvider, choosing by the kind fixed at
 * construction. Recorder builds one with kind 0 on every getEnvironmentClient call. That stays
 * cheap because the provider's lazyClient builds the client and its database only once.
 */
package app.tracking;

import android.content.Context;

import app.state.StateHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import provider.EnvironmentClientProvider;
import registry.Registry;
import telemetry.TelemetryInfoHolder;
import storage.EnvironmentClient;

/**
 * Kinds 0 to 2 all return the same lazily created environment client. Any other kind creates a new
 * client and registers it.
 */
public final class EnvironmentClientSupplier extends Lambda implements Function0 {
    public final int kind;
    public final EnvironmentClientProvider holder;

    public EnvironmentClientSupplier(EnvironmentClientProvider holder, int kind) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 behave the same; any other value, such as 3 or -1, reaches the default
        // branch.
        switch (kind) {
            case 0:
                return (EnvironmentClient) holder.lazyClient.getValue();
            case 1:
                return (EnvironmentClient) holder.lazyClient.getValue();
            case 2:
                return (EnvironmentClient) holder.lazyClient.getValue();
            default:
                {
                    // The new client is built from the provider's context and its state holder's
                    // store, which is forced on first use.
                    Context applicationContext = holder.context;
                    StateHolder stateHolder = holder.stateHolder;
                    // This branch does not go through lazyClient, so each call makes and registers
                    // a separate client.
                    EnvironmentClient environmentClient = new EnvironmentClient(applicationContext, (TelemetryInfoHolder) stateHolder.store.getValue());
                    Registry.register(environmentClient);
                    return environmentClient;
                }
        }
    }
}
