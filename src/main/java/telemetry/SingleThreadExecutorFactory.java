package telemetry;

import java.util.concurrent.Executors;

import functions.Callable;

import jvm.Task;

public final class SingleThreadExecutorFactory extends Task implements Callable {
    public static final SingleThreadExecutorFactory INSTANCE = new SingleThreadExecutorFactory(0);

    public SingleThreadExecutorFactory(int arity) {
        super(arity);
    }

    /**
     * Every call makes a new single-thread executor. The caller has to keep it and shut it down.
     */
    @Override
    public final Object invoke() {
        return Executors.newSingleThreadExecutor();
    }
}
