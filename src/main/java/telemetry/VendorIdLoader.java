package telemetry;

import com.google.android.gms.internal.auth.j_2;

import io.heap.core.identifier.VendorIdRetriever;

import java.util.NoSuchElementException;
import java.util.ServiceLoader;

import basics.Unit;

import collections.IterableHelpers;

import continuations.Continuation;

import coroutines.SuspendBlock;

import functions.Function2;

import logging.Log2;

import messages.RetrieverListMessage;

import runtime.Intrinsics;

import scopes.CoroutineScope;

import util.Level;

/**
 * Coroutine block that looks up VendorIdRetriever providers with ServiceLoader and stores the
 * outcome in state.vendorId.
 */
public final class VendorIdLoader extends SuspendBlock implements Function2 {
    public final TelemetryInfoHolder state;

    public VendorIdLoader(TelemetryInfoHolder state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new VendorIdLoader(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        VendorIdLoader loader = (VendorIdLoader) this.create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        j_2.m(result);
        ServiceLoader retrievers = ServiceLoader.load(VendorIdRetriever.class);
        Intrinsics.checkNotNullExpressionValue(retrievers, "vendorIdRetrievers");
        // With more than one provider, none is chosen. The id is cleared, and an error and the
        // provider list are logged.
        int providerCount = IterableHelpers.count(retrievers);
        TelemetryInfoHolder state = this.state;
        String vendorId = null;
        if(providerCount > 1) {
            state.vendorId = null;
            Log2.log("More than one Heap vendor ID provider was found. Vendor ID will not be captured. Make sure that only one Heap vendor ID provider is included in your project.", null, 6);
            Log2.logDeferred(new RetrieverListMessage(retrievers, 2));
        }
        else {
            try {
                // An empty loader ends in the NoSuchElementException handler, and the id is then
                // stored as null. Other exceptions from getVendorId propagate and leave
                // state.vendorId unchanged.
                VendorIdRetriever vendorIdRetriever = (VendorIdRetriever) IterableHelpers.first(retrievers);
                if(vendorIdRetriever != null) {
                    String message = "Heap vendor ID provider found. Attempting to retrieve vendor ID from " + vendorIdRetriever.getClass().getName() + ".";
                    Intrinsics.checkNotNullParameter(message, "message");
                    if(Level.compare(Log2.minimumLevel, 5) >= 0) {
                        Log2.sink.write(5, message, null, null);
                    }
                    vendorId = vendorIdRetriever.getVendorId(state.context);
                }
            }
            catch(NoSuchElementException e) {
                if(Level.compare(Log2.minimumLevel, 5) >= 0) {
                    Log2.sink.write(5, "No Heap vendor ID provider found. Vendor ID will not be captured.", null, null);
                }
            }

            // Written in both the found and the not-found cases, so an earlier value is always
            // replaced.
            state.vendorId = vendorId;
        }
        return Unit.INSTANCE;
    }
}
