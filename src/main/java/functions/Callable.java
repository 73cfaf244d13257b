package functions;

import kotlin.jvm.functions.Function0;

/**
 * A block that takes no argument and returns its result from invoke.
 */
public interface Callable<R> extends Function0<R> {
}
