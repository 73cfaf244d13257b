/*
 * Coroutine body that finds vendor ID providers through ServiceLoader and writes the resulting ID,
 * or null, into the shared TelemetryInfoHolder. create binds a new instance with the same holder
 * to a fresh continuation, and invoke builds it and calls invokeSuspend directly, so the work runs
 * at once without suspending. Several providers make it clear the ID and log an error plus the
 * provider list. A single provider is asked for the ID using the holder's context. No provider
 * leaves the ID null.
 */
package telemetry;

import android.util.Log;
import kotlin.ResultKt;

import io.heap.core.identifier.VendorIdRetriever;

import java.util.NoSuchElementException;
import java.util.ServiceLoader;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import coroutines.SuspendBlock;

import kotlin.jvm.functions.Function2;

import logging.Logger;

import messages.RetrieverListMessage;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import util.Level;

public final class VendorIdLoader extends SuspendBlock implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(result);
        ServiceLoader retrievers = ServiceLoader.load(VendorIdRetriever.class);
        Intrinsics.checkNotNullExpressionValue(retrievers, "vendorIdRetrievers");
        // Counting iterates every registered provider, so the check below catches duplicates
        // before any provider is asked for an ID.
        int providerCount = CollectionsKt.count(retrievers);
        TelemetryInfoHolder state = this.state;
        String vendorId = null;
        // With more than one provider none is chosen, and any vendorId stored earlier is cleared.
        if(providerCount > 1) {
            state.vendorId = null;
            Logger.log("More than one Heap vendor ID provider was found. Vendor ID will not be captured. Make sure that only one Heap vendor ID provider is included in your project.", null, Log.ERROR);
            Logger.logDeferred(new RetrieverListMessage(retrievers, 2));
        }
        else {
            try {
                // When the loader is empty, first throws NoSuchElementException, and the catch
                // below handles the no-provider case.
                VendorIdRetriever vendorIdRetriever = (VendorIdRetriever) CollectionsKt.first(retrievers);
                if(vendorIdRetriever != null) {
                    String message = "Heap vendor ID provider found. Attempting to retrieve vendor ID from " + vendorIdRetriever.getClass().getName() + ".";
                    Intrinsics.checkNotNullParameter(message, "message");
                    // The message is logged only when Level.compare of the current logger level
                    // against WARN is not negative.
                    if(Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, message, null, null);
                    }
                    // An exception other than NoSuchElementException escapes from here, and the
                    // assignment below is then skipped.
                    vendorId = vendorIdRetriever.getVendorId(state.context);
                }
            }
            catch(NoSuchElementException e) {
                if(Level.compare(Logger.level, Log.WARN) >= 0) {
                    Logger.sink.log(Log.WARN, "No Heap vendor ID provider found. Vendor ID will not be captured.", null, null);
                }
            }

            // Runs for zero or one provider; with zero, vendorId is still null, so an earlier
            // value is overwritten.
            state.vendorId = vendorId;
        }
        return Unit.INSTANCE;
    }
}
