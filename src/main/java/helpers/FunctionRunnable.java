/*
 * Bridges a Kotlin Function0 to Java's Runnable; any exception thrown by the block propagates out
 * of run.
 */
package helpers;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Kotlin block as a Runnable, dropping its result.
 */
public final class FunctionRunnable implements Runnable {
    public final Function0 block;

    public FunctionRunnable(Function0 block) {
        this.block = block;
    }

    @Override
    public final void run() {
        this.block.invoke();
    }
}
