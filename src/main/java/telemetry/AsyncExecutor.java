/*
 * Runs tasks either on a lazily created single-thread executor or on the caller's thread, as
 * chosen by mode, and registers itself with Registry. submit dispatches on Level.ordinal(mode):
 * ordinal 0 hands the task to the executor unless it has been shut down, and ordinal 1 runs it
 * inline unless Registry.closed is set. The executor is created on the first getExecutor call.
 */
package telemetry;

import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import helpers.FunctionRunnable;
import helpers.ArgumentChecks;

import lifecycle.ClosableResource;
import registry.Registry;

import kotlin.jvm.internal.Intrinsics;

import util.Level;

public final class AsyncExecutor implements ClosableResource {
    public final int mode;
    public final Lazy executorLazy;

    public AsyncExecutor() {
        ArgumentChecks.checkArgument("mode", 1);
        this.mode = 1;
        Registry.register(this);
        SingleThreadExecutorFactory factory = SingleThreadExecutorFactory.INSTANCE;
        this.executorLazy = LazyKt.lazy(factory);
    }

    @Override
    public final void close() {
        if(this.mode == 1) {
            // Locking on the executor keeps shutdown apart from submit's isShutdown-then-execute
            // check, so execute is never called after shutdown, which would throw
            // RejectedExecutionException.
            synchronized(this.getExecutor()) {
                this.getExecutor().shutdown();
            }
        }
    }

    public final void submit(Function0 task) {
        switch(Level.ordinal(this.mode)) {
            case 0: {
                synchronized(this.getExecutor()) {
                    if(!this.getExecutor().isShutdown()) {
                        this.getExecutor().execute(new FunctionRunnable(task));
                    }
                }
                break;
            }
            case 1: {
                // Once the registry reports closed, inline tasks are dropped without running or
                // logging.
                if(Registry.closed.get()) {
                    break;
                }
                task.invoke();
            }
        }
    }

    public final ExecutorService getExecutor() {
        Object executor = this.executorLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(executor, "<get-asyncExecutor>(...)");
        return (ExecutorService)executor;
    }
}
