// Stand-in for the protobuf-lite message base (GeneratedMessageLite) that the wire messages extend.
package com.google.protobuf;

/**
 * Message base of the wire messages: opens to callers outside this package the members the real
 * runtime class keeps package-private. It sits in the runtime's package so it can reach the
 * package-private mutability helpers.
 */
public abstract class WireMessage<M extends WireMessage<M, B>, B extends WireBuilder<M, B>> extends GeneratedMessageLite<M, B> {

    /**
     * Whether this instance is still a builder's working copy (mutable).
     */
    @Override
    public final boolean isMutable() {
        return super.isMutable();
    }

    /**
     * A new, empty, mutable instance of this message type.
     */
    @Override
    public final M newMutableInstance() {
        return super.newMutableInstance();
    }
}
