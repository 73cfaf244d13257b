/*
 * Adapts SuspendLambda's create(value, completion) to subclasses that implement create(completion,
 * value). The final override only swaps the arguments, so coroutine machinery calling the standard
 * form reaches the reversed one that subclasses write.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Base of the suspend blocks written as classes: a Kotlin SuspendLambda whose create takes the
 * completion first and the value second, the order these blocks declare it in.
 */
public abstract class SuspendBlock extends SuspendLambda {
    public SuspendBlock(int arity, Continuation completion) {
        super(arity, completion);
    }

    /** Makes a fresh copy of this block that resumes completion when it ends. */
    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }
}
