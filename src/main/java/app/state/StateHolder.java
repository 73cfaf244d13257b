/*
 * Holds a Context and a lazily built store whose supplier the constructor picks by kind: 1 uses
 * MultiPurposeSupplier, 2 uses LazyProvider, and any other value uses StoreSupplier kind 0, which
 * builds an EnvironmentStateStore from this holder's context. The supplier runs on the first
 * store.getValue call, not during construction.
 */
package app.state;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.datastore.prefs.MultiPurposeSupplier;

import app.tracking.LazyProvider;

public final class StateHolder {
    public final Context context;
    public final Lazy store;

    public StateHolder(Context context, int kind) {
        // Every branch null-checks and stores context the same way; only the supplier differs, and
        // an unlisted kind such as 0 or 5 falls to the default.
        switch (kind) {
            case 1:
                {
                    Intrinsics.checkNotNullParameter(context, "context");
                    this.context = context;
                    MultiPurposeSupplier supplier = new MultiPurposeSupplier(1, this);
                    store = LazyKt.lazy(supplier);
                    break;
                }
            case 2:
                {
                    Intrinsics.checkNotNullParameter(context, "context");
                    this.context = context;
                    LazyProvider provider = new LazyProvider(this, 1);
                    store = LazyKt.lazy(provider);
                    break;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(context, "context");
                    this.context = context;
                    StoreSupplier supplier = new StoreSupplier(this, 0);
                    store = LazyKt.lazy(supplier);
                }
        }
    }
}
