package jvm;

import kotlin.jvm.internal.Lambda;

/**
 * Base of the queued task classes: a Kotlin lambda of the given arity whose work is in invoke.
 */
public abstract class Task extends Lambda {
    public Task(int arity) {
        super(arity);
    }
}
