/*
 * An immutable pairing of a MutationType with an untyped operand; the constructor checks neither,
 * so either may be null.
 */
package ops;

import app.continuation.MutationType;

/**
 * One queued bridge-registry operation: what to do and what to do it to.
 */
public final class Mutation {
    public final MutationType type;
    public final Object value;

    public Mutation(MutationType type, Object value) {
        this.type = type;
        this.value = value;
    }
}
