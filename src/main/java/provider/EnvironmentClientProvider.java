/*
 * Keeps the context and the state holder and defers making the client: lazyClient wraps an
 * EnvironmentClientSupplier that is given this provider. Kotlin's lazy runs that supplier once, on
 * the first value access, and caches its result for later reads.
 */
package provider;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.state.StateHolder;
import app.tracking.EnvironmentClientSupplier;

/**
 * What the recording store is made from: the application context, the holder of the info
 * provider, and the store itself, opened (and registered for closing) on first use.
 */
public final class EnvironmentClientProvider {
    public final Context context;
    public final StateHolder stateHolder;
    public final Lazy lazyClient;

    public EnvironmentClientProvider(Context context, StateHolder stateHolder) {
        this.context = context;
        this.stateHolder = stateHolder;
        this.lazyClient = LazyKt.lazy(new EnvironmentClientSupplier(this, 3));
    }
}
