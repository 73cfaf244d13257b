/*
 * Coroutine body that finds advertiser ID providers through ServiceLoader and stores the resulting
 * ID, or null, in the shared TelemetryInfoHolder. create copies the holder reference into a fresh
 * instance bound to a new continuation, and invoke builds that instance and runs invokeSuspend on
 * it directly, so the body never suspends. With several providers the ID is cleared and an error
 * plus the provider list are logged. With exactly one, the provider is asked for the ID using the
 * holder's context. With none, the ID is set to null.
 */
package telemetry;

import android.util.Log;
import kotlin.ResultKt;

import io.heap.core.identifier.AdvertiserIdRetriever;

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

public final class AdvertiserIdLoader extends SuspendBlock implements Function2<Object, Object, Object> {
    public final TelemetryInfoHolder state;

    public AdvertiserIdLoader(TelemetryInfoHolder state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new AdvertiserIdLoader(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        AdvertiserIdLoader loader = (AdvertiserIdLoader) this.create((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ServiceLoader retrievers = ServiceLoader.load(AdvertiserIdRetriever.class);
        Intrinsics.checkNotNullExpressionValue(retrievers, "advertiserIdRetrievers");
        // Counting walks the whole loader, so the ambiguity check sees every registered provider
        // before any of them is used.
        int providerCount = CollectionsKt.count(retrievers);
        TelemetryInfoHolder state = this.state;
        String advertiserId = null;
        // Two or more providers: no provider is picked, and advertiserId is cleared even if it
        // held an earlier value.
        if(providerCount > 1) {
            state.advertiserId = null;
            Logger.log("More than one Heap advertiser ID provider was found. Advertiser ID will not be captured. Make sure that only one Heap advertiser ID provider is included in your project.", null, Log.ERROR);
            Logger.logDeferred(new RetrieverListMessage(retrievers, 1));
        }
        else {
            try {
                // first throws NoSuchElementException when the loader yields nothing, which is how
                // the no-provider case reaches the catch below.
                AdvertiserIdRetriever advertiserIdRetriever = (AdvertiserIdRetriever) CollectionsKt.first(retrievers);
                if(advertiserIdRetriever != null) {
                    String message = "Heap advertiser ID provider found. Attempting to retrieve advertiser ID from " + advertiserIdRetriever.getClass().getName() + ".";
                    Intrinsics.checkNotNullParameter(message, "message");
                    // The message reaches the sink only when Level.compare of the current logger
                    // level against WARN is not negative.
                    if(Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, message, null, null);
                    }
                    // Any exception other than NoSuchElementException thrown here propagates out
                    // of the coroutine, and the field below is then left unchanged.
                    advertiserId = advertiserIdRetriever.getAdvertiserId(state.context);
                }
            }
            catch(NoSuchElementException e) {
                if(Level.compare(Logger.level, Log.WARN) >= 0) {
                    Logger.sink.log(Log.WARN, "No Heap advertiser ID provider found. Advertiser ID will not be captured.", null, null);
                }
            }

            // Reached with zero or one provider; with zero, advertiserId is still null here, so
            // any earlier value is cleared.
            state.advertiserId = advertiserId;
        }
        return Unit.INSTANCE;
    }
}
