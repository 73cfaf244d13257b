/*
 * Zero-argument function, shared through INSTANCE, that returns a new single-thread
 * ExecutorService on each call; AsyncExecutor passes it to lazy, so only one executor is made.
 */
package telemetry;

import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SingleThreadExecutorFactory extends Lambda implements Function0 {
    public static final SingleThreadExecutorFactory INSTANCE = new SingleThreadExecutorFactory(0);

    public SingleThreadExecutorFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return Executors.newSingleThreadExecutor();
    }
}
